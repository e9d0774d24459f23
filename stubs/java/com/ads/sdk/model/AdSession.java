/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.model;

/** One ad being loaded. */
public class AdSession
{
	public final String key;
	public boolean loading;

	public AdSession(String key)
	{
		this.key = key;
	}
}
