/*
 * Dialog button handler that closes the dialog and then finishes the launcher activity.
 */
package com.obvalio;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener
{
	final KDLauncherActivity activity;
	
	DismissAndFinishListener(KDLauncherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
