/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk;

import android.app.Activity;
import android.util.Log;

import com.ads.sdk.core.ActivityHelper;

/** The SDK's entry: start, then the host activity's lifecycle, forwarded to AdController. */
public class Chartboost
{
	public static void startWithAppId(Activity activity, String appId, String appSignature)
	{
		Log.i("AdSdk", "start " + appId + " " + appSignature);
	}

	public static void onCreate(Activity activity)
	{
		AdController.onActivityCreated(activity);
	}

	public static void onStart(Activity activity)
	{
		AdController.onActivityStarting();
		AdController.onActivityStarted(activity);
	}

	public static void onResume(Activity activity)
	{
		AdController.onActivityResumed(ActivityHelper.wrap(activity));
	}

	public static void onPause(Activity activity)
	{
		AdController.onActivityPaused(ActivityHelper.wrap(activity));
	}

	public static void onStop(Activity activity)
	{
		AdController.onActivityStopped(ActivityHelper.wrap(activity));
	}

	public static void onDestroy(Activity activity)
	{
		AdController.onActivityDestroyed(activity);
	}
}
