/*
 * Starts ObvaLioActivityWithFacebook as the launcher does and checks the engine calls it makes;
 * Engine.calls reads these from the Engine log tag. The calls checked cover the lifecycle, the
 * command line and the in-app store. The store tests bind a PlayStoreBilling instance as the
 * billing service only when asked to. They reach the activity's KDStore through the private
 * m_NativeContext field and watch the outcomes in two places: onRequestStateChanged calls, and the
 * m_UnfinishedPurchases preferences, which are keyed by receipt JSON. Engine.await waits for work
 * that finishes off the main thread.
 */
package com.obvalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.backup.BackupManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStoreBilling;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ObvaLioActivityTest
{
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new billing instance is made for each test; sell and own set what it will later answer.
	 */
	final PlayStoreBilling billing = new PlayStoreBilling(app);

	/** The game as the launcher starts it. */
	static ActivityController<ObvaLioActivityWithFacebook> start()
	{
		// This is the same extra KDLauncherActivity puts on the game's intent.
		Intent intent = new Intent().setClassName("com.obvalio", "com.obvalio.ObvaLioActivityWithFacebook").putExtra("KD_OBB_PATH", "/obb/main.1.com.obvalio.obb");
		return Robolectric.buildActivity(ObvaLioActivityWithFacebook.class, intent).setup();
	}

	/** The game's store, with Google Play's billing service bound when there is one. */
	KDStore store(boolean playStore) throws Exception
	{
		// The bind is matched on the billing BIND action for package com.android.vending; without
		// this setup, no service answers the store's bind.
		if(playStore)
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "Billing"), billing);
		ObvaLioActivity game = start().get();
		// Idling delivers the bind callback before the store is read.
		ShadowLooper.idleMainLooper();
		// m_NativeContext is private, so it is read by reflection.
		Field context = ObvaLioActivity.class.getDeclaredField("m_NativeContext");
		context.setAccessible(true);
		return ((ObvaLioContext)context.get(game)).m_Store;
	}

	static String receipt(String productId, String purchaseToken)
	{
		// The same JSON string serves as the receipt the engine is given and as the key in
		// m_UnfinishedPurchases.
		return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
	}

	/** What the engine is told of a purchased request. */
	static String reported(String productId, String purchaseToken)
	{
		// State 0 comes with a null error and the receipt.
		return "onRequestStateChanged " + productId + " state 0 error null receipt " + receipt(productId, purchaseToken);
	}

	@Test
	public void theGameStartsTheEngineAndHandsItItsLifecycle() throws Exception
	{
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// A notification posted before the start must be gone after it.
		notifications.notify(1, new Notification());
		ActivityController<ObvaLioActivityWithFacebook> game = start();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		// The activity starts the billing BIND service even when none is bound.
		assertEquals("com.android.vending.billing.InAppBillingService.BIND", shadowOf(app).getNextStartedService().getAction());

		game.get().onBackPressed();
		// Back does not finish the game.
		assertFalse(game.get().isFinishing());
		game.get().onLowMemory();
		game.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		game.pause();
		// Both onLowMemory and onTrimMemory(TRIM_MEMORY_RUNNING_LOW) must each reach the engine as
		// onLowMem; onCreate carries the package name.
		assertEquals(Arrays.asList("onCreate com.obvalio", "onResume", "onLowMem", "onLowMem", "onPause"), Engine.calls());
		// After the pause, BackupManager must report that the data changed.
		assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

		game.resume();
		game.get().finish();
		// Finishing and then pausing must show a closing dialog with the thank-you message once
		// the looper runs.
		game.pause();
		ShadowLooper.idleMainLooper();
		AlertDialog closing = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(closing.isShowing());
		assertEquals("Thanks for playing!\n", shadowOf(closing).getMessage().toString());
	}

	@Test
	public void theCommandLineAsksForDoubleSizeOnLargeScreensOfBoardsNotListed()
	{
		// On a 1280x720 dp mdpi screen: board unknown with device generic gives "-2x"; device
		// hero, or board hero, gives the plain command line; so the three starts are expected to
		// log "-2x", plain, plain.
		RuntimeEnvironment.setQualifiers("w1280dp-h720dp-mdpi");
		ShadowBuild.setBoard("unknown");
		ShadowBuild.setDevice("generic");
		start();
		ShadowBuild.setDevice("hero");
		start();
		ShadowBuild.setBoard("hero");
		ShadowBuild.setDevice("generic");
		start();
		assertEquals(Arrays.asList("onCreate com.obvalio -2x", "onCreate com.obvalio", "onCreate com.obvalio"),
				Engine.calls().stream().filter(call -> call.startsWith("onCreate")).collect(Collectors.toList()));
	}

	@Test
	public void buyingIsRefusedUnpaidAndPurchasedWhenPlaySells() throws Exception
	{
		KDStore store = store(true);
		ObvaLioActivity game = (ObvaLioActivity)store.context.getNative().getActivity();
		store.BuyProduct(new ObvaLioStore.Product("gold"));
		// Before anything is sold, the engine must hear state 1 with the error "User canceled".
		Engine.await("onRequestStateChanged gold state 1 error User canceled receipt null");

		billing.sell("gold");
		store.BuyProduct(new ObvaLioStore.Product("gold"));
		ShadowActivity shadow = shadowOf(game);
		Engine.await(() -> shadow.getLastIntentSenderRequest() != null);
		String gold = receipt("gold", "token1");
		// The test answers the purchase intent with RESULT_OK, RESPONSE_CODE 0 and the purchase
		// data and signature extras.
		game.onActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
				new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", gold).putExtra("INAPP_DATA_SIGNATURE", "signed"));
		assertTrue(Engine.calls().contains(reported("gold", "token1")));
		// getBoolean with a default of true returns false only if the receipt was stored as false,
		// which is what the test requires after the purchase.
		assertFalse(store.m_UnfinishedPurchases.getBoolean(gold, true));
	}

	@Test
	public void productDetailsReplaceTheQueryOrTheFailedQueryIsRemoved() throws Exception
	{
		KDStore withoutPlay = store(false);
		withoutPlay.QueryProduct("gold");
		// Without the billing service, the failed query's gold entry must be removed from
		// m_ProductRequests.
		Engine.await(() -> !withoutPlay.m_ProductRequests.containsKey("gold"));

		KDStore store = store(true);
		billing.sell("gold");
		store.QueryProduct("gold");
		// With the billing service, the gold entry's bundle gains a DETAILS_LIST holding the
		// product JSON.
		Engine.await(() -> store.m_ProductRequests.get("gold").containsKey("DETAILS_LIST"));
		assertEquals("[{\"productId\":\"gold\",\"type\":\"inapp\"}]", store.m_ProductRequests.get("gold").getStringArrayList("DETAILS_LIST").toString());
	}

	@Test
	public void finishingConsumesOrDropsAndRestoringReportsOrConsumesStoredReceipts() throws Exception
	{
		KDStore store = store(true);
		String gold = receipt("gold", "token1"), silver = receipt("silver", "token2"), copper = receipt("copper", "token3");
		billing.own("token1");
		PurchaseRequest request = new PurchaseRequest("gold");
		request.setStateWithReceipt(0, gold, null);
		store.m_UnfinishedPurchases.edit().putBoolean(gold, false).commit();
		// token1 is owned, so finishing with true must consume it through PlayStoreBilling and
		// remove the stored receipt.
		store.FinishPurchase(request, true);
		Engine.await(() -> !store.m_UnfinishedPurchases.contains(gold));
		assertTrue(Engine.calls("PlayStoreBilling").contains("consumePurchase com.obvalio token1"));

		// Restore must report silver (stored false), drop copper (stored true) without reporting
		// it, and drop the "{corrupt" key.
		store.m_UnfinishedPurchases.edit().putBoolean(silver, false).putBoolean(copper, true).putBoolean("{corrupt", false).commit();
		store.RestorePurchases();
		Engine.await(reported("silver", "token2"));
		Engine.await(() -> !store.m_UnfinishedPurchases.contains(copper) && !store.m_UnfinishedPurchases.contains("{corrupt"));
		assertFalse(Engine.calls().contains(reported("copper", "token3")));

		request.setStateWithReceipt(0, silver, null);
		store.FinishPurchase(request, false);
		// Finishing silver with false must remove its receipt, which leaves the preferences empty.
		assertTrue(store.m_UnfinishedPurchases.getAll().isEmpty());
	}
}
