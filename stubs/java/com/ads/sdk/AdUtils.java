/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk;

public class AdUtils
{
	/** Whether loaded ads are cached: a setting. */
	public static boolean cachingEnabled = true;

	public static boolean isCachingEnabled()
	{
		return cachingEnabled;
	}
}
