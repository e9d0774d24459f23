/*
 * Checks the tracking uploads against a LocalServer whose url LocalServer.tracking writes into
 * TrackingManager.serverUrl for each test. It covers three cases: a purchase sends its name,
 * amount and currency; the first launch sends once even with tracking off; a failed upload leaves
 * the manager able to send again. firstLaunch clears the stored first-launch flag and turns
 * tracking on before every test. Uploads run off the test thread, so each check polls server.next,
 * waiting 5000 ms where a request must come and 300 ms where none may.
 */
package com.c.tracking;

import static org.junit.Assert.*;

import android.app.Application;

import com.obvalio.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest
{
	final Application app = RuntimeEnvironment.getApplication();
	final LocalServer server = LocalServer.tracking();

	/** The stored settings; the tracking singletons outlive each test's application. */
	void appTracking(boolean enabled)
	{
		// The commit is synchronous, so load then reads the new value into the TrackingSettings
		// singleton.
		TrackingEvent.getPreferences(app).edit().putBoolean("app_tracking_enabled", enabled).commit();
		TrackingSettings.getInstance().load(app);
	}

	@Before
	public void firstLaunch()
	{
		// With the flag cleared, every test begins as a first launch.
		TrackingEvent.getPreferences(app).edit().putBoolean("first_launch_event_queued", false).commit();
		appTracking(true);
	}

	@After
	public void stop()
	{
		server.close();
	}

	@Test
	public void aPurchaseUploadsItsNameAmountAndCurrencyUnlessTrackingIsDisabled() throws Exception
	{
		FiksuTrackingManager.uploadPurchase(app, PurchaseEvent.EVENT1, 4.99, "USD");
		String upload = server.next(5000);
		// Requests are kept as "path body", so the prefix checks the path and the contains checks
		// check the form parameters.
		assertTrue(upload, upload.startsWith("/event "));
		for(String param : new String[] {"event=Purchase", "fvalue=4.99", "currency=USD"})
			assertTrue(upload, upload.contains(param));

		appTracking(false);
		// With tracking off, no request may arrive within the 300 ms wait.
		FiksuTrackingManager.uploadPurchase(app, PurchaseEvent.EVENT1, 4.99, "USD");
		assertNull(server.next(300));
	}

	@Test
	public void theFirstLaunchUploadsEvenWithTrackingDisabledAndOnlyOnce() throws Exception
	{
		appTracking(false);
		FiksuTrackingManager.initialize(app);
		assertTrue(server.next(5000).contains("event=Launch"));
		// The first launch goes through even with tracking off, and it stores the flag as true, so
		// the next initialize sends nothing.
		assertTrue(TrackingEvent.getPreferences(app).getBoolean("first_launch_event_queued", false));
		FiksuTrackingManager.initialize(app);
		assertNull(server.next(300));

		appTracking(true);
		// With tracking on, each initialize uploads a Launch, even though the flag is already set.
		FiksuTrackingManager.initialize(app);
		FiksuTrackingManager.initialize(app);
		assertTrue(server.next(5000).contains("event=Launch"));
		assertTrue(server.next(5000).contains("event=Launch"));
	}

	@Test
	public void aFailedUploadLeavesFlushingClearAndTheNextEventUploads() throws Exception
	{
		// The server is started and closed at once, which leaves a url on a port that no longer
		// answers.
		LocalServer gone = new LocalServer();
		TrackingManager.serverUrl = gone.url("/event");
		gone.close();
		FiksuTrackingManager.uploadPurchase(app, PurchaseEvent.EVENT1, 1, "EUR");
		// Polls up to 500 times at 10 ms, about 5 s, for the "Upload failed" message under tag
		// AcmeTracking.
		for(int i = 0; i < 500 && ShadowLog.getLogsForTag("AcmeTracking").stream().noneMatch(item -> item.msg.startsWith("Upload failed")); i++)
			Thread.sleep(10);
		assertFalse(TrackingManager.getInstance().flushing.get());

		TrackingManager.serverUrl = server.url("/event");
		FiksuTrackingManager.uploadPurchase(app, PurchaseEvent.EVENT1, 2, "EUR");
		// The integer 2 arrives as fvalue=2.0.
		assertTrue(server.next(5000).contains("fvalue=2.0"));
	}
}
