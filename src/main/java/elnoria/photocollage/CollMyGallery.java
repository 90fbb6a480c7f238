/*
 * A Gallery subclass whose overrides all hand straight to Gallery, so flings, selection, key and
 * accessibility handling behave exactly as in the base widget.
 */
package elnoria.photocollage;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Gallery;

public class CollMyGallery extends Gallery{
	
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	
	{
        return super.onFling(e1, e2, velocityX, velocityY);
    }
	
	
	
	@Override
	public void dispatchSetSelected(boolean selected) 
	{
		
		super.dispatchSetSelected(selected);
	}
	@Override
	public void setUnselectedAlpha(float unselectedAlpha) 
	{
		
		super.setUnselectedAlpha(unselectedAlpha);
	}
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) 
	{
		
		super.onInitializeAccessibilityEvent(event);
	}
	@Override
	public void setAnimationDuration(int animationDurationMillis) 
	{
		
		super.setAnimationDuration(animationDurationMillis);
	}
	@Override
	public boolean showContextMenu() 
	{
		
		return super.showContextMenu();
	}
	@Override
	public boolean performAccessibilityAction(int action, Bundle arguments) 
	{
		
		return super.performAccessibilityAction(action, arguments);
	}
	
	
	
	

	@Override
	public void onLongPress(MotionEvent e)
	{
		
		super.onLongPress(e);
	}

	
	@Override
	public void onShowPress(MotionEvent e) 
	{
		
		super.onShowPress(e);
	}
	@Override
	public boolean showContextMenuForChild(View originalView) 
	{
		
		return super.showContextMenuForChild(originalView);
	}
	@Override
	public boolean onDown(MotionEvent e) 
	{
		
		return super.onDown(e);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void setCallbackDuringFling(boolean shouldCallback) 
	{
		
		super.setCallbackDuringFling(shouldCallback);
	}
	
	@Override
	public void setGravity(int gravity) 
	{
		
		super.setGravity(gravity);
	}

	/**
	 * The two-argument constructor is the one layout inflation calls, so this view can be declared
	 * in XML with its attributes; the one-argument form below is for building it in code.
	 */
	public CollMyGallery(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
   }
	
	 public CollMyGallery(Context context) {
	        super(context);
	    }
	
}
