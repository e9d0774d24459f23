package com.obvalio;

/**
 * A purchase request and what the engine reads of it: its product, state (0 purchased, 1 failed,
 * -1 pending), error text, and receipt with its signature.
 */
public class PurchaseRequest implements Runnable
{
	final String m_ProductId;
	/**
	 * -1 until a result sets 0 or 1.
	 */
	int m_State = -1;
	String m_Error;
	String m_Receipt;
	/**
	 * The purchase signature; restored purchases leave it null.
	 */
	String m_SignedData;

	public PurchaseRequest(String productId)
	{
		m_ProductId = productId;
	}

	@Override
	public void run()
	{
	}

	void setStateAndError(int state, String error)
	{
		m_State = state;
		m_Error = error;
	}

	void setStateWithReceipt(int state, String receipt, String signedData)
	{
		m_State = state;
		m_Receipt = receipt;
		m_SignedData = signedData;
	}
}
