/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): called members only. It signs
 * in locally when a login dialog is allowed, as a user who accepts, and opens nothing without one.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

/** A plain dialog that shows the action and its parameters, and completes when it is closed. */
public class WebDialog extends Dialog
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, final String action, final Bundle params, final OnCompleteListener listener)
	{
		super(context);
		setTitle(action);
		TextView text = new TextView(context);
		text.setText(params.toString());
		setContentView(text);
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Every dismiss succeeds with the params; the SDK reports a cancel as an error.
				if(listener != null)
					listener.onComplete(params, null);
			}
		});
	}

	public static class Builder
	{
		final Context context;
		final String action;
		final Bundle params;
		OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle params)
		{
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener)
		{
			this.listener = listener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(context, action, params, listener);
		}
	}
}
