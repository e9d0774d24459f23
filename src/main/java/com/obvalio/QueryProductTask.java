/*
 * Fetches in-app product details for the bundle from the billing service and stores the reply
 * under productId in the store's product requests; on any failure the entry is removed instead.
 */
package com.obvalio;

import android.os.Bundle;

class QueryProductTask implements Runnable
{
	final KDStore store;
	final Bundle bundle;
	final String productId;
	
	QueryProductTask(KDStore store, Bundle bundle, String productId)
	{
		this.store = store;
		this.bundle = bundle;
		this.productId = productId;
	}
	
	@Override
	public void run()
	{
		try
		{
			Bundle extra = store.m_Service.getSkuDetails(3, store.context.getNative().getActivity().getPackageName(), "inapp", bundle);
			store.m_ProductRequests.put(productId, extra);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			store.m_ProductRequests.remove(productId);
		}					
	}
}
