/*
 * Reports sessions and in-app purchases to MobileAppTracker. onInitialize sets up the shared
 * tracker, with duplicates and debug output both following the debug flag. onShutdown drops the
 * tracker, after which onReport does nothing.
 */
package com.g5e.xpromo;

import android.app.Activity;

import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.List;

class HasOffersBloatware implements IActivityListener
{
	final String m_apiKey;
	final boolean m_isDebugMode;

	private MobileAppTracker m_tracker;

	HasOffersBloatware(String apiKey, boolean isDebugMode)
	{
		m_apiKey = apiKey;
		m_isDebugMode = isDebugMode;
	}

	@Override
	public void onInitialize(Activity activity)
	{
		// Initialize MobileAppTracker
		MobileAppTracker.init(activity, "9850", m_apiKey);
		m_tracker = MobileAppTracker.getInstance();
		m_tracker.setAllowDuplicates(m_isDebugMode);
		m_tracker.setDebugMode(m_isDebugMode);

		m_tracker.setReferralSources(activity);
	}

	@Override
	public void onResume()
	{
		// Each resume is measured as a session.
		m_tracker.measureSession();
	}

	@Override
	public void onSuspend()
	{
	}

	@Override
	public void onShowOffer(String offer)
	{
	}

	@Override
	public void onShutdown()
	{
		m_tracker = null;
	}

	@Override
	public void onReport(long contextHandle, String parameters, String[] data)
	{
		if (m_tracker != null && parameters.equals("inapp_purchase"))
		{
			// data needs at least two elements because the second is the item title, e.g.
			// {"x","Gold","1.99"} measures "inapp_purchase:Gold" with one item worth 1.99.
			String title = data[1];

			List<MATEventItem> items = null;

			double amount = 0;
			if (data.length > 2)
			{
				String value = data[data.length - 1];

				amount = Double.parseDouble(value);
			}

			items = new ArrayList<MATEventItem>();
			items.add(new MATEventItem(title).withRevenue(amount));

			m_tracker.measureEvent(new MATEvent(parameters + ":" + title).withEventItems(items));
		}
	}
}
