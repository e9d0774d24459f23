/*
 * Starts Fiksu tracking on the application of the initialized activity and uploads in-app purchase
 * reports as purchase events in USD; the other callbacks do nothing.
 */
package com.g5e.xpromo;

import android.app.Activity;
import android.content.Context;

import com.c.tracking.FiksuTrackingManager;
import com.c.tracking.PurchaseEvent;

class FiksuBloatware implements IActivityListener
{
	private Context m_context;

	FiksuBloatware(String appId, boolean isDebugMode)
	{

	}

	@Override
	public void onInitialize(Activity activity)
	{
		FiksuTrackingManager.initialize(activity.getApplication());
		m_context = activity;
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onSuspend()
	{
	}

	@Override
	public void onShowOffer(String location)
	{
	}

	@Override
	public void onReport(long contextHandle, String parameters, String[] data)
	{
		// m_context is null until onInitialize, so earlier reports are dropped.
		if (m_context != null && parameters.equals("inapp_purchase"))
		{
			double amount = 0;
			// The amount is the last element when there are three or more, e.g. {"a","b","2.5"}
			// uploads 2.5; otherwise it is 0.
			if (data.length > 2)
			{
				String value = data[data.length - 1];

				amount = Double.parseDouble(value);
			}

			FiksuTrackingManager.uploadPurchase(m_context, PurchaseEvent.EVENT1, amount, "USD");
		}
	}

	@Override
	public void onShutdown()
	{
		
	}
}
