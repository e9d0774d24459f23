/*
 * Dialog button handler that only closes the dialog; it never uses the stored activity.
 */
package com.obvalio;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
	final KDLauncherActivity activity;
	
	DismissListener(KDLauncherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
