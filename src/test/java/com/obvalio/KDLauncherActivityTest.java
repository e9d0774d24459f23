/*
 * Starts KDLauncherActivity from the package's launch intent, with KDDownloadService bound and an
 * expansion file of a chosen size on a Robolectric external directory. It then checks what
 * follows: the game starts after the logo when the file is right, or a download view and dialogs
 * appear when it is not. The tests call the launcher's methods directly and read requests sent
 * back to the service from the Downloader log tag. Each dialog's button handlers run through
 * click, which idles the main looper before anything is checked.
 */
package com.obvalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.c;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KDLauncherActivityTest
{
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * addExternalDir makes the cache's sdcard folder external storage, and the launcher must find
	 * the obb there and pass the same absolute path on as KD_OBB_PATH.
	 */
	final File obb = new File(ShadowEnvironment.addExternalDir(app.getCacheDir() + "/sdcard"), "Android/obb/com.obvalio/main.1.com.obvalio.obb");

	/** Starts the launcher as Android does, with the download service bound to it. */
	KDLauncherActivity launch(long obbSize) throws Exception
	{
		obb.getParentFile().mkdirs();
		try(RandomAccessFile file = new RandomAccessFile(obb, "rw"))
		{
			// Only the length is set, and the size decides the outcome: 1048576 bytes leads to the
			// game, while 10 or 0 leads to the download view.
			file.setLength(obbSize);
		}
		KDDownloadService service = Robolectric.setupService(KDDownloadService.class);
		// The launcher's bind gets this service's binder, so the launcher and the test work with
		// the same instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KDDownloadService.class), service.onBind(null));
		KDLauncherActivity launcher = Robolectric.buildActivity(KDLauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		Intent start = shadowOf(app).getNextStartedService();
		// Robolectric only records started services, so the start intent is delivered by hand;
		// null means the launcher started none.
		if(start != null)
			service.onStartCommand(start, 0, 1);
		// Runs the work that was posted during launch before the launcher is returned.
		ShadowLooper.idleMainLooper();
		return launcher;
	}

	static AlertDialog click(int button)
	{
		// The latest dialog is the one just shown, and idling afterwards runs the clicked button's
		// handler.
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	static boolean logged(String message)
	{
		return ShadowLog.getLogsForTag("Downloader").stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void theExpansionFileThereLaunchesTheGameAfterTheLogo() throws Exception
	{
		KDLauncherActivity launcher = launch(1048576);
		// At first the logo is shown and no activity has been started.
		assertNotNull(((ImageView)launcher.findViewById(R.drawable.logo)).getDrawable());
		assertNull(shadowOf(launcher).getNextStartedActivity());

		// Advancing 2000 ms passes the logo's wait, after which the game must be started with the
		// obb path and the launcher finishing.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Intent game = shadowOf(launcher).getNextStartedActivity();
		assertEquals("com.obvalio.ObvaLioActivityWithFacebook", game.getComponent().getClassName());
		assertEquals(obb.getAbsolutePath(), game.getStringExtra("KD_OBB_PATH"));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void aFileOfAnotherSizeStartsTheDownloadWhoseRefusalClosesTheLauncher() throws Exception
	{
		// A 10-byte file leads to a progress bar and then a text view in the content layout, plus
		// the unlicensed message after the logged refusal.
		KDLauncherActivity launcher = launch(10);
		assertTrue(launcher.getContentLayout().getChildAt(0) instanceof ProgressBar);
		assertTrue(launcher.getContentLayout().getChildAt(1) instanceof TextView);
		assertTrue(logged("licence check refused"));
		assertEquals(app.getString(com.google.android.vending.expansion.downloader.R.string.state_failed_unlicensed),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(launcher).getNextStartedActivity());

		// The refusal dialog's neutral button finishes the launcher.
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void thePausedDialogResumesOpensWifiSettingsOrCloses() throws Exception
	{
		KDLauncherActivity launcher = launch(0);
		DownloadProgressInfo progress = new DownloadProgressInfo();
		progress.a = 256000;
		progress.b = 64000;
		launcher.a(progress);
		ProgressBar bar = (ProgressBar)launcher.getContentLayout().getChildAt(0);
		assertEquals(1000, bar.getMax());
		// 64000 of 256000 is a quarter, so the bar, with a maximum of 1000, must read 250.
		assertEquals(250, bar.getProgress());

		launcher.a(8);
		// After a(8) the latest dialog must show text_paused_cellular, and its neutral button
		// opens the Wi-Fi settings.
		assertEquals(app.getString(R.string.text_paused_cellular), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

		launcher.a(9);
		AlertDialog paused = click(DialogInterface.BUTTON_POSITIVE);
		// The positive button must log a SET_FLAGS request with argument 1 and then a CONTINUE
		// request with argument 0.
		assertTrue(logged("request " + c.SET_FLAGS + ", argument 1"));
		assertTrue(logged("request " + c.CONTINUE + ", argument 0"));
		// After the click, the latest dialog must be a different one from the dialog clicked.
		assertNotSame(paused, ShadowAlertDialog.getLatestAlertDialog());

		launcher.a(1);
		launcher.a(8);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		// After a(1) and a(8), cancelling the new dialog finishes the launcher.
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void backAsksWhetherToCloseAndWhetherToStopTheDownload() throws Exception
	{
		KDLauncherActivity launcher = launch(0);
		launcher.onBackPressed();
		AlertDialog back = click(DialogInterface.BUTTON_NEGATIVE);
		// The negative button closes the back dialog and keeps the launcher open.
		assertFalse(back.isShowing());
		assertFalse(launcher.isFinishing());

		launcher.onBackPressed();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(launcher.isFinishing());
		// The positive button finishes the launcher without an ABORT request.
		assertFalse(logged("request " + c.ABORT + ", argument 0"));

		// A fresh launch is needed because the first launcher has finished.
		launcher = launch(0);
		launcher.onBackPressed();
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(launcher.isFinishing());
		// The neutral button finishes the launcher and also logs an ABORT request.
		assertTrue(logged("request " + c.ABORT + ", argument 0"));
	}
}
