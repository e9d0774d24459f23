/*
 * Reads the pending-intent extra from the broadcast and passes it to c.a together with the context
 * and KDDownloadService as the service class. A NameNotFoundException from that call is logged and
 * the broadcast ends there.
 */
package com.obvalio;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The downloader's alarm: starts the download service again while the expansion files are still
 * required.
 */
public class KDDownloadReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			// Null when the broadcast carries no such extra; it is passed on as it is.
			PendingIntent notification = intent.getParcelableExtra(com.google.android.vending.expansion.downloader.c.EXTRA_PENDING_INTENT);
			com.google.android.vending.expansion.downloader.c.a(context, notification, KDDownloadService.class);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			Log.e("g5launcher", "Cannot find own package!", e);
		}
	}
}
