package com.g5e.xpromo;

import android.app.Activity;

/**
 * A tracker fed the game's lifecycle and reports.
 */
interface IActivityListener
{
	void onInitialize(Activity activity);

	void onResume();

	void onSuspend();

	void onShowOffer(String offer);

	/**
	 * The arguments arrive unchanged from XPromo.onReport.
	 */
	void onReport(long contextHandle, String parameters, String[] data);

	void onShutdown();
}
