package com.arellomobile.android.push.utils.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageView that downloads its image on a pool of four threads shared by all instances; each view
 * tracks one task.
 */
public class WebImageView extends ImageView
{
	private static final int LOADING_THREADS = 4;
	/**
	 * Replaced as a whole by cancelAllTasks.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(LOADING_THREADS);

	private WebImageTask currentTask;

	public WebImageView(Context context)
	{
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Cancel all loading tasks
	 */
	public static void cancelAllTasks()
	{
		// shutdownNow interrupts running downloads and drops queued ones; a shut-down executor
		// rejects new work, so a fresh pool follows.
		threadPool.shutdownNow();
		threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
	}

	/**
	 * Set image from portal
	 * 
	 * @param image image model built from web url
	 */
	public void setImage(WebImage image)
	{
		// Overloads pass null for any omitted resource or listener; null means that step is
		// skipped.
		setImage(image, null, null, null);
	}

	/**
	 * Set image from portal and runs some works after download
	 * 
	 * @param image image model built from web url
	 * @param completeListener listener for some works after download
	 */
	public void setImage(WebImage image, WebImageTask.OnCompleteListener completeListener)
	{
		setImage(image, null, null, completeListener);
	}

	/**
	 * Set image from portal and sets error or placeholder image if error occurs
	 * 
	 * @param image image model built from web url
	 * @param fallbackResource fallback image for download image
	 */
	public void setImage(WebImage image, Integer fallbackResource)
	{
		// One resource serves as both placeholder and fallback.
		setImage(image, fallbackResource, fallbackResource, null);
	}

	/**
	 * Set image from portal, sets error or placeholder image if error occurs and runs some works after download
	 * 
	 * @param image image model built from web url
	 * @param fallbackResource fallback image for download image
	 * @param completeListener listener for some works after download
	 */
	public void setImage(WebImage image, Integer fallbackResource, WebImageTask.OnCompleteListener completeListener)
	{
		setImage(image, fallbackResource, fallbackResource, completeListener);
	}

	/**
	 * Set image from portal and sets error or placeholder image before download
	 * 
	 * @param image image model built from web url
	 * @param fallbackResource fallback image for download image
	 * @param placeholderResource placeholder image shown before download
	 */
	public void setImage(WebImage image, Integer fallbackResource, Integer placeholderResource)
	{
		setImage(image, fallbackResource, placeholderResource, null);
	}

	/**
	 * Set image from portal, sets error or placeholder image before download and runs some works after download
	 * 
	 * @param image image model built from web url
	 * @param fallbackResource fallback image for download image
	 * @param placeholderResource placeholder image shown before download
	 * @param completeListener listener for some works after download
	 */
	public void setImage(final WebImage image, final Integer fallbackResource, Integer placeholderResource, final WebImageTask.OnCompleteListener completeListener)
	{
		// The placeholder shows at once, before the download starts.
		if(placeholderResource != null)
		{
			setImageResource(placeholderResource);
		}

		// The earlier task is cancelled so only the latest request is tracked by this view.
		if(currentTask != null)
		{
			currentTask.cancel();
			currentTask = null;
		}

		currentTask = new WebImageTask(getContext(), image);
		currentTask.setOnCompleteHandler(new WebImageTask.OnCompleteHandler()
		{
			@Override
			public void onComplete(Bitmap bitmap)
			{
				// With a null bitmap the current image stays unless a fallback is given.
				if(bitmap != null)
				{
					setImageBitmap(bitmap);
					// The new bitmap may differ in size, so layout is redone.
					requestLayout();
				}
				else if(fallbackResource != null)
				{
					setImageResource(fallbackResource);
				}

				// The listener is told in every case, with null when the download failed.
				if(completeListener != null)
				{
					completeListener.onComplete(bitmap);
				}
			}
		});
		threadPool.execute(currentTask);
	}

	/**
	 * Set image from some url
	 * 
	 * @param url web url of image
	 */
	public void setImageUrl(String url)
	{
		// All URL overloads wrap the string in a WebImage and delegate to the matching setImage.
		setImage(new WebImage(url));
	}

	/**
	 * Set image from url and runs some works after download
	 * 
	 * @param url web url of image
	 * @param completeListener listener for some works after download
	 */
	public void setImageUrl(String url, WebImageTask.OnCompleteListener completeListener)
	{
		setImage(new WebImage(url), completeListener);
	}

	/**
	 * Set image from url and sets error or placeholder image if error occurs
	 * 
	 * @param url web url of image
	 * @param fallbackResource fallback image for download image
	 */
	public void setImageUrl(String url, Integer fallbackResource)
	{
		setImage(new WebImage(url), fallbackResource);
	}

	/**
	 * Set image from url, sets error or placeholder image if error occurs and runs some works after download
	 * 
	 * @param url web url of image
	 * @param fallbackResource fallback image for download image
	 * @param completeListener listener for some works after download
	 */
	public void setImageUrl(String url, Integer fallbackResource, WebImageTask.OnCompleteListener completeListener)
	{
		setImage(new WebImage(url), fallbackResource, completeListener);
	}

	/**
	 * Set image from url and sets error or placeholder image before download
	 * 
	 * @param url web url of image
	 * @param fallbackResource fallback image for download image
	 * @param placeholderResource placeholder image shown before download
	 */
	public void setImageUrl(String url, Integer fallbackResource, Integer placeholderResource)
	{
		setImage(new WebImage(url), fallbackResource, placeholderResource);
	}

	/**
	 * Set image from url, sets error or placeholder image before download and runs some works after download
	 * 
	 * @param url web url of image
	 * @param fallbackResource fallback image for download image
	 * @param placeholderResource placeholder image shown before download
	 * @param completeListener listener for some works after download
	 */
	public void setImageUrl(String url, Integer fallbackResource, Integer placeholderResource, WebImageTask.OnCompleteListener completeListener)
	{
		setImage(new WebImage(url), fallbackResource, placeholderResource, completeListener);
	}
}
