/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk;

import android.app.Activity;
import android.util.Log;

import com.ads.sdk.core.ActivityHelper;

/** The SDK's entry: start, then the host activity's lifecycle, forwarded to AdController. */
public class b_2
{
	public static void a(Activity activity, String appId, String appSignature)
	{
		Log.i("AdSdk", "start " + appId + " " + appSignature);
	}

	public static void a(Activity activity)
	{
		AdController.onActivityCreated(activity);
	}

	public static void b(Activity activity)
	{
		AdController.onActivityStarting();
		AdController.onActivityStarted(activity);
	}

	public static void d(Activity activity)
	{
		AdController.onActivityResumed(ActivityHelper.wrap(activity));
	}

	public static void e(Activity activity)
	{
		AdController.onActivityPaused(ActivityHelper.wrap(activity));
	}

	public static void f(Activity activity)
	{
		AdController.onActivityStopped(ActivityHelper.wrap(activity));
	}

	public static void g(Activity activity)
	{
		AdController.onActivityDestroyed(activity);
	}
}
