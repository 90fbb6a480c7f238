/*
 * Display-size lookup plus small geometry helpers used by the sticker hit tests.
 */
package elnoria.photocollage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import elnoria.photocollage.gestures.Point2D;

public class DisplayUtils
{
	/**
	 * Filled on the first getDisplaySize call and returned for every context from then on, so
	 * later size changes are not seen.
	 */
	private static Point cachedDisplaySize = null;
	
	/**
	 * The context must be an Activity, because it is cast to one.
	 */
	public static Point getDisplaySize(Context context)
	{
		if(cachedDisplaySize != null) return(cachedDisplaySize);
		
		WindowManager windowManager = ((Activity)context).getWindowManager();
		
		cachedDisplaySize = new Point();
		windowManager.getDefaultDisplay().getSize(cachedDisplaySize);
		
		return(cachedDisplaySize);
	}
	
	public static Point2D midpoint(double x1, double y1, double x2, double y2)
	{
		Point2D result = new Point2D();
		result.set((x1 + x2) / 2d, (y1 + y2) / 2d);
		return(result);
	}
	
	public static double distance(double x1, double y1, double x2, double y2)
	{
		// Plain Euclidean distance: from (0,0) to (3,4) gives 5.
		double a = x1 - x2, b = y1 - y2;
		return(Math.sqrt(a*a + b*b));
	}
	
	@SuppressWarnings ("deprecation")
	public static int getDisplayWidth (Activity context)
	{
		return context.getWindowManager().getDefaultDisplay().getWidth();
	}
}
