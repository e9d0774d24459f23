package com.obvalio;

import android.content.Context;

/**
 * The expansion download policy for every build but Amazon's (see KDDownloadService).
 */
class DefaultExpansionPolicy implements com.google.android.vending.expansion.downloader.o
{
	/**
	 * The context is not kept; this policy holds no state.
	 */
	DefaultExpansionPolicy(Context context)
	{
	}
}
