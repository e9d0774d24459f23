/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): called members only. It signs
 * in locally when a login dialog is allowed, as a user who accepts, and opens nothing without one.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** Follows the activity's lifecycle; it logs each call. */
public class UiLifecycleHelper
{
	/**
	 * Ignored here; the SDK helper relays session changes to callback.
	 */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback)
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		Log.i("Facebook", "onCreate");
	}

	public void onResume()
	{
		Log.i("Facebook", "onResume");
	}

	public void onPause()
	{
		Log.i("Facebook", "onPause");
	}

	public void onStop()
	{
		Log.i("Facebook", "onStop");
	}

	public void onDestroy()
	{
		Log.i("Facebook", "onDestroy");
	}

	public void onSaveInstanceState(Bundle outState)
	{
		Log.i("Facebook", "onSaveInstanceState");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("Facebook", "onActivityResult " + requestCode + " " + resultCode);
	}
}
