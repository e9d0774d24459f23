/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/** Starts the download service and connects a client to it. */
public class c
{
	// Messages to the service
	public static final int REGISTER = 1;
	public static final int REQUEST_STATE = 2;
	public static final int ABORT = 3;
	public static final int SET_FLAGS = 4;
	public static final int CONTINUE = 5;
	// Messages to the client
	public static final int STATE = 10;

	public static final String EXTRA_PENDING_INTENT = "EXTRA_PENDING_INTENT";

	/** Starts the service; answers 1 (licence check required): nothing is ever downloaded. */
	public static int a(Context context, PendingIntent notification, Class<?> service) throws PackageManager.NameNotFoundException
	{
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		context.startService(new Intent(context, service).putExtra(EXTRA_PENDING_INTENT, notification));
		// The library answers 0 when no download is needed; this stub never does.
		return 1;
	}

	public static p a(final m client, final Class<?> service)
	{
		return new p()
		{
			final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg)
				{
					if(msg.what == STATE)
						client.a(msg.arg1);
				}
			});
			final ServiceConnection connection = new ServiceConnection()
			{
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder)
				{
					client.a(new Messenger(binder));
				}

				@Override
				public void onServiceDisconnected(ComponentName name)
				{
				}
			};
			boolean bound;

			@Override
			public Messenger a()
			{
				return messenger;
			}

			@Override
			public void a(Context context)
			{
				bound = context.bindService(new Intent(context, service), connection, Context.BIND_AUTO_CREATE);
			}

			@Override
			public void b(Context context)
			{
				if(bound)
					context.unbindService(connection);
				bound = false;
			}
		};
	}
}
