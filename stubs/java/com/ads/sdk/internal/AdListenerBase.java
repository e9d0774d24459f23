/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.internal;

import com.ads.sdk.core.AdResponse;
import com.ads.sdk.model.AdError;

/** A request callback whose methods a subclass overrides as it needs. */
public abstract class AdListenerBase implements AdRequestCallback
{
	@Override
	public void onSuccess(AdResponse response, AdRequest request)
	{
	}

	@Override
	public void onFailure(AdResponse response, AdRequest request, AdError error)
	{
	}
}
