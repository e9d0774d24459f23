package com.obvalio;

/**
 * The store's types that the engine and the billing tasks share.
 */
public class ObvaLioStore
{
	/**
	 * A product the engine sells.
	 */
	public static class Product
	{
		/**
		 * The product id, used as the billing item id.
		 */
		final String m_ID;

		public Product(String id)
		{
			m_ID = id;
		}

		public String GetID()
		{
			return m_ID;
		}
	}

	/**
	 * The engine's side of the store: its activity, and where a request's new state goes.
	 */
	public interface Context
	{
		ObvaLioContext getNative();

		void onRequestStateChanged(PurchaseRequest request);
	}
}
