package com.obvalio;

import org.json.JSONObject;

class RestorePurchasesTask implements Runnable
{
	final KDStore store;
	final ObvaLioStore.Context context;
	
	RestorePurchasesTask(KDStore store, ObvaLioStore.Context context)
	{
		this.store = store;
		this.context = context;
	}
	
	/**
	 * Runs on the store's pool. Each unfinished receipt is either consumed again or handed to the
	 * engine.
	 */
	@Override
	public void run()
	{
		// Wait for binding to service
		while (!store.m_WorkQueue.isShutdown() && store.m_Service == null)
			Thread.yield();
		
		// Iterate over the keys (purchase JSONs)
		for (String receiptJSON: store.m_UnfinishedPurchases.getAll().keySet())
		{
			try
			{
				String productId = new JSONObject(receiptJSON).getString("productId"); 
				PurchaseRequest req = new PurchaseRequest(productId);
				// No signature is stored with the receipt, so restored purchases carry none.
				req.setStateWithReceipt(0, receiptJSON, /*signedData*/null);
	        
				// A missing flag counts as false, so the purchase goes to the caller.
				boolean autoconsume = store.m_UnfinishedPurchases.getBoolean(receiptJSON, false);
				if(autoconsume)
				{
					// FinishPurchase queues the consume on the same pool, to run after this task.
					store.FinishPurchase(req, true);
				}
				else
				{
					context.onRequestStateChanged(req); // UNFINISHED PURCHASE => dispatch
				}
			}
			catch(Throwable e)
			{
				// For a corrupted receipt we simply do not queue.
				e.printStackTrace();
				// Any failure, such as a bad receipt or a missing productId, drops the entry for
				// good so it is not retried.
				store.m_UnfinishedPurchases.edit().remove(receiptJSON).commit();
			}
		}
	}
}
