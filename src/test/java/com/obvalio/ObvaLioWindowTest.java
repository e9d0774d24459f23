/*
 * Checks the views the game builds for the engine. ObvaLioWindow fills the screen and passes
 * touch, hover, key, text, surface and focus events on under its handle. ObvaLioWebWindow sits
 * over a dimmed background and reports urls and script results under its own handle. The facebook
 * methods are checked through the engine calls they make. Each test starts the game through
 * ObvaLioActivityTest.start and reads the calls from the Engine log tag. The log is cleared after
 * setup so that only the calls under test are compared.
 */
package com.obvalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The engine's part: it makes the windows with its handle and calls the facebook methods. */
@RunWith(RobolectricTestRunner.class)
public class ObvaLioWindowTest
{
	final ObvaLioActivityWithFacebook game = ObvaLioActivityTest.start().get();

	@Test
	public void theGameWindowTakesTheScreenAndHandsInputToTheEngine()
	{
		// 42 is the handle that every engine call from this window carries.
		ObvaLioWindow window = new ObvaLioWindow(game, 42);
		window.realize();
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(game);
		// realize must make the window the first content child, sized to the display's pixels and
		// focused.
		assertSame(window, ((ViewGroup)game.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(metrics.widthPixels, window.getLayoutParams().width);
		assertEquals(metrics.heightPixels, window.getLayoutParams().height);
		assertTrue(window.hasFocus());
		// Clearing the log drops the game's start-up calls from the list compared below.
		ShadowLog.clear();

		// ACTION_DOWN comes through as action 0 and HOVER_MOVE as action 7.
		window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0));
		window.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 2, 0));
		// A key down also sends its character: Enter (66) as 10, Del (67) as 8, A (29) as 97; a
		// key up sends none.
		window.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		window.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		window.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		window.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// The multiple-key event with "hi" sends one character per letter, 104 and 105.
		window.onKeyMultiple(KeyEvent.KEYCODE_UNKNOWN, 1, new KeyEvent(0, "hi", 0, 0));
		window.surfaceDestroyed(window.getHolder());
		window.onWindowFocusChanged(false);
		assertFalse(window.isReadyToShow()); // Robolectric's SurfaceView has no Surface
		assertEquals(Arrays.asList("pointer 42 action 0", "pointer 42 action 7", "key 42 action 0 code 66", "char 42 10",
				"key 42 action 0 code 67", "char 42 8", "key 42 action 0 code 29", "char 42 97", "key 42 action 1 code 29",
				"char 42 104", "char 42 105", "surfaceDestroyed 42", "focus 42 false"), Engine.calls());

		InputMethodManager keyboard = game.getSystemService(InputMethodManager.class);
		// showKeyboard(true) shows the soft input and showKeyboard(false) hides it.
		window.showKeyboard(true);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		window.showKeyboard(false);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void theWebWindowSitsOnADimmedBackgroundThatBlocksTheViewsBeforeIt()
	{
		// A view with a button is added before the web window, so the test can check that its
		// focus is blocked.
		FrameLayout before = new FrameLayout(game);
		before.addView(new Button(game));
		game.addContentView(before, new FrameLayout.LayoutParams(10, 10));
		// 7 is the handle, and "ui:done" is the url reported when the window is closed.
		ObvaLioWebWindow web = new ObvaLioWebWindow(game, 7, 10, "ui:done");
		web.realize();
		ViewGroup background = (ViewGroup)web.getParent();
		assertSame(game.findViewById(android.R.id.content), background.getParent());
		DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(game);
		// The margins are the display size times 10 over 200; for example, a 480-pixel-wide
		// display gives a left margin of 24.
		assertEquals(metrics.widthPixels * 10 / 200, ((RelativeLayout.LayoutParams)web.getLayoutParams()).leftMargin);
		assertEquals(metrics.heightPixels * 10 / 200, ((RelativeLayout.LayoutParams)web.getLayoutParams()).topMargin);
		assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, before.getDescendantFocusability());
		ShadowLog.clear();

		((ImageButton)background.getChildAt(1)).performClick();
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		web.runScript("6*7", 5);
		// Feeding "42" to the callback of the script run with id 5 must give scriptResult 5 42.
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("42");
		assertEquals("6*7", shadowOf(web).getLastEvaluatedJavascript());
		// destroy must detach the background and give the earlier views their focus back.
		web.destroy();
		assertNull(background.getParent());
		assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, before.getDescendantFocusability());

		ObvaLioWebWindow plain = new ObvaLioWebWindow(game, 8);
		// Without a close url, back reports ui:back; after the html with a ui:close link is
		// loaded, back reports ui:close.
		plain.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		plain.loadHtml("<a href='ui:close'>x</a>");
		plain.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("url 7 ui:done", "url 7 ui:done", "scriptResult 5 42", "url 8 ui:back", "url 8 ui:close"), Engine.calls());

		// A file url outside android_asset must leave both file-access settings off, while an
		// asset url turns both on.
		plain.loadUrl("file:///sdcard/xpromo/offer.html");
		assertFalse(plain.getSettings().getAllowUniversalAccessFromFileURLs() || plain.getSettings().getAllowFileAccessFromFileURLs());
		plain.loadUrl("file:///android_asset/offer.html");
		assertTrue(plain.getSettings().getAllowUniversalAccessFromFileURLs() && plain.getSettings().getAllowFileAccessFromFileURLs());
	}

	@Test
	public void aTabletGetsATabletUserAgent()
	{
		// The xlarge qualifier makes the screen a tablet's, whose user agent must contain " like
		// Xoom)".
		RuntimeEnvironment.setQualifiers("xlarge");
		assertTrue(new ObvaLioWebWindow(game).getSettings().getUserAgentString().contains(" like Xoom)"));
	}

	@Test
	public void facebookLogsInShowsDialogsAndLogsOut()
	{
		game.facebookInit("app");
		// Before login there is no connection, logout returns false and the token is empty.
		assertFalse(game.facebookIsConnected());
		assertFalse(game.facebookLogout());
		assertEquals("", game.facebookGetAccessToken());

		// Login must end with facebookLoginCompleted true and leave a token.
		game.facebookLogin();
		assertEquals("facebookLoginCompleted true", Engine.calls().get(Engine.calls().size() - 1));
		assertFalse(game.facebookGetAccessToken().isEmpty());

		game.facebookShowDialog("apprequests", "{\"message\":\"Play with me\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Dismissing the apprequests dialog reports true. A feed with invalid JSON shows no new
		// dialog and reports false.
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
		game.facebookShowDialog("feed", "not json");
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("facebookLoginCompleted true", "facebookDialogCompleted true", "facebookDialogCompleted false"),
				Engine.calls().subList(Engine.calls().size() - 3, Engine.calls().size()));

		// Logout returns true and leaves no connection.
		assertTrue(game.facebookLogout());
		assertFalse(game.facebookIsConnected());
	}
}
