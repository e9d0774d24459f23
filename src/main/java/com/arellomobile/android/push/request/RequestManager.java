/*
 * Fetches JSON from the push server and reads answer bodies for the rest of the push code.
 * sendRequestSync posts the request's parameters to serverUrl, then hands the parsed answer to
 * GetPageRequest.parseResponse, which fills in its template id and page description. readAll
 * accepts only an HTTP 200 answer, reads its body into memory and always disconnects.
 */
package com.arellomobile.android.push.request;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager
{
	/** The push server's page address: a setting. */
	public static volatile String serverUrl = "https://push.obvalio.com/json/getPage";

	/**
	 * Posts the parameters as JSON and hands the JSON answer to the request; an error answer or none
	 * throws.
	 */
	public static void sendRequestSync(Context context, Map<String, Object> params, GetPageRequest request) throws IOException, JSONException
	{
		HttpURLConnection connection = (HttpURLConnection)new URL(serverUrl).openConnection();
		// Turning output on makes HttpURLConnection send a POST with the JSON as its body.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try(OutputStream out = connection.getOutputStream())
		{
			// JSONObject(Map) turns each entry into a member, so {application, richPageId} goes
			// out as one JSON object.
			out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
		}
		// A non-200 answer throws in readAll before any parsing, so parseResponse only ever sees
		// the body of a successful answer.
		request.parseResponse(new JSONObject(new String(readAll(connection), StandardCharsets.UTF_8)));
	}

	/** The body of a successful answer. */
	public static byte[] readAll(HttpURLConnection connection) throws IOException
	{
		try
		{
			// For example, a 404 throws an IOException whose message is the URL followed by
			// "answered 404".
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(connection.getURL() + " answered " + connection.getResponseCode());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try(InputStream in = connection.getInputStream())
			{
				byte[] buffer = new byte[8192];
				// InputStream.read returns -1 at the end of the stream, which ends the loop.
				for(int read; (read = in.read(buffer)) > 0; )
					body.write(buffer, 0, read);
			}
			return body.toByteArray();
		}
		finally
		{
			// Runs on success and on the throw alike, so the connection is released either way.
			connection.disconnect();
		}
	}
}
