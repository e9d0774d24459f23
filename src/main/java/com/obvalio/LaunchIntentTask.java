/*
 * Runnable that logs any non-empty intent extras to stdout, starts the given intent from the
 * launcher activity and then finishes the launcher.
 */
package com.obvalio;

import android.content.Intent;
import android.os.Bundle;

class LaunchIntentTask implements Runnable
{
	final KDLauncherActivity activity;
	final Intent intent;

	LaunchIntentTask(KDLauncherActivity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	public void run()
	{
		Bundle extras = intent.getExtras();
		if (extras != null && !extras.isEmpty())
			System.out.println("Intent.extras = " + extras);
		
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0); // disable the transition animation
	}
}
