/*
 * Declares the callbacks an ad session is reported through: six event notifications that each take
 * the session, with onAdFailed also given the error type, and three boolean queries about it.
 */
package com.ads.sdk;

import com.ads.sdk.model.AdErrorType;
import com.ads.sdk.model.AdSession;

public interface AdEventListener
{
	public void onAdLoaded(AdSession ad);

	public void onAdFailed(AdSession ad, AdErrorType errorType);

	public void onAdClosed(AdSession ad);

	public void onAdClicked(AdSession ad);
	
	public void onAdDisplayed(AdSession ad);

	public void onAdExpired(AdSession ad);
	
	public boolean isAdReady(AdSession ad);
	
	public boolean canShowAd(AdSession ad);
	
	public boolean isAdCached(AdSession ad);
}
