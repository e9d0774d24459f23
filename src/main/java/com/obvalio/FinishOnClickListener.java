/*
 * Dialog button handler that finishes the launcher activity without dismissing the dialog first.
 */
package com.obvalio;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
	final KDLauncherActivity activity;
	
	FinishOnClickListener(KDLauncherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
