package com.arellomobile.android.push.utils.rich;

/**
 * An image on the web.
 */
public class WebImage
{
	/**
	 * Read directly by WebImageTask. A malformed URL shows up only when the image loads.
	 */
	final String url;

	public WebImage(String url)
	{
		this.url = url;
	}
}
