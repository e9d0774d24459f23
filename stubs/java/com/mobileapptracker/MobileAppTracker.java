/*
 * Stand-in for HasOffers' MobileAppTracker (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "HasOffers").
 */
package com.mobileapptracker;

import android.app.Activity;
import android.util.Log;

/** The tracker. */
public class MobileAppTracker
{
	static final String TAG = "HasOffers";
	private static MobileAppTracker instance;

	public static void init(Activity activity, String advertiserId, String key)
	{
		Log.i(TAG, "init " + advertiserId + " " + key);
		instance = new MobileAppTracker();
	}

	public static MobileAppTracker getInstance()
	{
		return instance;
	}

	public void setAllowDuplicates(boolean allowDuplicates)
	{
		Log.i(TAG, "allow duplicates " + allowDuplicates);
	}

	public void setDebugMode(boolean debugMode)
	{
		Log.i(TAG, "debug mode " + debugMode);
	}

	public void setReferralSources(Activity activity)
	{
		Log.i(TAG, "referral " + activity.getLocalClassName());
	}

	public void measureSession()
	{
		Log.i(TAG, "session");
	}

	public void measureEvent(MATEvent event)
	{
		Log.i(TAG, "event " + event);
	}
}
