/*
 * Keeps a static list of trackers; each add method appends a new tracker built from its arguments.
 * Every lifecycle and report call is passed to every tracker in the order they were added.
 * onShutdown empties the list, so the add calls must be made again before the next start.
 */
package com.g5e.xpromo;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's start of cross-promotion: it adds the trackers, then hands each of them the game's
 * lifecycle and reports.
 */
public final class XPromo
{
	/**
	 * Iteration works on a snapshot, so adding a tracker while a call is being dispatched does not
	 * throw; that tracker only gets later calls.
	 */
	private static final List<IActivityListener> trackers = new CopyOnWriteArrayList<IActivityListener>();

	public static void addAdjust(String apiKey, boolean isDebugMode, String purchaseToken)
	{
		// Calling an add method twice adds two trackers, and each then receives every call.
		trackers.add(new AdjustBloatware(apiKey, isDebugMode, purchaseToken));
	}

	public static void addChartboost(String appId, String appSignature)
	{
		trackers.add(new ChartboostBloatware(appId, appSignature));
	}

	public static void addFiksu(String appId, boolean isDebugMode)
	{
		trackers.add(new FiksuBloatware(appId, isDebugMode));
	}

	public static void addFlurry(String apiKey, boolean isDebugMode)
	{
		trackers.add(new FlurryBloatware(apiKey, isDebugMode));
	}

	public static void addHasOffers(String apiKey, boolean isDebugMode)
	{
		trackers.add(new HasOffersBloatware(apiKey, isDebugMode));
	}

	public static void onInitialize(Activity activity)
	{
		// With no trackers added, this and every other dispatch does nothing.
		for(IActivityListener tracker : trackers)
			tracker.onInitialize(activity);
	}

	public static void onResume()
	{
		for(IActivityListener tracker : trackers)
			tracker.onResume();
	}

	public static void onSuspend()
	{
		for(IActivityListener tracker : trackers)
			tracker.onSuspend();
	}

	public static void onShowOffer(String offer)
	{
		for(IActivityListener tracker : trackers)
			tracker.onShowOffer(offer);
	}

	public static void onReport(long contextHandle, String parameters, String[] data)
	{
		for(IActivityListener tracker : trackers)
			tracker.onReport(contextHandle, parameters, data);
	}

	/** Shuts every tracker down; the engine adds them again for its next start. */
	public static void onShutdown()
	{
		for(IActivityListener tracker : trackers)
			tracker.onShutdown();
		// Cleared only after every tracker has had onShutdown, so none misses it.
		trackers.clear();
	}
}
