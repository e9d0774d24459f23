/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** The proxy to the download service. */
public interface n
{
	void a(Messenger client);

	void c();

	void abortDownload();

	void setDownloadFlags(int flags);

	void continueDownload();
}
