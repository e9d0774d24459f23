/*
 * Dialog button handler that opens the system Wi-Fi settings screen and does not dismiss the
 * dialog.
 */
package com.obvalio;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener
{
	final KDLauncherActivity activity;
	
	WifiSettingsClickListener(KDLauncherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
