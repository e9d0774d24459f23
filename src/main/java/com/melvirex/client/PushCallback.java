/*
 * Declares a push client: setup from a PushConfig and Context with a token-reset flag, listener
 * add and remove, JSON response handling, start, flush, stop, reset and release steps, and token
 * lookup.
 */
package com.melvirex.client;

import android.content.Context;

import org.json.JSONObject;

public interface PushCallback
{
	public void init(PushConfig pushConfig, Context context, boolean resetToken);
	
	public void setListener(PushListener listener);
	
	public void handleResponse(JSONObject response);

	public void start();
	
	public void flush();
	
	public void stop();
	
	public void reset();
	
	public void release();
	
	public String getToken();
	
	public void removeListener(PushListener listener);
}
