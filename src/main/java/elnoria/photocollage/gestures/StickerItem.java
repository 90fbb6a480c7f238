/*
 * Holds one sticker's bitmap, its placement matrix, a white two-pixel outline paint, its
 * cumulative scale and whether it has focus. originalCorners lists the bitmap's four corners
 * clockwise from top-left, then its centre. mappedCorners receives those ten values in screen
 * space when the owner maps them through the matrix.
 */
package elnoria.photocollage.gestures;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

public class StickerItem
{
	private Bitmap bitmap;
	private Paint  borderPaint;
	private Matrix matrix;
	
	private float scale;
	private boolean focused;
	
	private float[] originalCorners;
	private float[] mappedCorners;
	
	public StickerItem(Bitmap bitmap, int width, int height)
	{		
		mappedCorners = new float[10];
		scale = 1.0f;
		
		this.bitmap = bitmap;
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setFilterBitmap(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2.0f);
		borderPaint.setColor(0xffffffff);
		
		matrix = new Matrix();
		// Centres the bitmap in a width by height area using integer division: a 300-wide bitmap
		// in a 1080-wide area starts at x 390.
		matrix.postTranslate((width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2);
		
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		// four corners followed by the center
		originalCorners = new float[] {0f, 0f, w, 0f, w, h, 0f, h, w / 2f, h / 2f};
	}
	
	public void setScale(float scale)
	{
		this.scale = scale;
	}
	
	public float[] getMappedCorners()
	{
		return(mappedCorners);
	}
	
	public float getScale()
	{
		return(scale);
	}
	
	public Bitmap getBitmap()
	{
		return(bitmap);
	}
	
	public boolean isFocused()
	{
		return(focused);
	}
	
	public Matrix getMatrix()
	{
		return(matrix);
	}
	
	public Paint getBorderPaint()
	{
		return(borderPaint);
	}
	
	public float[] getOriginalCorners()
	{
		return(originalCorners);
	}
	
	public void setFocused(boolean focused)
	{
		this.focused = focused;
	}
}
