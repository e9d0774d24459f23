/*
 * Robolectric tests of the push web page and rich page screens, served by a LocalServer that
 * answers fixed paths with files and JSON. Before each test, the layout host and the page request
 * URL point at that server. The tests check that a plain URL loads in a web view and that links
 * open outside the app. They check that a failed rich page offers to retry and, once retried, is
 * inflated and filled. A load cut off by a pause resumes, and a web image shows its placeholder,
 * then either the image or the fallback.
 */
package com.arellomobile.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arellomobile.android.push.request.RequestManager;
import com.arellomobile.android.push.utils.rich.WebImageView;
import com.arellomobile.android.push.utils.rich.WebLayout;
import com.obvalio.Engine;
import com.obvalio.LocalServer;
import com.obvalio.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushWebviewTest
{
	/**
	 * A new server for each test, closed after it.
	 */
	final LocalServer server = new LocalServer();

	@Before
	public void serve() throws Exception
	{
		// The layout already compiled into the target folder, because RichPushUtils.getParser
		// reads compiled layout XML, not source XML.
		server.answers.put("/RichPush/Android/rich_page.xml", Files.readAllBytes(Paths.get("target/test-layout/res/layout/rich_page.xml")));
		server.answers.put("/image.png", Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png")));
		// Its templateId, rich_page, names the layout path served above, and the tags title and
		// picture name views in that layout.
		server.answers.put("/getPage", ("{\"templateId\":\"rich_page\",\"pageDesc\":{\"title\":\"Hello\",\"picture\":\"" + server.url("/image.png") + "\"}}").getBytes());
		// Both settings are static and volatile, so the screen's background threads read the local
		// addresses.
		WebLayout.host = server.url("");
		RequestManager.serverUrl = server.url("/getPage");
	}

	@After
	public void stop()
	{
		server.close();
	}

	@Test
	public void aWebPageLoadsWithJavaScriptAndALinkOpensOutside()
	{
		PushWebview page = Robolectric.buildActivity(PushWebview.class, new Intent().putExtra("url", "https://example.org/news")).setup().get();
		WebView web = (WebView)((ViewGroup)page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The url extra is loaded as it is, with JavaScript turned on.
		assertEquals("https://example.org/news", shadowOf(web).getLastLoadedUrl());

		// Following a link starts an ACTION_VIEW intent for it and finishes the screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/more");
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("https://example.org/more"), opened.getData());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aRichPageIsFetchedInflatedAndFilledOrOffersToTryAgain() throws Exception
	{
		// The server has no answer for /fails, so the first page request fails.
		RequestManager.serverUrl = server.url("/fails");
		PushWebview page = Robolectric.buildActivity(PushWebview.class, new Intent().putExtra("rich", "42")).setup().get();
		ViewGroup root = (ViewGroup)((ViewGroup)page.findViewById(android.R.id.content)).getChildAt(0);
		// A progress bar shows while the request is outstanding.
		assertTrue(root.getChildAt(0) instanceof ProgressBar);
		// The failure is reported on another thread, so the test waits for the retry dialog.
		Engine.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// Pointed back at a working path before the retry, so the second attempt succeeds.
		RequestManager.serverUrl = server.url("/getPage");
		((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The title view appears only once the layout is inflated, then its text is filled from
		// pageDesc.
		Engine.await(() -> root.findViewWithTag("title") != null);
		assertEquals("Hello", ((TextView)root.findViewWithTag("title")).getText().toString());
		WebImageView picture = root.findViewWithTag("picture");
		// The picture's bitmap comes from a separate download, so it is awaited on its own.
		Engine.await(() -> picture.getDrawable() instanceof BitmapDrawable);

		// Resetting makes the next latest dialog the one that onPageLoadFailed opens.
		ShadowAlertDialog.reset();
		page.onPageLoadFailed();
		((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The finish is posted to the main looper, so it runs only once the looper is idled.
		ShadowLooper.idleMainLooper();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aRichPageStillLoadingWhenPausedLoadsWhenResumed() throws Exception
	{
		ActivityController<PushWebview> page;
		// A socket with a backlog of one that accepts a connection but never answers it, so the
		// page's first request hangs.
		try(ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			RequestManager.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/getPage";
			page = Robolectric.buildActivity(PushWebview.class, new Intent().putExtra("rich", "42")).setup();
			// accept returns only once the page has connected, so the pause below comes while the
			// load is still in progress.
			try(Socket loading = silent.accept())
			{
				RequestManager.serverUrl = server.url("/getPage");
				// Resuming while the first request hangs makes the page load again, this time from
				// the working server.
				page.pause().resume();
			}
		}
		ViewGroup root = (ViewGroup)((ViewGroup)page.get().findViewById(android.R.id.content)).getChildAt(0);
		// The closed socket ends the first request, and the page still ends up filled.
		Engine.await(() -> root.findViewWithTag("title") != null);
	}

	@Test
	public void aWebImageShowsItsPlaceholderThenTheImageOrTheFallback() throws Exception
	{
		PushWebview page = Robolectric.buildActivity(PushWebview.class, new Intent().putExtra("url", "about:blank")).setup().get();
		WebImageView view = new WebImageView(page);
		List<Boolean> loaded = new ArrayList<Boolean>();
		// Until the download finishes, the placeholder, logo, is shown.
		view.setImageUrl(server.url("/image.png"), android.R.drawable.ic_delete, R.drawable.logo, bitmap -> loaded.add(bitmap != null));
		assertEquals(R.drawable.logo, shadowOf(view.getDrawable()).getCreatedFromResId());
		// The same view is given a new URL at once, so only one of the two loads reports.
		view.setImageUrl(server.url("/image.png"), android.R.drawable.ic_delete, R.drawable.logo, bitmap -> loaded.add(bitmap != null));
		Engine.await(() -> loaded.size() == 1);
		assertTrue(view.getDrawable() instanceof BitmapDrawable);

		// A path the server cannot answer ends with the fallback drawable, ic_delete.
		view.setImageUrl(server.url("/nothing-here"), android.R.drawable.ic_delete, R.drawable.logo, bitmap -> loaded.add(bitmap != null));
		Engine.await(() -> loaded.size() == 2);
		assertEquals(page.getDrawable(android.R.drawable.ic_delete).getConstantState(), view.getDrawable().getConstantState());
		// Exactly two reports, true then false: the first call's load never reported, because the
		// second call replaced it.
		assertEquals(Arrays.asList(true, false), loaded);
	}
}
