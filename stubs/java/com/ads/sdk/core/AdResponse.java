/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt here): called members only. It logs
 * what it is given through android.util.Log and keeps the state its callers read back.
 */
package com.ads.sdk.core;

import org.json.JSONObject;

/** A value of the ad server's JSON answer. */
public class AdResponse
{
	final Object value;

	public AdResponse(Object value)
	{
		this.value = value;
	}

	/** Whether the value is present. */
	public boolean check()
	{
		return value != null && value != JSONObject.NULL;
	}

	public AdResponse get(String key)
	{
		return new AdResponse(value instanceof JSONObject ? ((JSONObject)value).opt(key) : null);
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
