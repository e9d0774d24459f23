/*
 * Stand-in for Flurry's analytics library (an analytics service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "Flurry").
 */
package com.d.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a_2
{
	static final String TAG = "Flurry";

	public static void a(boolean logEnabled)
	{
		Log.i(TAG, "log " + logEnabled);
	}

	public static void a(Context context, String apiKey)
	{
		Log.i(TAG, "init " + apiKey);
	}

	public static void a(Context context)
	{
		Log.i(TAG, "start session");
	}

	public static void b(Context context)
	{
		Log.i(TAG, "end session");
	}

	public static void a(String event)
	{
		Log.i(TAG, "event " + event);
	}

	public static void a(String event, boolean timed)
	{
		Log.i(TAG, "event " + event + " timed " + timed);
	}

	public static void a(String event, Map<String, String> parameters, boolean timed)
	{
		Log.i(TAG, "event " + event + " " + parameters + " timed " + timed);
	}
}
