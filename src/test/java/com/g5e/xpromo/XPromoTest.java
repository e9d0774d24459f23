/*
 * Drives XPromo inside ObvaLioActivityWithFacebook under Robolectric. Each tracker's reaction is
 * read from its log tag (Adjust, AdController, AdSdk, Flurry, HasOffers), and the addFiksu
 * tracker's Launch and Purchase uploads are read from the LocalServer. The order is: trackers are
 * added first, then onInitialize hands them the activity, and only then do onResume, onSuspend,
 * onShutdown and onReport reach them. stop shuts XPromo down and tears down Adjust's default
 * instance and factory, along with the server.
 */
package com.g5e.xpromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.obvalio.Engine;
import com.obvalio.LocalServer;
import com.obvalio.ObvaLioActivityWithFacebook;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The engine's part: it adds the trackers and hands them the game's events. */
@RunWith(RobolectricTestRunner.class)
public class XPromoTest
{
	final Activity game = Robolectric.setupActivity(ObvaLioActivityWithFacebook.class);
	final LocalServer server = LocalServer.tracking();

	/**
	 * Tracking's stored settings; its singletons outlive each test's application. Adjust needs the
	 * manifest's INTERNET permission granted, and its server is an address of this machine that
	 * answers nothing.
	 */
	@Before
	public void appTracking()
	{
		game.getSharedPreferences("FiksuSharedPreferences", 0).edit().putBoolean("app_tracking_enabled", true).commit();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		AdjustFactory.setBaseUrl("https://127.0.0.1:1");
	}

	@After
	public void stop()
	{
		XPromo.onShutdown();
		Adjust.getDefaultInstance().teardown();
		AdjustFactory.teardown(game);
		server.close();
	}

	/**
	 * Returns the messages logged under the tag, in the order they were logged.
	 */
	static List<String> logged(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void theTrackersAddedGetTheGamesLifecycle() throws Exception
	{
		// The third addAdjust argument shows up as the event token in Adjust's "Buffered event"
		// lines.
		XPromo.addAdjust("2fm9gkqubvpc", true, "f0ob4r");
		XPromo.addChartboost("app-id", "app-signature");
		XPromo.addFiksu("fiksu-id", false);
		XPromo.addFlurry("flurry-key", false);
		XPromo.addHasOffers("hasoffers-key", true);
		XPromo.onInitialize(game);
		XPromo.onResume();
		XPromo.onSuspend();
		XPromo.onShutdown();

		String name = game.getLocalClassName();
		// Adjust logs from its own threads, so the test waits for the session package before it
		// checks the other tags.
		Engine.await(() -> logged("Adjust").contains("Added package 1 (session)"));
		assertTrue(logged("Adjust").contains("Event buffering is enabled"));
		// The four XPromo calls must give AdController the activity's whole lifecycle, from
		// created to destroyed, in order.
		assertEquals(Arrays.asList("onActivityCreated " + name, "onActivityStarting", "onActivityStarted " + name, "onActivityResumed " + name,
				"onActivityPaused " + name, "onActivityStopped " + name, "onActivityDestroyed " + name), logged("AdController"));
		assertTrue(logged("AdSdk").contains("start app-id app-signature"));
		assertTrue(server.next(5000).contains("event=Launch"));
		// The false passed to addFlurry appears as "log false", and onResume and onSuspend appear
		// as the start and end of the session.
		assertEquals(Arrays.asList("log false", "init flurry-key", "start session", "end session"), logged("Flurry"));
		// The true passed to addHasOffers appears twice, once for allowing duplicates and once for
		// debug mode.
		assertEquals(Arrays.asList("init 9850 hasoffers-key", "allow duplicates true", "debug mode true", "referral " + name, "session"), logged("HasOffers"));
	}

	@Test
	public void aPurchaseReportReachesAdjustFiksuAndHasOffersAfterInitialize() throws Exception
	{
		XPromo.addAdjust("2fm9gkqubvpc", true, "f0ob4r");
		XPromo.addFiksu("fiksu-id", false);
		XPromo.addHasOffers("hasoffers-key", false);
		// This report comes before onInitialize, and Adjust, HasOffers and the server each show
		// only the two reports made after it.
		XPromo.onReport(1, "inapp_purchase", new String[] {"sku.gold", "Gold", "1.99"});
		XPromo.onInitialize(game);
		assertTrue(server.next(5000).contains("event=Launch"));
		XPromo.onReport(1, "inapp_purchase", new String[] {"sku.gold", "Gold", "1.99"});
		// Without the price element, the purchase is reported at zero: 0.00000 USD to Adjust, 0.0
		// to HasOffers, fvalue=0.0 upload.
		XPromo.onReport(1, "inapp_purchase", new String[] {"sku.gold", "Gold"});

		// The test waits for the last buffered event, so the filtered list below holds both
		// purchases.
		Engine.await(() -> logged("Adjust").contains("Buffered event (0.00000 USD, 'f0ob4r')"));
		assertEquals(Arrays.asList("Buffered event (1.99000 USD, 'f0ob4r')", "Buffered event (0.00000 USD, 'f0ob4r')"),
				logged("Adjust").stream().filter(msg -> msg.startsWith("Buffered event")).collect(Collectors.toList()));
		// subList(4, 6) skips the four lines HasOffers logs on onInitialize; no onResume here
		// means there is no "session" line.
		assertEquals(Arrays.asList("event inapp_purchase:Gold [Gold 1.99]", "event inapp_purchase:Gold [Gold 0.0]"), logged("HasOffers").subList(4, 6));
		String purchases = server.next(5000) + " " + server.next(5000);
		for(String param : new String[] {"fvalue=1.99", "fvalue=0.0", "event=Purchase", "currency=USD"})
			assertTrue(purchases, purchases.contains(param));
	}

	@Test
	public void flurryReportsTimedEventsParametersOrTheEventAlone()
	{
		XPromo.addFlurry("flurry-key", false);
		XPromo.onInitialize(game);
		XPromo.onReport(0, "level", new String[] {"x", "true", "k", "v"});
		XPromo.onReport(0, "level", new String[] {"x", "false", "k", "v"});
		XPromo.onReport(0, "level", new String[] {"x", "y", "k", "v"});
		XPromo.onReport(0, "level", new String[0]);
		XPromo.onReport(0, "level", new String[] {"x"});
		// The test expects these five lines in order. A second element of "true" gives a timed
		// event with the remaining pairs. "false" gives the bare event. Any other value makes
		// every pair a parameter. No arguments give the untimed event with no map. A lone key
		// gives an empty map. subList(2, 7) skips the two init lines.
		assertEquals(Arrays.asList("event level {k=v} timed true", "event level", "event level {x=y, k=v} timed false", "event level timed false",
				"event level {} timed false"), logged("Flurry").subList(2, 7));
	}
}
