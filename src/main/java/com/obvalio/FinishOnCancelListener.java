/*
 * Dialog cancel handler that finishes the launcher activity whenever the dialog is cancelled.
 */
package com.obvalio;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
	final KDLauncherActivity activity;
	
	FinishOnCancelListener(KDLauncherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.finish();
	}

}
