/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/** Makes the proxy that sends the client's requests to the download service. */
public class h
{
	public static n a(final Messenger service)
	{
		return new n()
		{
			void send(int what, int arg, Messenger replyTo)
			{
				Message msg = Message.obtain(null, what, arg, 0);
				msg.replyTo = replyTo;
				try
				{
					service.send(msg);
				}
				catch(RemoteException e)
				{
					Log.e("Downloader", "service gone", e);
				}
			}

			@Override
			public void a(Messenger client)
			{
				send(c.REGISTER, 0, client);
			}

			@Override
			public void c()
			{
				send(c.REQUEST_STATE, 0, null);
			}

			@Override
			public void abortDownload()
			{
				send(c.ABORT, 0, null);
			}

			@Override
			public void setDownloadFlags(int flags)
			{
				send(c.SET_FLAGS, flags, null);
			}

			@Override
			public void continueDownload()
			{
				send(c.CONTINUE, 0, null);
			}
		};
	}
}
