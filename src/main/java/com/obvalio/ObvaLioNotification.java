package com.obvalio;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public class ObvaLioNotification
{
	/**
	 * Clears the game's notifications left from before, as the game starts.
	 */
	public static void init(Activity activity)
	{
		((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
