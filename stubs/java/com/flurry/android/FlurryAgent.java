/*
 * Stand-in for Flurry's analytics library (an analytics service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "Flurry").
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** The analytics agent: its log, start, sessions and events. */
public class FlurryAgent
{
	static final String TAG = "Flurry";

	public static void setLogEnabled(boolean logEnabled)
	{
		Log.i(TAG, "log " + logEnabled);
	}

	public static void init(Context context, String apiKey)
	{
		Log.i(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context)
	{
		Log.i(TAG, "start session");
	}

	public static void onEndSession(Context context)
	{
		Log.i(TAG, "end session");
	}

	public static void logEvent(String event)
	{
		Log.i(TAG, "event " + event);
	}

	public static void logEvent(String event, boolean timed)
	{
		Log.i(TAG, "event " + event + " timed " + timed);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed)
	{
		Log.i(TAG, "event " + event + " " + parameters + " timed " + timed);
	}
}
