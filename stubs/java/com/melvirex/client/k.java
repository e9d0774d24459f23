/*
 * Stand-in for Adjust's tracking library (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "Adjust").
 */
package com.melvirex.client;

import android.util.Log;

/** The tracker: start, resume, pause and track. */
public class k
{
	static final String TAG = "Adjust";

	public static void a(m config)
	{
		Log.i(TAG, "start " + config);
	}

	public static void b()
	{
		Log.i(TAG, "resume");
	}

	public static void c()
	{
		Log.i(TAG, "pause");
	}

	public static void a(n event)
	{
		Log.i(TAG, "track " + event);
	}
}
