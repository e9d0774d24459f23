/*
 * Sends reports to Flurry as plain, timed or parameterised events built from the report name and
 * data array. The constructor switches logging on or off from the debug flag. onResume and
 * onSuspend open and close a Flurry session on the context saved by onInitialize.
 */
package com.g5e.xpromo;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class FlurryBloatware implements IActivityListener
{
	final String m_apiKey;

	private Context m_context;

	FlurryBloatware(String apiKey, boolean isDebugMode)
	{
		m_apiKey = apiKey;
		FlurryAgent.setLogEnabled(isDebugMode);
	}

	@Override
	public void onInitialize(Activity activity)
	{
		FlurryAgent.init(activity, m_apiKey);
		
		m_context = activity;
	}

	@Override
	public void onResume()
	{
		FlurryAgent.onStartSession(m_context);
	}

	@Override
	public void onSuspend()
	{
		FlurryAgent.onEndSession(m_context);
	}

	@Override
	public void onShowOffer(String location)
	{
	}

	@Override
	public void onReport(long contextHandle, String parameters, String[] data)
	{
		if (m_context != null)
		{
			boolean timed = false;
			boolean noValue = true;
			// data[1] acts as a timed flag. "true" strips two elements and logs a timed event with
			// the rest as pairs, e.g. {"x","true","k","v"} gives {k=v}. "false" logs the name
			// alone, and any other value keeps all of data as untimed pairs.
			if (data.length > 1)
			{
				if (data[1].equals("true"))
				{
					timed = true;
					noValue = false;
				}
				else if (data[1].equals("false"))
				{
					timed = true;
				}
				else
				{
					noValue = false;
				}

				if (timed)
				{
					data = Arrays.copyOfRange(data, 2, data.length);
				}
			}
			else
			{
				noValue = false;
			}

			if (noValue)
			{
				FlurryAgent.logEvent(parameters);
			}
			else
			{
				// Zero elements log an untimed event without parameters, while one element
				// produces an empty map.
				if (data.length == 0)
				{
					FlurryAgent.logEvent(parameters, timed);
				}
				else
				{
					Map<String, String> parasMap = new HashMap<String, String>(data.length >> 1);

					// The pairs should come in even counts; a last key without a value is dropped.
					for (int i = 0; i + 1 < data.length; i += 2)
					{
						parasMap.put(data[i], data[i + 1]);
					}

					FlurryAgent.logEvent(parameters, parasMap, timed);
				}
			}
		}
	}

	@Override
	public void onShutdown()
	{
	}
}
