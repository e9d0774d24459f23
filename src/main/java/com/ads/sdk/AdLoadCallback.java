/*
 * Turns the result of an ad request into a call on AdManager: a usable response goes to
 * handleResponse, and anything else goes to handleError with an error type.
 */
package com.ads.sdk;

import com.ads.sdk.core.AdLog;
import com.ads.sdk.core.AdResponse;
import com.ads.sdk.internal.AdRequest;
import com.ads.sdk.internal.AdRequestCallback;
import com.ads.sdk.model.AdError;
import com.ads.sdk.model.AdErrorType;
import com.ads.sdk.model.AdSession;

class AdLoadCallback implements AdRequestCallback
{
	final AdManager manager;
	final AdSession ad;
	
	AdLoadCallback(AdManager manager, AdSession ad)
	{
		this.manager = manager;
		this.ad = ad;
	}
	
	@Override
	public void onSuccess(AdResponse response, AdRequest request)
	{
		// Cleared before either handler runs, so the session is no longer marked as loading
		// whatever the handlers do.
		ad.loading = false;
		// A response counts only if it passes check() and its assets or interstitials entry passes
		// too; anything else is reported as NO_AD_FOUND.
		if(response.check() && (response.get("assets").check() || response.get("interstitials").check()))
		{
			manager.handleResponse(ad, response);
		}
		else
		{
			manager.handleError(ad, AdErrorType.NO_AD_FOUND);
		}
	}

	@Override
	public void onFailure(AdResponse response, AdRequest request, AdError error)
	{
		ad.loading = false;
		AdLog.log("network failure", String.format(
				"request %s failed with error %s: %s",
				request.getPath(),
				error.getCode().name(),
				error.getDescription() != null ? error.getDescription() : ""
			));
		manager.handleError(ad, error.getErrorType());
	}
	
}
