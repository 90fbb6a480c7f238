/*
 * A horizontal scroller that pages through equal-width views. setPages lays them in a single row
 * and attaches a gesture detector and a touch listener, and every finger release snaps the scroll
 * to the active page. A page changes when the detector reports a long, fast fling, or failing
 * that, when the finger moved more than a tenth of a page width. After each release the touch
 * listener hears the new page index, and the end listener is called whenever the last page is
 * active.
 */
package elnoria.photocollage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class CollMyCustomHorizontalScrollView extends HorizontalScrollView implements 
GestureDetector.OnGestureListener,View.OnTouchListener
{
	public interface ScrollEndListener 
    {
        public void onEndReached();
    }

	public interface TouchEndListener
	{
		public void onTouchEnd(int position);
	}

	private ScrollEndListener endAction = null;
	private TouchEndListener touchEndListener =null;

	/**
	 * itemCount and itemWidth come from setPages. activeItem only moves within 0..itemCount-1, and
	 * scrollOffset equals activeItem * itemWidth after each snap.
	 */
	private int itemCount = 0;
	private int activeItem = 0;
	private int itemWidth = 0;
    private int scrollOffset = 0;

    /**
     * Screen x of the first move of the current touch and of its release, read as raw coordinates
     * so the scrolling content doesn't shift them.
     */
    private float touchStartX = 0;
    private float releaseX;

    /**
     * True until the first move of a touch records touchStartX; reset on every release so the next
     * touch starts fresh.
     */
    private boolean touchStartPending = true;

	private GestureDetector gestureDetector;
	
	private boolean flingDisabled = false;


    public CollMyCustomHorizontalScrollView(Context context)
    {
        super(context);

        // Fills its parent in both directions. Only this single-argument constructor exists, so
        // the view is built in code rather than inflated from XML.
        LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        this.setLayoutParams(lp);

        
    }

    /**
     * Lays the pages out in one row, each width pixels wide, and starts listening for swipes.
     */
    public void setPages(View[] pages, int width)
    {
        // Any earlier content is removed, so calling this again replaces the pages and their
        // count. Touches are handled only after the first call, since the touch listener and
        // detector are set here.
        LinearLayout row = new LinearLayout(getContext());
        for (View page : pages)
            row.addView(page, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        removeAllViews();
        addView(row);
        itemCount = pages.length;
        itemWidth = width;
        gestureDetector = new GestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    public void setEndAction(ScrollEndListener endAction)
    {
        this.endAction = endAction;
    }

    public void setTouchEnd(TouchEndListener listener)
    {
    	this.touchEndListener = listener;
    }



    	@Override
    	public boolean onTouch(View v, MotionEvent event) 
    	{
    		// A fling handled on release has already moved activeItem; the release below still
    		// snaps, resets the start flag and tells the listeners.
    		boolean flung = gestureDetector.onTouchEvent(event);
    	    	boolean handled = flung;
    			
    			int rawX = 0;
    			
    			rawX =(int)event.getRawX();
    			
    			switch (event.getAction()) 
    			{
    			
    				case MotionEvent.ACTION_UP:
    				{
    	                releaseX = rawX;
    	                // A tap has no move to record its start, so it starts where it is released.
    	                if (touchStartPending)
    	                    touchStartX = releaseX;
    					touchStartPending = true;
    	                // The drag threshold is a tenth of a page. With 720-pixel pages it is 72,
    	                // so starting at x 500 and releasing at 400 (100 px left) moves to the
    	                // next page, while a 50 px drag snaps back to the current one.
    	                int threshold = itemWidth / 10;
    	                
    	                // The drag checks are skipped after a fling, so one gesture never moves
    	                // two pages; the bounds keep activeItem from passing the first or last
    	                // page.
    	                if (!flung && touchStartX - releaseX > threshold)
    	                {
    	                    if (activeItem < (itemCount - 1))
    	                	activeItem++;    		                	
    	                }
    	                
    	                else if (!flung && releaseX - touchStartX > threshold)
    	                {
    	                    if (activeItem > 0)
    	                        activeItem--;
    	                }
    	                
    	                
    	                System.out.println("horizontal : " + activeItem);
    	                // Snapping happens on every release, including taps and short drags: page
    	                // 2 at width 720 scrolls to x 1440.
    	                scrollOffset = (activeItem * (itemWidth));
    	                smoothScrollTo(scrollOffset, 0);
    	               
    	                
    	                // Called on every release that leaves the last page active, not only when
    	                // it is first reached. With no pages, itemCount - 1 is -1, so it is never
    	                // called.
    	                if (activeItem == itemCount - 1)
    	                {
    	                    if (endAction != null)
    	                        endAction.onEndReached();
    	                }
    	                
    	                if(touchEndListener!=null)
    	                	touchEndListener.onTouchEnd(activeItem);
    	                
    	                // Returning true consumes the release, so the base scroll view never sees
    	                // it and cannot start its own fling. Moves return the detector's false and
    	                // keep dragging the content normally.
    	                handled = true;
    	                break;
    	            }
    	            
    				case MotionEvent.ACTION_MOVE:
    				{
    					if (touchStartPending)
    	                {
    	                    touchStartX = rawX;
    	                    touchStartPending = false;
    	                }
    	                break;
    				}
    			}	
    			
    			
    			return handled;
    	}

    
    public int getActiveItem()
    {
    	return activeItem;
    }

	public boolean arrowScroll(int direction)
	{
		return super.arrowScroll(direction);
	}

	public boolean executeKeyEvent(KeyEvent event)
	{
			
		return super.executeKeyEvent(event);
	}

	public void scrollTo(int x, int y)
	{
		
		super.scrollTo(x, y);
	}

	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		
		return super.dispatchKeyEvent(event);
	}

	public void fling(int velocityY)	
	{
		
		super.fling(velocityY);
	}

	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) 
	{
		
		return super.onGenericMotionEvent(event);
	}

	
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) 
	{
		
		super.onInitializeAccessibilityNodeInfo(info);
	}

	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) 
	{
		
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	
	@Override
	public void setSmoothScrollingEnabled(boolean smoothScrollingEnabled) 
	{
		
		super.setSmoothScrollingEnabled(smoothScrollingEnabled);
	}

	
	@Override
	public boolean shouldDelayChildPressedState() 
	{
		return super.shouldDelayChildPressedState();
	}

	
	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
		boolean flingStatus = true; // if fling is possible.
		boolean handled = false;
		
		if (flingDisabled == true)
        {
            // do nothing.
            
        }
		else
		{
			if (e1 != null && e2 != null)
	        {
	           float x1 = e1.getX();
	           float x2 = e2.getX();
	           
	           // A fling counts only when the finger travelled more than 480 pixels in view
	           // coordinates at a horizontal speed above 200. For example, 600 px left at 1000
	           // px/s moves one page on, while 300 px left returns false and leaves the drag
	           // threshold in onTouch to decide.
	           if (x1 - x2 > 480  && Math.abs(velocityX) > 200)
	           {
	        	   if (activeItem < (itemCount - 1))
	                	activeItem++;
	           }
	            
	           else if (x2 - x1 > 480  && Math.abs(velocityX) > 200)
	           {
	        	   if(activeItem > 0)
	        		   activeItem--;
	           }
	               
	           else
	               flingStatus = false;
	           
	           // to mantain the position.
	           scrollOffset = activeItem * (itemWidth);
	           this.smoothScrollTo(scrollOffset, 0);
	           handled = flingStatus;
	        }
		}
		
		return handled;
	}

	
	@Override
	public void onLongPress(MotionEvent e) 
	{
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) 
	{
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) 
	{
		
		
	}

	@Override
	public boolean onDown(MotionEvent e) 
	{
		
		return false;
	}
    
	
	@Override
	public void addView(View child, int index)
	{
		
		super.addView(child, index);
	}

	
	@Override
	public boolean fullScroll(int direction)
	{
		
		return super.fullScroll(direction);
	}

	
	@Override
	public boolean pageScroll(int direction)
	{
		
		return super.pageScroll(direction);
	}

	@Override
	public void requestLayout()
	{
		
		super.requestLayout();
	}
	
	
	@Override
	public void draw(Canvas canvas) 
	{
		
		super.draw(canvas);
	}

	
	
	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rect,
			boolean immediate) 
	{
		
		return super.requestChildRectangleOnScreen(child, rect, immediate);
	}

	
	@Override
	public void setFillViewport(boolean fillViewport) 
	{
		
		super.setFillViewport(fillViewport);
	}

}
