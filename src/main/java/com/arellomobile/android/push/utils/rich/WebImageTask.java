/*
 * Loads one image off the main thread: run fetches the URL through RequestManager.readAll, decodes
 * the bytes, and posts the outcome to the main looper. Any fetch or decode failure becomes a null
 * bitmap. The handler and the cancelled flag are read only when the posted callback runs.
 */
package com.arellomobile.android.push.utils.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arellomobile.android.push.request.RequestManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes an image, then reports it on the main thread, or null when that fails. A
 * cancelled task reports nothing.
 */
public class WebImageTask implements Runnable
{
	public interface OnCompleteHandler
	{
		void onComplete(Bitmap bitmap);
	}

	public interface OnCompleteListener
	{
		void onComplete(Bitmap bitmap);
	}

	/**
	 * Bound to the main looper, so completions run on the main thread whichever thread runs the
	 * task.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final WebImage image;
	private OnCompleteHandler onCompleteHandler;
	/**
	 * Volatile because cancel may be called on a different thread from the one that reads it.
	 */
	private volatile boolean cancelled;

	public WebImageTask(Context context, WebImage image)
	{
		this.image = image;
	}

	public void setOnCompleteHandler(OnCompleteHandler handler)
	{
		onCompleteHandler = handler;
	}

	public void cancel()
	{
		cancelled = true;
	}

	@Override
	public void run()
	{
		Bitmap bitmap = null;
		try
		{
			// A non-200 answer throws inside readAll and lands in the catch, leaving bitmap null.
			byte[] bytes = RequestManager.readAll((HttpURLConnection)new URL(image.url).openConnection());
			// decodeByteArray returns null for bytes it cannot decode, which is reported the same
			// way as a failed fetch.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		catch(Exception e)
		{
			Log.w("WebImageTask", "Cannot load " + image.url + ": " + e);
		}
		final Bitmap result = bitmap;
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Checked at delivery time on the main thread, so cancelling or clearing the
				// handler before the post runs suppresses the report.
				if(!cancelled && onCompleteHandler != null)
					onCompleteHandler.onComplete(result);
			}
		});
	}
}
