/*
 * Dialog button handler that closes the dialog and finishes the launcher activity. When the
 * activity holds a downloader service, it also aborts that download.
 */
package com.obvalio;

import android.content.DialogInterface;

class DismissFinishCleanupListener implements DialogInterface.OnClickListener
{
	final KDLauncherActivity activity;
	
	DismissFinishCleanupListener(KDLauncherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
		if(activity.downloaderService != null)
			activity.downloaderService.abortDownload();
	}
}
