/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.model;

public class AdError
{
	public enum Code
	{
		NETWORK_FAILURE,
		INVALID_RESPONSE
	}

	final Code code;
	final String description;
	final AdErrorType errorType;

	public AdError(Code code, String description, AdErrorType errorType)
	{
		this.code = code;
		this.description = description;
		this.errorType = errorType;
	}

	public Code getCode()
	{
		return code;
	}

	public String getDescription()
	{
		return description;
	}

	public AdErrorType getErrorType()
	{
		return errorType;
	}
}
