/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk;

import android.util.Log;

import com.ads.sdk.core.AdResponse;
import com.ads.sdk.model.AdErrorType;
import com.ads.sdk.model.AdSession;

import java.util.HashSet;
import java.util.Set;

/** Takes the ad load results and keeps the cached ads' keys. */
public class AdManager
{
	static final String TAG = "AdManager";

	final Set<String> cached = new HashSet<String>();

	public void handleResponse(AdSession ad, AdResponse response)
	{
		Log.i(TAG, "handleResponse " + ad.key + " " + response);
	}

	public void handleError(AdSession ad, AdErrorType errorType)
	{
		Log.i(TAG, "handleError " + ad.key + " " + errorType);
	}

	public boolean isCached(String key)
	{
		return cached.contains(key);
	}

	public void cache(String key)
	{
		Log.i(TAG, "cache " + key);
		cached.add(key);
	}
}
