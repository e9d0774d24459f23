/*
 * Shows either a rich page, when the intent's rich extra is non-empty, or the page at the url
 * extra in a WebView with JavaScript enabled. In rich mode a centred spinner shows while
 * GetPageTask fetches the layout. onPageLoadSuccess swaps in the inflated view, and
 * onPageLoadFailed offers a retry dialog whose buttons come back to onClick. onPause detaches and
 * cancels an unfinished task, and onResume starts a fresh task for the same id.
 */
package com.arellomobile.android.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.arellomobile.android.push.utils.rich.RichPushUtils;

public class PushWebview extends Activity implements DialogInterface.OnClickListener
{
	/**
	 * Null or empty in web mode; onClick retries only when it is non-null.
	 */
	private String richPageId;

	private ViewGroup mRootView;
	private ProgressBar mProgressBar;

	/**
	 * The latest page task; pause and resume check it to cancel the load or start it again.
	 */
	private GetPageTask mGetPageTask;

	/**
	 * Add view into window
	 * 
	 * @param bytes layout stylesheet file in byte array
	 * @return v current view of layout
	 */
	private View addView(byte[] bytes)
	{
		// Clearing first also removes the spinner, so when no view can be built the screen is left
		// empty instead of showing loading.
		mRootView.removeAllViews();
		View v = null;
		if(bytes != null)
			v = getInflatedView(bytes);

		if(v!=null)
		{
			v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mRootView.addView(v);
		}
		return v;
	}

	/**
	 * Returned inflate view from byte array
	 * 
	 * @param bytes layout stylesheet file in byte array
	 * @return v View from stylesheet
	 */
	private View getInflatedView(byte[] bytes)
	{
		XmlResourceParser xmlResourceParser = RichPushUtils.getParser(bytes);
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated with no parent, so the match-parent layout params that addView sets are the
		// ones used.
		View v = layoutInflater.inflate(xmlResourceParser, null, false);
		return v;
	}

	/**
	 * Prepare environment for RichPush. Create GetPageTask and execute it with bid = richPageId
	 * 
	 * @param bid richPageId
	 */
	private void setRichPushContentView(String bid)
	{

		mRootView = new RelativeLayout(this);
		mRootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mProgressBar = new ProgressBar(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mProgressBar.setLayoutParams(layoutParams);

		mRootView.addView(mProgressBar);
		setContentView(mRootView);

		// The task holds this activity as its listener and reports back on the main thread when
		// done.
		mGetPageTask = new GetPageTask(this, this, bid);
		mGetPageTask.execute();
	}

	/**
	 * Create a new webView and add it to android:id/content
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewContentView()
	{
		WebView myWebView = new WebView(this);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Any link followed from this page is handed to HelloWebViewClient, which finishes this
        // activity.
        myWebView.setWebViewClient(new HelloWebViewClient(this));
        
        myWebView.reload();
        myWebView.loadUrl(url);
        setContentView(myWebView);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The positive button retries the rich page with a new task; the negative button, or the
		// positive one with no page id, closes the activity.
		if(which == DialogInterface.BUTTON_POSITIVE && richPageId != null)
		{
			mGetPageTask = new GetPageTask(this, this, richPageId);
			mGetPageTask.execute();
		}
		else
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String bid = intent.getStringExtra("rich");
		richPageId = bid;

		if(!TextUtils.isEmpty(bid))
		{
			setRichPushContentView(bid);
		}
		else
		{
			setWebViewContentView();
		}
	}

	/**
	 * Called when page is failed on load
	 */
	public void onPageLoadFailed()
	{
		// getIdentifier returns 0 for a missing string, so each text falls back to built-in
		// English wording, and a missing title is simply left out.
		int pwTitle = getResources().getIdentifier("pw_title", "string", getPackageName());
		int pwLoadFailed = getResources().getIdentifier("pw_rich_page_load_failed", "string", getPackageName());
		int pwTryAgain = getResources().getIdentifier("pw_try_again", "string", getPackageName());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(pwTitle != 0)
		{
			builder.setTitle(pwTitle);
		}
		if(pwLoadFailed != 0)
		{
			builder.setMessage(pwLoadFailed);
		}
		else
		{
			builder.setMessage("Can not load rich page");
		}

		if(pwTryAgain != 0)
		{
			builder.setPositiveButton(pwTryAgain, this);
		}
		else
		{
			builder.setPositiveButton("Try again", this);
		}

		builder.setNegativeButton(android.R.string.cancel, this);
		builder.show();
	}

	/**
	 * Called when page is successfully load
	 * 
	 * @param bytes layout file in byte array
	 * @param pageDesc page description
	 */
	public void onPageLoadSuccess(byte[] bytes, String pageDesc)
	{
		// A null view leaves the empty screen that addView produced and shows no dialog.
		View v = addView(bytes);
		if(v!= null)
			RichPushUtils.setRichPush(this, v, pageDesc);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The listener is detached before cancelling, so a task that still finishes cannot call
		// into this paused activity; a cancelled AsyncTask also skips onPostExecute.
		if(mGetPageTask != null && mGetPageTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetPageTask.setOnPageLoadListener(null);
			mGetPageTask.cancel(true);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A page load that the pause cancelled starts again
		if(mGetPageTask != null && mGetPageTask.isCancelled())
		{
			// A new task is built because an AsyncTask instance can be executed only once.
			mGetPageTask = new GetPageTask(this, this, richPageId);
			mGetPageTask.execute();
		}
	}
}
