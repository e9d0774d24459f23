/*
 * Stand-in for Adjust's tracking library (a tracking service, not rebuilt here): called members
 * only, each logging what it is given through android.util.Log (tag "Adjust").
 */
package com.melvirex.client;

import android.content.Context;

/** The tracker's configuration. */
public class m
{
	final String appToken;
	final String environment;
	boolean eventBuffering;
	ab logLevel = ab.INFO;

	public m(Context context, String appToken, String environment)
	{
		this.appToken = appToken;
		this.environment = environment;
	}

	public void a(boolean enabled)
	{
		eventBuffering = enabled;
	}

	public void a(ab level)
	{
		logLevel = level;
	}

	@Override
	public String toString()
	{
		return appToken + " " + environment + " buffering " + eventBuffering + " log " + logLevel;
	}
}
