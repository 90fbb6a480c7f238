/*
 * Draws an icon that one finger drags and two fingers scale and rotate, with the tracked touches
 * drawn on top. onTouch feeds each event to a TouchTracker and updates center, scale and rotation.
 * onDraw rebuilds the matrix from those three values on every draw. The current touch points are
 * drawn as circles, and the previous and current two-finger spans as lines.
 */
package elnoria.photocollage.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import elnoria.photocollage.R;

public class SandboxView extends View implements View.OnTouchListener
{
	private Bitmap bitmap;
	private int    bitmapWidth;
	private int    bitmapHeight;
	
	private TouchTracker touchTracker;
	
	private Vector2 currentPoint1;
	private Vector2 currentPoint2;
	
	private Vector2 previousPoint1;
	private Vector2 previousPoint2;
	
	private Matrix matrix;
	/**
	 * Cumulative zoom factor and rotation in radians, both applied about the bitmap's middle.
	 */
	private float  scale;
	private float  rotation;
	private Vector2 center;
	
	private boolean centered;
	
	public SandboxView(Context context)
	{
		super(context);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		touchTracker = new TouchTracker();
		matrix = new Matrix();
		scale = 1;
		// Set to the view's middle on the first draw.
		center = new Vector2();
		setOnTouchListener(this);
	}
	
	private static float radiansToDegrees(float radians)
	{
		return((float)(radians * 180.0 / Math.PI));
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if(!centered)
		{
			int width = getWidth();
			int height = getHeight();
			center.set(width / 2, height / 2);
			centered = true;
		}
		
		Paint paint = new Paint();
		
		// Order matters: moving the bitmap's middle to the origin first makes rotation and scaling
		// pivot there, and the last step places it at center. A 100 by 100 bitmap is first shifted
		// by -50, -50.
		matrix.reset();
		matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
		matrix.postRotate(radiansToDegrees(rotation));
		matrix.postScale(scale, scale);
		matrix.postTranslate(center.getX(), center.getY());
		
		canvas.drawBitmap(bitmap, matrix, paint);
		
		try {		
			paint.setColor(0xff007f00);
			canvas.drawCircle(currentPoint1.getX(), currentPoint1.getY(), 64, paint);
		
			paint.setColor(0xff7f0000);
			canvas.drawCircle(currentPoint2.getX(), currentPoint2.getY(), 64, paint);
			
			paint.setColor(0xffff0000);
			canvas.drawLine(previousPoint1.getX(), previousPoint1.getY(), previousPoint2.getX(), previousPoint2.getY(), paint);
		
			paint.setColor(0xff00ff00);
			canvas.drawLine(currentPoint1.getX(), currentPoint1.getY(), currentPoint2.getX(), currentPoint2.getY(), paint);
		} catch (NullPointerException e)
		{
			// points that are not tracked are simply not drawn
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// All debug points are cleared on each event, so only the points for the current finger
		// count get drawn.
		currentPoint1 = null;
		currentPoint2 = null;
		
		previousPoint1 = null;
		previousPoint2 = null;
		
		try
		{
		
			touchTracker.updatePointers(event);
			
			if(touchTracker.getActivePointerCount() == 1)
			{
				currentPoint1  = touchTracker.getCurrentPoint(0);
				previousPoint1 = touchTracker.getPreviousPoint(0);
				// One finger moves the picture by that pointer's movement since the previous
				// event.
				center.add(touchTracker.getPointerDelta(0));
			}
			else if(touchTracker.getActivePointerCount() == 2)
			{
				currentPoint1  = touchTracker.getCurrentPoint(0);
				previousPoint1 = touchTracker.getPreviousPoint(0);
				
				currentPoint2  = touchTracker.getCurrentPoint(1);
				previousPoint2 = touchTracker.getPreviousPoint(1);
				
				Vector2 current  = touchTracker.getCurrentSpan(0, 1);
				Vector2 previous = touchTracker.getPreviousSpan(0, 1);
				
				float currentLength  = current.getLength();
				float previousLength = previous.getLength();
				// Scale follows the ratio of the finger spans: a span growing from 100 to 120
				// multiplies scale by 1.2. A zero previous span is skipped so nothing is divided
				// by zero.
				if(previousLength != 0) scale *= (currentLength / previousLength);
				
				rotation -= Vector2.angleBetween(current, previous);
			}
			
			invalidate();
		
		}catch(Throwable e)
		{
			// Any failure while tracking is swallowed, and the event is still reported as handled.
			return true;
		}
		return(true);
	}
}
