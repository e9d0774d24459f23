/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): called members only. It signs
 * in locally when a login dialog is allowed, as a user who accepts, and opens nothing without one.
 */
package com.facebook;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class Session
{
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CLOSED;
	private String accessToken;

	public static Session getActiveSession()
	{
		return activeSession;
	}

	/** Opens a session through the login dialog; without it there is no cached token to open. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback)
	{
		Log.i("Facebook", "openActiveSession " + allowLoginUI + " " + permissions);
		// Always null here; the SDK still opens a token cached from an earlier login.
		if(!allowLoginUI)
			return null;
		Session session = new Session();
		session.state = SessionState.OPENED;
		session.accessToken = UUID.randomUUID().toString();
		activeSession = session;
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened()
	{
		return state == SessionState.OPENED;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void closeAndClearTokenInformation()
	{
		state = SessionState.CLOSED;
		accessToken = null;
	}
}
