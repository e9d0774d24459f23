/*
 * Fetches a rich page off the main thread: it sends a page request for the id synchronously, keeps
 * the page description, then downloads the layout XML named by the returned template id. Back on
 * the main thread, the bytes go to the PushWebview listener, or a failure is reported when no
 * bytes arrived. Passing null to setOnPageLoadListener makes both steps skip.
 */
package com.arellomobile.android.push;

import android.os.AsyncTask;

import com.arellomobile.android.push.request.GetPageRequest;
import com.arellomobile.android.push.request.RequestManager;
import com.arellomobile.android.push.utils.rich.WebLayout;

import java.util.Map;

import org.json.JSONException;

class GetPageTask extends AsyncTask<Void, Void, Void>
{

	private String richPageId;

	private PushWebview mPushWebview;
	private byte[] mBytes;
	private String mPageDesc;

	public GetPageTask(PushWebview cont, PushWebview page, String bid)
	{
		mPushWebview = page;
		richPageId = bid;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			GetPageRequest getPageRequest = new GetPageRequest(richPageId);
			if(mPushWebview != null)
			{
				Map<String, Object> parameters;
				try
				{
					parameters = getPageRequest.getParams(mPushWebview);
				}
				catch(JSONException e)
				{
					// A parameter error ends the task with no bytes, which onPostExecute then
					// reports as a failure.
					return null;
				}
				RequestManager.sendRequestSync(mPushWebview, parameters, getPageRequest);
				mPageDesc = getPageRequest.getPageDesc();
				WebLayout webLayout = new WebLayout(WebLayout.host + "/RichPush/Android/" + getPageRequest.getTemplateId() + ".xml");
				// Checked again because the listener may be cleared from the UI thread while the
				// request runs.
				if(mPushWebview != null)
				{
					mBytes = webLayout.getLayout(mPushWebview);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		if(mPushWebview != null)
		{
			if(mBytes != null)
			{
				mPushWebview.onPageLoadSuccess(mBytes, mPageDesc);
			}
			else
			{
				mPushWebview.onPageLoadFailed();
			}
		}
	}

	/**
	 * Setter for mPushWebview field
	 * 
	 * @param v PushWebview for setter
	 */
	public void setOnPageLoadListener(PushWebview v)
	{
		mPushWebview = v;
	}
}
