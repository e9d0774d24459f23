package com.g5e.xpromo;

import android.app.Activity;

import com.ads.sdk.b_2;

/**
 * Forwards activity lifecycle events to the ad library.
 */
class ChartboostBloatware implements IActivityListener
{
	final String m_appId;
	final String m_appSig;

	private Activity m_activity;

	ChartboostBloatware(String appId, String appSig)
	{
		m_appId = appId;
		m_appSig = appSig;
	}

	@Override
	public void onInitialize(Activity activity)
	{
		b_2.a(activity, m_appId, m_appSig);
		b_2.a(activity);
		// The stored activity is used by every later callback, so onInitialize must run first.
		m_activity = activity;
	}

	@Override
	public void onResume()
	{
		b_2.b(m_activity);
		b_2.d(m_activity);
  }

	@Override
	public void onSuspend()
	{
		b_2.e(m_activity);
		b_2.f(m_activity);
	}

	@Override
	public void onShowOffer(String location)
	{
	}

	@Override
	public void onReport(long contextHandle, String parameters, String[] data)
	{
		
	}

	@Override
	public void onShutdown()
	{
		b_2.g(m_activity);
	}
}
