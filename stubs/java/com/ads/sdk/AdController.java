/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk;

import android.app.Activity;
import android.util.Log;

import com.ads.sdk.core.ActivityHelper;

/** Follows the ad screen's lifecycle. */
public class AdController
{
	static final String TAG = "AdController";

	/** True only while an ad is shown; the stand-in shows none. */
	public static boolean handleBackPressed()
	{
		return false;
	}

	public static void attachActivity(Activity activity)
	{
		Log.i(TAG, "attachActivity " + activity.getLocalClassName());
	}

	public static void onActivityCreated(Activity activity)
	{
		Log.i(TAG, "onActivityCreated " + activity.getLocalClassName());
	}

	public static void onActivityStarting()
	{
		Log.i(TAG, "onActivityStarting");
	}

	public static void onActivityStarted(Activity activity)
	{
		Log.i(TAG, "onActivityStarted " + activity.getLocalClassName());
	}

	public static void onActivityResumed(ActivityHelper activity)
	{
		Log.i(TAG, "onActivityResumed " + activity);
	}

	public static void onActivityPaused(ActivityHelper activity)
	{
		Log.i(TAG, "onActivityPaused " + activity);
	}

	public static void onActivityStopped(ActivityHelper activity)
	{
		Log.i(TAG, "onActivityStopped " + activity);
	}

	public static void onActivityDestroyed(Activity activity)
	{
		Log.i(TAG, "onActivityDestroyed " + activity.getLocalClassName());
	}
}
