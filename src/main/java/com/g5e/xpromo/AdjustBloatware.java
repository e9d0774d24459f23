/*
 * Forwards activity lifecycle events and in-app purchase reports to the Adjust SDK. onInitialize
 * must run first, because it builds the config and starts the SDK. m_config stays null until then,
 * which makes onReport ignore every report. onResume and onSuspend map onto the SDK's resume and
 * pause calls.
 */
package com.g5e.xpromo;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

class AdjustBloatware implements IActivityListener
{
	final String m_apiKey;
	final boolean m_isDebugMode;
	final String m_purchaseToken;

	AdjustConfig m_config;

	AdjustBloatware(final String apiKey, final boolean isDebugMode, final String purchaseToken)
	{
		m_apiKey = apiKey;
		m_isDebugMode = isDebugMode;
		m_purchaseToken = purchaseToken;
	}

	@Override
	public void onInitialize(Activity activity)
	{
		// One debug flag picks both the sandbox environment and, below, debug-level logging.
		m_config = new AdjustConfig(activity,
				m_apiKey,
				m_isDebugMode ?
						"sandbox" :
						"production");
		m_config.setEventBufferingEnabled(true);

		if (m_isDebugMode)
		{
			m_config.setLogLevel(LogLevel.DEBUG);
		}

		// Initialize
		Adjust.onCreate(m_config);
	}

	@Override
	public void onResume()
	{
		// Notify that the activity has resumed
		Adjust.onResume();
	}

	@Override
	public void onSuspend()
	{
		// Notify that the activity has suspended
		Adjust.onPause();
	}

	@Override
	public void onShowOffer(String offerID)
	{
	}

	@Override
	public void onReport(long contextHandle, String parameters, String[] data)
	{
		if (m_config != null && parameters.equals("inapp_purchase"))
		{
			double amount = 0;
			// Revenue comes from the last element only when there are at least three, e.g.
			// {"a","b","4.99"} reports 4.99 USD; two or fewer elements report 0, and a non-numeric
			// last element throws NumberFormatException.
			if (data.length > 2)
			{
				String value = data[data.length - 1];

				amount = Double.parseDouble(value);
			}

			AdjustEvent purchased = new AdjustEvent(m_purchaseToken);
			purchased.setRevenue(amount, "USD");
			Adjust.trackEvent(purchased);
		}
	}

	@Override
	public void onShutdown()
	{
	}
}
