package com.obvalio;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

final class DeviceUtils
{
	/**
	 * The display's metrics in landscape, less the system bars where they are fixed.
	 */
	static DisplayMetrics getDisplayMetrics(Context context)
	{
		// Metrics of the default display, not of the activity's window.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		// if width < height then swap them - we want landscape mode
		int width = displayMetrics.widthPixels, height=displayMetrics.heightPixels;
		// Width is always the longer side: a 800x1280 portrait reading becomes 1280x800.
		displayMetrics.widthPixels = Math.max(width, height);
		displayMetrics.heightPixels = Math.min(width, height);

		// Subtract a fixed bar height on API 11/12 and on the Kindle Fire
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1)
			displayMetrics.heightPixels -= 48;
		else if(Build.MODEL.equals("Kindle Fire"))
			displayMetrics.heightPixels -= 20;
		// A 1280x800 reading on API 11 comes back as 1280x752.
		return displayMetrics;
	}

	/**
	 * True on large and larger screens.
	 */
	static boolean isTablet(Context context)
	{
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Size buckets are ordered ints, so this is also true for XLARGE.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
