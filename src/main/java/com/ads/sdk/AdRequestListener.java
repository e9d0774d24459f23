/*
 * Caches an ad session's key with the AdManager after its request succeeds.
 */
package com.ads.sdk;

import com.ads.sdk.core.AdResponse;
import com.ads.sdk.internal.AdListenerBase;
import com.ads.sdk.internal.AdRequest;
import com.ads.sdk.model.AdSession;

class AdRequestListener extends AdListenerBase
{
	final AdManager manager;
	final AdSession ad;
	
	AdRequestListener(AdManager manager, AdSession ad)
	{
		this.manager = manager;
		this.ad = ad;
	}
	
	@Override
	public void onSuccess(AdResponse response, AdRequest request)
	{
		// Skipped when caching is disabled or the key is already cached, so an already cached key
		// is not cached again.
		if(AdUtils.isCachingEnabled() && !manager.isCached(ad.key))
		{
			manager.cache(ad.key);
		}
	}
	
}
