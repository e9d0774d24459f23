/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): called members only. It signs
 * in locally when a login dialog is allowed, as a user who accepts, and opens nothing without one.
 */
package com.facebook;

public class FacebookException extends RuntimeException
{
	public FacebookException(String message)
	{
		super(message);
	}
}
