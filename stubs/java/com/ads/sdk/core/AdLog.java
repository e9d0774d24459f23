/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.core;

import android.util.Log;

public class AdLog
{
	public static void log(String category, String message)
	{
		Log.i("AdLog", category + ": " + message);
	}
}
