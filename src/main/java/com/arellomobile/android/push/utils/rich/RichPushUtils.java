package com.arellomobile.android.push.utils.rich;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RichPushUtils
{
	/**
	 * A parser over compiled layout XML, as aapt writes it.
	 */
	public static XmlResourceParser getParser(byte[] bytes)
	{
		// XmlBlock is hidden platform API reached by reflection. A missing class, constructor or
		// method becomes IllegalStateException.
		try
		{
			Class<?> xmlBlock = Class.forName("android.content.res.XmlBlock");
			Constructor<?> constructor = xmlBlock.getDeclaredConstructor(byte[].class);
			constructor.setAccessible(true);
			Method newParser = xmlBlock.getDeclaredMethod("newParser");
			newParser.setAccessible(true);
			return (XmlResourceParser)newParser.invoke(constructor.newInstance(bytes));
		}
		catch(Exception e)
		{
			throw new IllegalStateException("Cannot read the layout", e);
		}
	}

	/**
	 * Fills the page's views from its description: a JSON object whose keys are view tags; a text
	 * view takes the text and a web image view the image's URL.
	 */
	public static void setRichPush(Activity activity, View view, String pageDesc)
	{
		try
		{
			// Bad JSON is logged and dropped. If a later key fails, views filled from earlier keys
			// keep their new values.
			JSONObject desc = new JSONObject(pageDesc);
			for(Iterator<String> keys = desc.keys(); keys.hasNext(); )
			{
				String tag = keys.next();
				View target = view.findViewWithTag(tag);
				// WebImageView is tested before TextView. Keys with no view by that tag, or a view
				// of another kind, are skipped.
				if(target instanceof WebImageView)
					((WebImageView)target).setImageUrl(desc.getString(tag));
				else if(target instanceof TextView)
					((TextView)target).setText(desc.getString(tag));
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
