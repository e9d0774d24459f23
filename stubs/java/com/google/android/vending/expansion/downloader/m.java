/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** The downloader's client callbacks. */
public interface m
{
	void a(int state);

	void a(Messenger service);

	/**
	 * Never called: this stub sends no progress.
	 */
	void a(DownloadProgressInfo progress);
}
