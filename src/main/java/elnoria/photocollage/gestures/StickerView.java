/*
 * Shows a stack of stickers; the focused one can be dragged, rotated, scaled or removed by touch.
 * List order is draw order, and setFocusSticker moves the focused sticker to the end, so it is
 * drawn on top. onDraw maps each sticker's corners through its matrix and draws the focused one's
 * outline and handles. Hit tests reuse the corners from that last draw. dispatchTouchEvent picks a
 * mode on ACTION_DOWN: rotate and scale from the handle at corner (4,5), delete from the handle at
 * corner (0,1), or drag from the body.
 */
package elnoria.photocollage.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import elnoria.photocollage.R;
import elnoria.photocollage.util.DisplayUtils;

public class StickerView extends View
{
	/**
	 * Touch position at the last applied move, used for both rotation angles and drag deltas.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Set on a handle press to the touch's distance from the centre minus the top-left corner's
	 * distance, so scaling starts from the current size instead of jumping.
	 */
	private float distanceOffset;
	
	/**
	 * Mode flags set on ACTION_DOWN and all cleared on ACTION_UP or ACTION_CANCEL.
	 */
	private boolean transforming;
	private boolean translating;
	private boolean deletePending;
	
	private float controlWidth;
	private float controlHeight;
	private float deleteWidth;
	private float deleteHeight;
	private Bitmap controlBitmap;
	private Bitmap deleteBitmap;
	
	/**
	 * View rectangle the sticker centre must stay inside while dragging. It is created on the
	 * first touch from the measured size.
	 */
	private RectF bounds;
	
	private List<StickerItem> stickers;
	/**
	 * Is -1 only while the list is empty; otherwise it is the last index, even when no sticker is
	 * focused.
	 */
	private int focusIndex;
	
	/**
	 * The hit area is the control bitmap's size, centred on corner (4,5). focusIndex must be
	 * valid. Handles respond only while their sticker is focused, as only then are they drawn.
	 */
	private boolean isOverControl(float x, float y)
	{
		float cx = stickers.get (focusIndex).getMappedCorners()[4];
		float cy = stickers.get (focusIndex).getMappedCorners()[5];
		
		RectF r = new RectF(cx - controlWidth / 2f, cy - controlHeight / 2f, cx + controlWidth / 2f, cy + controlHeight / 2f);
		return(stickers.get (focusIndex).isFocused() && r.contains(x, y));
	}
	
	/**
	 * Same test as for the control handle, but using the delete bitmap's size, centred on the
	 * top-left corner (0,1).
	 */
	private boolean isOverDelete(float x, float y)
	{
		float cx = stickers.get (focusIndex).getMappedCorners()[0];
		float cy = stickers.get (focusIndex).getMappedCorners()[1];
		
		RectF r = new RectF(cx - deleteWidth / 2f, cy - deleteHeight / 2f, cx + deleteWidth / 2f, cy + deleteHeight / 2f);
		return(stickers.get (focusIndex).isFocused() && r.contains(x, y));
	}
	
	public StickerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		stickers = new ArrayList<StickerItem>();
		focusIndex = -1;
		deletePending = false;
		
		loadBitmaps();
	}
	
	public StickerView(Context context)
	{
		this(context, null);
	}
	
	public StickerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	private void loadBitmaps()
	{
		controlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.victory_ic_sticker_control);
		controlWidth = controlBitmap.getWidth();
		controlHeight = controlBitmap.getHeight();
		
		deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.victory_ic_sticker_delete);
		deleteWidth = deleteBitmap.getWidth();
		deleteHeight = deleteBitmap.getHeight();
	}
	
	/**
	 * Adds the bitmap as a new sticker centred in a square as wide as the display, then focuses it
	 * and schedules a redraw.
	 */
	public void setWaterMark (Bitmap bitmap, Bitmap logo)
	{
		Point displaySize = DisplayUtils.getDisplaySize(getContext());
		StickerItem item = new StickerItem(bitmap, displaySize.x, displaySize.x);
		stickers.add(item);
		
		focusIndex = stickers.size() - 1;
		setFocusSticker(focusIndex);
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if(stickers.size() > 0)
		{
			for(int i = 0; i < stickers.size(); i++)
			{
				// Corners are refreshed only here, so the mapped positions lag behind any matrix
				// change until the next draw.
				stickers.get(i).getMatrix().mapPoints(stickers.get(i).getMappedCorners(), stickers.get(i).getOriginalCorners());
				canvas.drawBitmap(stickers.get(i).getBitmap(), stickers.get(i).getMatrix(), null);
				
				if(stickers.get(i).isFocused())
				{
					canvas.drawLine(stickers.get(i).getMappedCorners()[0], stickers.get(i).getMappedCorners()[1], 
							stickers.get(i).getMappedCorners()[2], stickers.get(i).getMappedCorners()[3], stickers.get(i).getBorderPaint());
					
					canvas.drawLine(stickers.get(i).getMappedCorners()[2], stickers.get(i).getMappedCorners()[3], 
							stickers.get(i).getMappedCorners()[4], stickers.get(i).getMappedCorners()[5], stickers.get(i).getBorderPaint());
					
					canvas.drawLine(stickers.get(i).getMappedCorners()[4], stickers.get(i).getMappedCorners()[5], 
							stickers.get(i).getMappedCorners()[6], stickers.get(i).getMappedCorners()[7], stickers.get(i).getBorderPaint());
					
					canvas.drawLine(stickers.get(i).getMappedCorners()[6], stickers.get(i).getMappedCorners()[7], 
							stickers.get(i).getMappedCorners()[0], stickers.get(i).getMappedCorners()[1], stickers.get(i).getBorderPaint());
					
					canvas.drawBitmap(controlBitmap, stickers.get(i).getMappedCorners()[4] - (controlWidth / 2f),
							stickers.get(i).getMappedCorners()[5] - (controlHeight / 2f), null);
					
					canvas.drawBitmap(deleteBitmap, stickers.get(i).getMappedCorners()[0] - (deleteWidth / 2f),
							stickers.get(i).getMappedCorners()[1] - (deleteHeight / 2f), null);
				}
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if(bounds == null)
		{
			bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
		
		// With no stickers nothing can be hit, and the event is still consumed.
		if(!(stickers.size() > 0) || focusIndex < 0) return true;
		
		float x = event.getX();
		float y = event.getY();
		
		switch(event.getAction())
		{
			case (MotionEvent.ACTION_DOWN):
				if(isOverControl(x, y))
				{
					transforming = true;
					lastTouchY = y;
					lastTouchX = x;
					
					// Example: a touch 120 from the centre with the top-left corner 100 away gives
					// an offset of 20.
					float current = distanceFromCenter(stickers.get(focusIndex).getMappedCorners()[0], stickers.get (focusIndex).getMappedCorners()[1]);
					distanceOffset = distanceFromCenter(x, y) - current;
				}
				else if (isOverDelete (x, y))
				{	
					// The delete happens only if the finger also lifts over the handle; see
					// ACTION_UP.
					deletePending = true;
					return true;
				}
				else if(selectStickerAt(x, y))
				{
					// A hit has already brought that sticker to the top, and the drag starts from
					// here.
					lastTouchX = x;
					lastTouchY = y;
					
					translating = true;
					invalidate();
				}
				else
				{
					// A miss leaves every sticker unfocused, which also disables both handles.
					invalidate();
					return true;
				}
				
			break;
			
			case (MotionEvent.ACTION_MOVE):
				
				if (transforming)
				{
					// Rotates about the mapped centre by the change in touch angle since the last
					// move. Crossing the line to the left of the centre makes atan2 jump by about
					// 360 degrees, which gives the same turn.
					stickers.get(focusIndex).getMatrix().postRotate(rotationDelta(event), stickers.get(focusIndex).getMappedCorners()[8], stickers.get(focusIndex).getMappedCorners()[9]);
					
					float lastDistance = distanceFromCenter(stickers.get(focusIndex).getMappedCorners()[0], stickers.get(focusIndex).getMappedCorners()[1]);
					float newDistance  = distanceFromCenter(x, y) - distanceOffset;
					
					// The square root of a square is the absolute difference, so any change in
					// distance triggers a rescale.
					double difference = Math.sqrt((lastDistance - newDistance) * (lastDistance - newDistance));
					
					if(difference > 0)
					{
						// Example: the corner 100 from the centre and the finger at an adjusted
						// 110 give 1.1, so a scale of 2 becomes 2.2. A step that would take the
						// total outside 0.1 to 5 is dropped.
						float percentChange = newDistance / lastDistance;
						float newScale = stickers.get(focusIndex).getScale() * percentChange;
						if(newScale >= 0.1f && newScale <= 5f)
						{
							stickers.get(focusIndex).getMatrix().postScale(percentChange, percentChange, stickers.get(focusIndex).getMappedCorners()[8], stickers.get(focusIndex).getMappedCorners()[9]);
							stickers.get(focusIndex).setScale(newScale);
						}
					}
					
					invalidate();
					
					lastTouchX = x;
					lastTouchY = y;
					
					return true;
				}
				
				else if(translating)
				{
					float dx = x - lastTouchX;
					float dy = y - lastTouchY;
					
					transforming = false;
				
					// A move of 2 pixels or less, or one that would push the centre out of bounds,
					// leaves lastTouch unchanged, so the delta keeps growing until it is applied.
					if (Math.sqrt(dx*dx + dy*dy) > 2)
					{
						if(isCenterInBounds(dx, dy))
						{
							stickers.get(focusIndex).getMatrix().postTranslate(dx, dy);
							postInvalidate();
							
							lastTouchX = x;
							lastTouchY = y;
							return true;
						}
					}
				
				}
				break;
			case MotionEvent.ACTION_UP:
				// No break: ACTION_UP falls through to the reset below, after any delete.
				if (isOverDelete (x, y) && deletePending)
				{
					deleteFocusedSticker();
				}
			case (MotionEvent.ACTION_CANCEL):
				lastTouchX = 0f;
				lastTouchY = 0f;
				
				transforming = false;
				translating = false;
				deletePending = false;
				break;
			}
		
		return true;
	}
	
	private void deleteFocusedSticker()
	{
		// focusIndex falls to the last remaining sticker, which gets the focus, or -1 when none
		// remain.
		stickers.remove (focusIndex);
		focusIndex = stickers.size() - 1;
		if(focusIndex >= 0) stickers.get(focusIndex).setFocused(true);
		invalidate();
	}
	
	private boolean isCenterInBounds(float dx, float dy)
	{
		float x = dx + stickers.get(focusIndex).getMappedCorners()[8];
		float y = dy + stickers.get(focusIndex).getMappedCorners()[9];
		
		return(bounds.contains(x, y));
	}
	
	private float distanceFromCenter(float x, float y)
	{
		return((float)DisplayUtils.distance(x, y, stickers.get(focusIndex).getMappedCorners()[8], stickers.get(focusIndex).getMappedCorners()[9]));
	}
	
	private float rotationDelta(MotionEvent event)
	{
		float lastAngle = angleFromCenter(lastTouchX, lastTouchY);
		float currentAngle = angleFromCenter(event.getX(), event.getY());
		
		return(currentAngle - lastAngle);
	}
	
	private float angleFromCenter(float x, float y)
	{
		x -= stickers.get(focusIndex).getMappedCorners()[8];
		y -= stickers.get(focusIndex).getMappedCorners()[9];
		return((float) Math.toDegrees(Math.atan2(y, x)));
	}
	
	/**
	 * Searches from the top of the stack, so the topmost sticker under the point wins.
	 */
	private boolean selectStickerAt(double x, double y)
	{
		for(int i = stickers.size() - 1; i >= 0; --i)
		{
			if(isPointInSticker(x, y, stickers.get(i)))
			{
				setFocusSticker(i);
				return true;
			}
		}
		
		setFocusSticker(-1);
		return false;
	}
	
	/**
	 * A point is inside if its distance from the centre is at most the smaller of the half-height
	 * (centre to top midpoint) and the half-width. For a 200-tall, 100-wide sticker, that is
	 * anything within 50. Otherwise its distance from the line through the centre and the top
	 * midpoint must not exceed the half-width, and its distance from the line through the centre
	 * and the right midpoint must not exceed the half-height.
	 */
	private boolean isPointInSticker(double x, double y, StickerItem item)
	{
		float[] corners = item.getMappedCorners();
		
		Point2D topMid = DisplayUtils.midpoint(corners[0], corners[1], corners[2], corners[3]);
		double lside = DisplayUtils.distance(corners[8], corners[9], topMid.getX(), topMid.getY());
		// half the top edge, the centre-to-right-midpoint length
		double wside = DisplayUtils.distance(corners[0], corners[1], corners[2], corners[3]) / 2d;
		double rside = DisplayUtils.distance(corners[8], corners[9], x, y);
		
		if(rside <= Math.min(lside, wside))
		{
			return true;
		}
		
		// triangle heights via Heron's formula, against the top and right edge midpoints
		double topMidToPoint = DisplayUtils.distance(topMid.getX(), topMid.getY(), x, y);
		// By Heron's formula the triangle of centre, top midpoint and point gets its area from its
		// three sides. Twice that area over the base lside is the point's distance from the line
		// through the centre and the top midpoint.
		double topSemiPerimeter = (lside + rside + topMidToPoint)/2d, topArea;
		topArea = Math.sqrt(((topSemiPerimeter-topMidToPoint)*(topSemiPerimeter*(topSemiPerimeter-lside)*(topSemiPerimeter-rside))));
		double topHeight = topArea * 2 / lside;
		if (topHeight > wside) return false;
		
		Point2D rightMid = DisplayUtils.midpoint(corners[2], corners[3], corners[4], corners[5]);
		double rightMidToPoint = DisplayUtils.distance(rightMid.getX(), rightMid.getY(), x, y);
		double rightSemiPerimeter = (wside + rside + rightMidToPoint)/2d, rightArea;
		rightArea = Math.sqrt(((rightSemiPerimeter-rightMidToPoint)*(rightSemiPerimeter*(rightSemiPerimeter-wside)*(rightSemiPerimeter-rside))));
		// Likewise the point's distance from the line through the centre and the right midpoint,
		// compared with the half-height.
		double rightHeight = rightArea * 2 / wside;
		if (rightHeight > lside) return false;
		
		if(topHeight <= wside && rightHeight <= lside) return(true);
		else return(false);
	}
	
	/**
	 * Focuses the sticker at index, unfocuses the rest and moves the focused one to the end of the
	 * list. An index outside the list leaves all stickers unfocused and the order unchanged. The
	 * list must not be empty. With three stickers and index 0, the order becomes 1, 2, 0 and
	 * focusIndex is 2.
	 */
	private void setFocusSticker(int index)
	{
		int top = stickers.size() - 1;
		for(int i = 0; i < stickers.size(); ++i)
		{
			if(i == index)
			{
				stickers.get(i).setFocused(true);
				top = i;
			}
			else
			{
				stickers.get(i).setFocused(false);
			}
		}
		
		StickerItem item = stickers.remove(top);
		stickers.add(item);
		
		focusIndex = stickers.size() - 1;
	}
}
