/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader;

/** Download progress: total bytes and bytes so far. */
public class DownloadProgressInfo
{
	public long a;
	public long b;
}
