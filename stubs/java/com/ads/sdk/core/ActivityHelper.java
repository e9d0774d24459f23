/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** An activity held without keeping it alive. */
public class ActivityHelper
{
	final WeakReference<Activity> activity;

	ActivityHelper(Activity activity)
	{
		this.activity = new WeakReference<Activity>(activity);
	}

	public static ActivityHelper wrap(Activity activity)
	{
		return new ActivityHelper(activity);
	}

	@Override
	public String toString()
	{
		Activity held = activity.get();
		return held == null ? "gone" : held.getLocalClassName();
	}
}
