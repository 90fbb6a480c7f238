/*
 * Pairs an image view with the collage piece and index it stands for. The constructor sets
 * centre-crop scaling, so any bitmap given later fills the view.
 */
package elnoria.photocollage.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * An image view that stands for one collage piece.
 */
public class SlotImageView {

	public ImageView imageView;
	public CollagePiece piece;
	int index;

	public SlotImageView(ImageView imageView, CollagePiece piece, int index) {
		this.imageView = imageView;
		this.piece = piece;
		this.index = index;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public void setBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
