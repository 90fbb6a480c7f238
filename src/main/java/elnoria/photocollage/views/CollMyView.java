package elnoria.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import elnoria.photocollage.CollEditCollageActivity;

/**
 * One slot of the collage editor. It shows its bitmap cropped to fill the piece, and a tap asks
 * the editor for a picture.
 */
public class CollMyView extends View {

	public static boolean selectionMode;

	public CollagePiece piece;
	public Bitmap bitmap;
	public int slotId;
	public boolean isSelecting;
	public boolean isEditing;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public CollMyView(Context context, final CollEditCollageActivity activity, CollagePiece piece, int slotId) {
		super(context);
		this.piece = piece;
		this.slotId = slotId;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelecting = true;
				activity.selectImage(CollMyView.this);
			}
		});
	}

	public void setImageBitmap() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawOn(canvas);
	}

	/**
	 * Draws the bitmap scaled to cover the piece and centred on it; an empty slot draws nothing.
	 */
	public void drawOn(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		float scale = Math.max((float) piece.getWidth() / bitmap.getWidth(),
				(float) piece.getHeight() / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((piece.getWidth() - bitmap.getWidth() * scale) / 2f,
				(piece.getHeight() - bitmap.getHeight() * scale) / 2f);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	/**
	 * What the slot shows, at the piece's size.
	 */
	public Bitmap getRenderedBitmap() {
		Bitmap rendered = Bitmap.createBitmap(piece.getWidth(), piece.getHeight(), Bitmap.Config.ARGB_8888);
		drawOn(new Canvas(rendered));
		return rendered;
	}
}
