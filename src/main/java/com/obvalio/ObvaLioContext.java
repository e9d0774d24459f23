/*
 * Links the engine's native code to its activity and store. start must come before stop or
 * onActivityResult, since both use m_Store. Every change in a purchase request's state is passed
 * to the native side. showDialog reads its message from an asset.
 */
package com.obvalio;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The Java side of the engine: its activity, its store, and the main thread's handler.
 */
public class ObvaLioContext implements ObvaLioStore.Context
{
	/**
	 * Any thread can post work here, and it runs on the main thread.
	 */
	public static final Handler dispatchMainHandler = new Handler(Looper.getMainLooper());

	private final ObvaLioActivity m_Activity;
	KDStore m_Store;

	private native void onRequestStateChangedNative(PurchaseRequest request);

	ObvaLioContext(ObvaLioActivity activity)
	{
		m_Activity = activity;
	}

	void start()
	{
		// Creating the store also binds the billing service.
		m_Store = new KDStore(this);
	}

	void stop()
	{
		m_Store.dispose();
	}

	void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The store's boolean answer is not used here.
		m_Store.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The closing dialog, whose text the game ships in the asset close_dialog.txt.
	 */
	void showDialog(AssetManager assets)
	{
		// The \A delimiter makes the Scanner return the whole asset as one token; an empty asset
		// makes next() throw NoSuchElementException, which is not caught.
		try(InputStream in = assets.open("close_dialog.txt"); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A"))
		{
			new AlertDialog.Builder(m_Activity).setMessage(text.next()).setPositiveButton(android.R.string.ok, null).show();
		}
		catch(IOException e)
		{
			Log.e("ObvaLio", "no closing dialog", e);
		}
	}

	public ObvaLioActivity getActivity()
	{
		return m_Activity;
	}

	@Override
	public ObvaLioContext getNative()
	{
		return this;
	}

	@Override
	public void onRequestStateChanged(PurchaseRequest request)
	{
		// Passes the request object itself, so the native side reads its current fields.
		onRequestStateChangedNative(request);
	}
}
