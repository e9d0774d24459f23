/*
 * Purchase request that asks the billing service for a buy intent and launches it from the
 * activity. On success it returns without notifying anyone. A nonzero response code or any
 * exception sets state 1 with a description and reports the change to the store context.
 */
package com.obvalio;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

class BuyProductTask extends PurchaseRequest
{
	final KDStore store;
	final ObvaLioStore.Product product;
	final int requestCode;
	
	BuyProductTask(KDStore store, String productId, ObvaLioStore.Product product, int requestCode)
	{
		super(productId);
		this.store = store;
		this.product = product;
		this.requestCode = requestCode;
	}
	
	@Override
	public void run()
	{
		try
		{
			Bundle result = store.m_Service.getBuyIntent(3, store.context.getNative().getActivity().getPackageName(), product.GetID(), "inapp", null);
			int responseCode = store.getResponseCodeFromBundle(result);
			if(responseCode == 0)
			{
				// The pending intent's sender opens the purchase screen, and requestCode comes
				// back with the activity result so the result can be matched to this purchase.
				PendingIntent pendingIntent = result.getParcelable("BUY_INTENT");
				store.context.getNative().getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				
				return; // the outcome is delivered later through the activity result
			}
			setStateAndError(1, store.getResponseDesc(responseCode));
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			setStateAndError(1, e.getLocalizedMessage());
		}
		// Notify system state changed
		store.context.onRequestStateChanged(this);
	}
}
