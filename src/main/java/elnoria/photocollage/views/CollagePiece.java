/*
 * One collage cell: a base rectangle plus its centre. buildPath rebuilds the cell's rounded
 * outline each time it runs, using the current zoom, corner radius and margin from
 * CollEditCollageActivity. draw fills that outline with a CLEAR-mode paint, which erases the
 * covered pixels on the target canvas to transparent.
 */
package elnoria.photocollage.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

import elnoria.photocollage.CollEditCollageActivity;

public class CollagePiece {
	Paint paint;
	public RectF rect;
	public RectF roundRect;
	public Uri imageUri;
	float scale = 1f;
	public float centerX;
	public float centerY;
	float cornerRadius;

	/**
	 * The buildPath call fills roundRect, so hit tests work before the first draw. The
	 * cornerRadius of 30 set right after it lasts only until the next buildPath reloads the value
	 * from the activity.
	 */
	public CollagePiece(float left, float top, float right, float bottom) {
        paint = new Paint();
		rect = new RectF(left, top, right, bottom);
		centerX = (left + right) / 2f;
		centerY = (top + bottom) / 2f;
		buildPath();
		cornerRadius = 30;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		imageUri = null;

	}

	public void setImageUri(Uri uri) {
		imageUri = uri;
	}

	/**
	 * Size of the unscaled base rectangle, truncated to int; zoom and margin are not applied.
	 */
	public int getWidth() {
		return rect == null ? 0 : (int) (rect.right - rect.left);
	}

	public int getHeight() {
		return rect == null ? 0 : (int) (rect.bottom - rect.top);
	}

	/**
	 * Scales about the centre, then shifts all four edges by +margin, which moves the cell
	 * down-right without resizing it. For example, rect 0..100 with scale 1 and margin 5 gives
	 * roundRect 5..105.
	 */
	public Path buildPath() {
		Path path = new Path();
		scale = CollEditCollageActivity.zoomScale;
		cornerRadius = CollEditCollageActivity.cornerRadius;
		float halfWidth, halfHeight;
		halfWidth = rect.width() * scale / 2f;
		halfHeight = rect.height() * scale / 2f;
		float margin = CollEditCollageActivity.margin;
		roundRect = new RectF(centerX - halfWidth + margin, centerY
				- halfHeight + margin, halfWidth + centerX + margin, halfHeight
				+ centerY + margin);
		path.addRoundRect(roundRect, cornerRadius, cornerRadius,
				Path.Direction.CCW);
		return path;
	}

	public void draw(Canvas canvas) {
		canvas.drawPath(buildPath(), paint);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
