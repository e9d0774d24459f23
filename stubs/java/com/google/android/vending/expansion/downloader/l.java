/*
 * Stand-in for Google Play's expansion file downloader (the library cannot be had here): called
 * members only. Its licence check always refuses, so it downloads nothing.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

/** Expansion file helpers. */
public class l
{
	public static String a(Context context)
	{
		return context.getObbDir().getAbsolutePath();
	}

	/** Whether the expansion file is there with that size; a file of another size may be deleted. */
	public static boolean a(Context context, String name, long size, boolean deleteOnMismatch)
	{
		File file = new File(a(context), name);
		if(file.length() == size && file.isFile())
			return true;
		if(deleteOnMismatch)
			file.delete();
		return false;
	}

	/** The text of a download state. */
	public static int a(int state)
	{
		switch(state)
		{
		case 1: return R.string.state_idle;
		case 2: return R.string.state_fetching_url;
		case 3: return R.string.state_connecting;
		case 4: return R.string.state_downloading;
		case 5: return R.string.state_completed;
		case 7: return R.string.state_paused_by_request;
		case 8:
		case 9: return R.string.state_paused_need_cellular_permission;
		case 12: return R.string.state_paused_roaming;
		case 14: return R.string.state_paused_sdcard_unavailable;
		case 15: return R.string.state_failed_unlicensed;
		case 16: return R.string.state_failed_fetching_url;
		case 18: return R.string.state_failed_cancelled;
		// States with no case here, as 6 or 17, fall to the failure text; the library gives them
		// their own.
		default: return R.string.state_failed;
		}
	}
}
