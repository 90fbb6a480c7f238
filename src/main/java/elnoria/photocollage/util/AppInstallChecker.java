/*
 * Provides two static helpers. One asks the package manager whether a package is installed and
 * turns its not-found exception into false. The other renders a view into a new ARGB bitmap.
 */
package elnoria.photocollage.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class AppInstallChecker
{
	public static boolean isAppInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Draws the view, at its laid-out size, into a new bitmap.
	 */
	public static Bitmap viewToBitmap(View view)
	{
		// A view that has not been laid out yet has zero width or height, and createBitmap throws
		// for zero sizes.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
