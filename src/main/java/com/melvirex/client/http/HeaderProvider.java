/*
 * Supplies one header as a string key-value entry built from a Context.
 */
package com.melvirex.client.http;

import android.content.Context;

import java.util.Map;

public interface HeaderProvider
{
	public Map.Entry<String, String> getHeader(Context context);
}
