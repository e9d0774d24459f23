package com.obvalio;

import android.app.Activity;
import android.os.Handler;

/**
 * The base of the game activity: the handler that runs its work on the main thread.
 */
public class BaseNativeActivity extends Activity
{
	/**
	 * Built with the activity, so it is bound to the creating thread's looper.
	 */
	protected final Handler m_Handler = new Handler();
}
