/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.internal;

import android.util.Log;

public class AdSettings
{
	/** Would fetch the ad server's settings; the stand-in has no server to ask. */
	public static void update()
	{
		Log.i("AdSdk", "settings update");
	}
}
