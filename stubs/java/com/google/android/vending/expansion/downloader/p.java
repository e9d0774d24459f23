/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/** The client stub: its messenger, connect and disconnect. */
public interface p
{
	Messenger a();

	void a(Context context);

	void b(Context context);
}
