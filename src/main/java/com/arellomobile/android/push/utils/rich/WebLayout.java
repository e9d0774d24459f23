package com.arellomobile.android.push.utils.rich;

import android.content.Context;

import com.arellomobile.android.push.request.RequestManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A rich page's layout template: compiled layout XML on the layout server.
 */
public class WebLayout
{
	/** The layout server: a setting. */
	public static volatile String host = "https://static.pushwoosh.com";

	/**
	 * The layout's full URL; host is not prefixed to it here.
	 */
	private final String url;

	public WebLayout(String url)
	{
		this.url = url;
	}

	public byte[] getLayout(Context context) throws IOException
	{
		// Blocks; any status but 200 throws IOException.
		return RequestManager.readAll((HttpURLConnection)new URL(url).openConnection());
	}
}
