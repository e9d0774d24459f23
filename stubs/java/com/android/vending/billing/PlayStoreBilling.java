/*
 * Stand-in for Google Play's billing service: it answers unpaid. No product has details, no buy
 * intent is given (user cancelled) and nothing is owned to consume, until a test's own call makes
 * it sell a product or own a purchase. It logs what it is given.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PlayStoreBilling extends IInAppBillingService.Stub
{
	static final String TAG = "PlayStoreBilling";

	final Context context;
	final Set<String> forSale = new HashSet<String>();
	final Set<String> owned = new HashSet<String>();

	public PlayStoreBilling(Context context)
	{
		this.context = context;
	}

	public void sell(String productId)
	{
		forSale.add(productId);
	}

	public void own(String purchaseToken)
	{
		owned.add(purchaseToken);
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		Log.i(TAG, "getSkuDetails " + packageName + " " + type + " " + skusBundle);
		ArrayList<String> details = new ArrayList<String>();
		for(String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if(forSale.contains(sku))
				details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}");
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Log.i(TAG, "getBuyIntent " + packageName + " " + sku + " " + type);
		Bundle result = new Bundle();
		if(!forSale.contains(sku))
		{
			result.putInt("RESPONSE_CODE", 1);
			return result;
		}
		result.putInt("RESPONSE_CODE", 0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		Log.i(TAG, "consumePurchase " + packageName + " " + purchaseToken);
		return owned.remove(purchaseToken) ? 0 : 8;
	}
}
