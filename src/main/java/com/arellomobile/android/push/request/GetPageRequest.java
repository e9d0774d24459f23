package com.arellomobile.android.push.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the push server for a rich page: its description and the layout template it fills.
 */
public class GetPageRequest
{
	/**
	 * The page's id, sent to the server as richPageId.
	 */
	private final String pageId;
	private String pageDesc;
	private String templateId;

	public GetPageRequest(String pageId)
	{
		this.pageId = pageId;
	}

	public Map<String, Object> getParams(Context context) throws JSONException
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("application", context.getPackageName());
		params.put("richPageId", pageId);
		return params;
	}

	/** The server's answer: {"templateId": ..., "pageDesc": {...}}. */
	void parseResponse(JSONObject response) throws JSONException
	{
		// Both keys are required. templateId is set before pageDesc is read, so a missing pageDesc
		// throws after templateId has changed.
		templateId = response.getString("templateId");
		// Kept as JSON text, which RichPushUtils.setRichPush parses again.
		pageDesc = response.getJSONObject("pageDesc").toString();
	}

	public String getPageDesc()
	{
		return pageDesc;
	}

	public String getTemplateId()
	{
		return templateId;
	}
}
