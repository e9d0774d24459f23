/*
 * Stand-in for HasOffers' MobileAppTracker (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "HasOffers").
 */
package com.e;

import android.app.Activity;
import android.util.Log;

/** The tracker. */
public class k
{
	static final String TAG = "HasOffers";
	private static k instance;

	public static void a(Activity activity, String advertiserId, String key)
	{
		Log.i(TAG, "init " + advertiserId + " " + key);
		instance = new k();
	}

	public static k a()
	{
		return instance;
	}

	public void b(boolean allowDuplicates)
	{
		Log.i(TAG, "b " + allowDuplicates);
	}

	public void a(boolean debugMode)
	{
		Log.i(TAG, "a " + debugMode);
	}

	public void a(Activity activity)
	{
		Log.i(TAG, "referral " + activity.getLocalClassName());
	}

	public void c()
	{
		Log.i(TAG, "session");
	}

	public void a(b event)
	{
		Log.i(TAG, "event " + event);
	}
}
