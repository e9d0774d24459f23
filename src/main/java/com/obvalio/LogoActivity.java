/*
 * Full-screen splash activity that shows the logo image cropped to fill the screen. It also offers
 * helpers: a lazily added overlay layout, manifest meta-data lookups, cached display metrics and a
 * handler. onCreate sets orientation and window flags before the content, and onDestroy clears the
 * logo drawable.
 */
package com.obvalio;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

class LogoActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The sensor-driven landscape and portrait constants exist only from Gingerbread on, so
		// older devices keep the fixed orientation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			// Let the sensor choose between both landscape (or both portrait) orientations
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		// Hide the title bar and the status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Content is set only after requestWindowFeature, because Android rejects that call once
		// content exists; an override that returns null leaves no content.
		View logoView = createLogoView();
		if(logoView != null)
			setContentView(logoView);

		super.onCreate(savedInstanceState);
	}

	AbsoluteLayout contentLayout;
	AbsoluteLayout getContentLayout()
	{
		// Created once and added over the current content at full size; later calls return the
		// same layout.
		if(contentLayout == null)
		{
			contentLayout = new AbsoluteLayout(this);
			FrameLayout.LayoutParams layoutSettings = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.FILL);
			addContentView(contentLayout, layoutSettings);
		}
		return contentLayout;
	}

	String getMetaData(String name)
	{
		String result = null;
		try
		{
			// Reads the meta-data of the activity named by the launching intent; returns null when
			// the name is absent or the component is not found.
			ActivityInfo ai = getPackageManager().getActivityInfo(getIntent().getComponent(), PackageManager.GET_META_DATA);
			if(ai.metaData != null)
			{
				Object obj = ai.metaData.get(name);
				if(obj != null)
				{
					result = obj.toString(); // All meta-data objects are interpretable with toString()
				}
			}
		}
		catch(PackageManager.NameNotFoundException ignored) {}
		return result;
	}

	int getMetaDataInt(String name)
	{
		// Yields 0 when the entry is missing, since parseInt(null) throws, or when it is not an
		// integer; e.g. "42" gives 42.
		int result = 0;
		try
		{
			result = Integer.parseInt(getMetaData(name));
		}
		catch(Exception ignored) {}
		return result;
	}

	protected View createLogoView()
	{
		ImageView logoView = new ImageView(this);
		logoView.setImageResource(AppResourceIds.logo);
		// The view id reuses the logo resource id so onDestroy can find the view again.
		logoView.setId(AppResourceIds.logo);
		logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return logoView;
	}
	
	DisplayMetrics displayMetrics;
	public DisplayMetrics getDisplayMetrics()
	{
		if(displayMetrics == null)
		{
			displayMetrics = DeviceUtils.getDisplayMetrics(this);
		}
		return displayMetrics;
	}
	
	protected final Handler handler = new Handler();
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
		// Releases the view's reference to the logo drawable.
		ImageView logoView = findViewById(AppResourceIds.logo);
		if(logoView != null)
			logoView.setImageDrawable(null);
	}
}
