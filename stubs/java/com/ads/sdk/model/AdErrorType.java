/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.model;

public enum AdErrorType
{
	NO_AD_FOUND,
	NETWORK_FAILURE,
	INTERNAL
}
