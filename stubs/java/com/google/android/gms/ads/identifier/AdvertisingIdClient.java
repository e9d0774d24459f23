/*
 * Stand-in for Google Play services' advertising ID client, which no registry here serves: called
 * members only. Play services are not on this device, so it answers as the client does then.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class AdvertisingIdClient
{
	public static final class Info
	{
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking)
		{
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId()
		{
			return id;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			return limitAdTracking;
		}
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException
	{
		Log.i("AdvertisingIdClient", "getAdvertisingIdInfo " + context.getPackageName());
		// The real client throws GooglePlayServicesNotAvailableException here instead.
		throw new IOException("Google Play services are not available");
	}
}
