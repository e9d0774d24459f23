/*
 * Consumes a purchase token through the billing service, retrying once a second until the work
 * queue shuts down. Response 0 or 8 ends the loop and removes the receipt key from the
 * unfinished-purchases store.
 */
package com.obvalio;

class ConsumePurchaseTask implements Runnable
{
	final KDStore store;
	final String purchaseToken;
	final String receipt;
	
	ConsumePurchaseTask(KDStore store, String purchaseToken, String receipt)
	{
		this.store = store;
		this.purchaseToken = purchaseToken;
		this.receipt = receipt;
	}
	
	@Override
	public void run()
	{
		while (!store.m_WorkQueue.isShutdown())
		{
			try
			{
				int responseCode = store.m_Service.consumePurchase(3, store.context.getNative().getActivity().getPackageName(), purchaseToken);
				if(responseCode == 0 || responseCode == 8)
				{
					store.m_UnfinishedPurchases.edit().remove(receipt).commit();
					break;
				}
				Thread.sleep(1000);
				// Throwing here routes the failure into the same log-and-retry path as service
				// errors.
				throw new Exception("Error consuming '" + receipt + "': " + store.getResponseDesc(responseCode));
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
}
