/*
 * Declares a single no-argument refresh operation for implementing classes to provide.
 */
package com.ads.sdk;

public interface Refreshable
{
	public void refresh();
}
