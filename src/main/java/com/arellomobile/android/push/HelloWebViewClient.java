/*
 * Sends each link followed in the web view out through a view intent.
 */
package com.arellomobile.android.push;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelloWebViewClient extends WebViewClient
{
    final PushWebview owner;

    HelloWebViewClient(PushWebview owner)
    {
        this.owner = owner;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
		// Finishes the activity and opens the URL with an ACTION_VIEW intent; returning true stops
		// the WebView from loading the URL itself.
		owner.finish();
    	
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		owner.startActivity(intent);
		return true;
    }
}
