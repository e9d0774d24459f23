/*
 * Dialog button handler that sets the download flags to 1, resumes the download through the
 * launcher's downloader service and then closes the dialog.
 */
package com.obvalio;

import android.content.DialogInterface;

/* package */ class RetryClickListener implements DialogInterface.OnClickListener
{
	final KDLauncherActivity activity;
	
	RetryClickListener(KDLauncherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.downloaderService.setDownloadFlags(1);
		activity.downloaderService.continueDownload();
		dialog.dismiss();
	}
}
