/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader.a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.c;
import com.google.android.vending.expansion.downloader.o;

/** The download service: reports its state to the client that registered. */
public abstract class r extends Service
{
	static final String TAG = "Downloader";

	public abstract o a(Context context);

	public abstract String a();

	int state = 1;
	int flags;
	Messenger client;

	final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.i(TAG, "request " + msg.what + ", argument " + msg.arg1);
			switch(msg.what)
			{
			case c.REGISTER: client = msg.replyTo; break;
			case c.REQUEST_STATE: report(); break;
			case c.ABORT: setState(18); break;
			case c.SET_FLAGS: flags = msg.arg1; break;
			case c.CONTINUE: checkLicence(); break;
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent)
	{
		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i(TAG, "start: policy " + a(this) + ", alarm receiver " + a());
		checkLicence();
		return START_NOT_STICKY;
	}

	/** The licence server cannot be had: the check always refuses. */
	void checkLicence()
	{
		setState(2);
		Log.w(TAG, "licence check refused");
		setState(15);
	}

	void setState(int newState)
	{
		state = newState;
		report();
	}

	void report()
	{
		if(client == null)
			return;
		try
		{
			client.send(Message.obtain(null, c.STATE, state, 0));
		}
		catch(RemoteException e)
		{
			Log.e(TAG, "client gone", e);
		}
	}
}
