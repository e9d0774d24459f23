/*
 * Maps activity lifecycle callbacks onto Chartboost calls: start and create on init, start plus
 * resume on resume, pause plus stop on suspend, and destroy on shutdown; offers and reports are
 * ignored.
 */
package com.g5e.xpromo;

import android.app.Activity;

import com.ads.sdk.Chartboost;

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
		Chartboost.startWithAppId(activity, m_appId, m_appSig);
		Chartboost.onCreate(activity);
		// Every later lifecycle call passes this saved activity, so they rely on onInitialize
		// having run first.
		m_activity = activity;
	}

	@Override
	public void onResume()
	{
		Chartboost.onStart(m_activity);
		Chartboost.onResume(m_activity);
  }

	@Override
	public void onSuspend()
	{
		Chartboost.onPause(m_activity);
		Chartboost.onStop(m_activity);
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
		Chartboost.onDestroy(m_activity);
	}
}
