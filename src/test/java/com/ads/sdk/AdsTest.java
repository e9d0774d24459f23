/*
 * Robolectric tests for the ads code, checked mainly through the lines it logs, read back per tag
 * with ShadowLog. They cover the interstitial screen's window flags, lifecycle logging and back
 * handling. They also cover how the load callback sorts answers into responses and errors, and how
 * the request listener caches an ad only when caching is on.
 */
package com.ads.sdk;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.WindowManager;

import com.ads.sdk.core.AdResponse;
import com.ads.sdk.internal.AdRequest;
import com.ads.sdk.model.AdError;
import com.ads.sdk.model.AdErrorType;
import com.ads.sdk.model.AdSession;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	/**
	 * JUnit creates a new test instance for each test, so every test starts with a fresh manager
	 * and ad.
	 */
	final AdManager manager = new AdManager();
	final AdSession ad = new AdSession("interstitial");

	/**
	 * Returns the messages only, in the order they were logged.
	 */
	static List<String> logged(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void theInterstitialScreenFollowsItsLifecycleAndBackClosesIt()
	{
		InterstitialActivity windowed = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
		// Without the fullscreen extra, the window's flags lack FLAG_FULLSCREEN.
		assertEquals(0, windowed.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, new Intent().putExtra("paramFullscreen", true));
		// Cleared after the first activity was set up, so the list below holds only the second
		// activity's lifecycle.
		ShadowLog.clear();
		screen.setup().pause().stop().destroy();
		assertNotEquals(0, screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String name = screen.get().getLocalClassName();
		// The whole lifecycle, from attach to destroy, is logged in order; onActivityStarting is
		// the only line without the class name.
		assertEquals(Arrays.asList("attachActivity " + name, "onActivityCreated " + name, "onActivityStarting", "onActivityStarted " + name,
				"onActivityResumed " + name, "onActivityPaused " + name, "onActivityStopped " + name, "onActivityDestroyed " + name), logged("AdController"));

		windowed.onBackPressed();
		// Back finishes the screen rather than leaving it in place.
		assertTrue(windowed.isFinishing());
	}

	@Test
	public void anAnswerWithAnAdIsHandledAndOneWithoutOrAFailureIsAnError() throws Exception
	{
		AdLoadCallback callback = new AdLoadCallback(manager, ad);
		ad.loading = true;
		callback.onSuccess(new AdResponse(new JSONObject("{\"assets\":{}}")), new AdRequest("/interstitial/get"));
		// A successful answer clears the loading flag that was set just before.
		assertFalse(ad.loading);
		callback.onSuccess(new AdResponse(new JSONObject("{\"interstitials\":[]}")), new AdRequest("/interstitial/get"));
		// A 404 status is logged as NO_AD_FOUND, while an answer with an empty interstitial list
		// still counts as a response.
		callback.onSuccess(new AdResponse(new JSONObject("{\"status\":404}")), new AdRequest("/interstitial/get"));
		callback.onFailure(null, new AdRequest("/interstitial/get"), new AdError(AdError.Code.NETWORK_FAILURE, "timed out", AdErrorType.NETWORK_FAILURE));
		assertEquals(Arrays.asList("handleResponse interstitial {\"assets\":{}}", "handleResponse interstitial {\"interstitials\":[]}",
				"handleError interstitial NO_AD_FOUND", "handleError interstitial NETWORK_FAILURE"), logged("AdManager"));
		// A failure also writes one line to AdLog, giving the request path, the error code and the
		// message.
		assertEquals(Arrays.asList("network failure: request /interstitial/get failed with error NETWORK_FAILURE: timed out"), logged("AdLog"));
	}

	@Test
	public void aSuccessfulRequestCachesItsAdOnceWhenCachingIsOn()
	{
		AdRequestListener listener = new AdRequestListener(manager, ad);
		// A static setting that outlives this test, so it is set explicitly both ways here.
		AdUtils.cachingEnabled = false;
		listener.onSuccess(null, new AdRequest("/interstitial/get"));
		assertFalse(manager.isCached("interstitial"));

		AdUtils.cachingEnabled = true;
		listener.onSuccess(null, new AdRequest("/interstitial/get"));
		listener.onSuccess(null, new AdRequest("/interstitial/get"));
		// Two successes with caching on log only one "cache interstitial", so the ad is cached
		// once.
		assertEquals(Arrays.asList("cache interstitial"), logged("AdManager"));
	}
}
