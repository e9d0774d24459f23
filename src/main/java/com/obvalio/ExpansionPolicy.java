package com.obvalio;

import android.content.Context;

/**
 * The expansion download policy for Amazon builds (see KDDownloadService).
 */
class ExpansionPolicy implements com.google.android.vending.expansion.downloader.o
{
	/**
	 * The context is not kept; this policy holds no state.
	 */
	ExpansionPolicy(Context context)
	{
	}
}
