/*
 * Wraps the billing service for the engine's store. The constructor binds the service, and
 * queries, purchases, consumption and restores run as tasks on m_WorkQueue. A purchase's result
 * comes back through onActivityResult, which records the receipt in m_UnfinishedPurchases and
 * reports the request's new state to the context. FinishPurchase then either marks the receipt for
 * consumption or drops it. dispose stops the tasks and unbinds.
 */
package com.obvalio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play's in-app billing (API version 3) for the engine's store.
 */
class KDStore implements ServiceConnection
{
	/**
	 * onActivityResult only accepts results that carry this request code.
	 */
	static final int PURCHASE_REQUEST_CODE = 0x4b44;

	/**
	 * Gives access to the activity and receives every request state change.
	 */
	final ObvaLioStore.Context context;
	/**
	 * Every billing call is queued here at normal priority rather than run on the caller's thread.
	 */
	final DispatchThreadPool m_WorkQueue = new DispatchThreadPool(Thread.NORM_PRIORITY);
	// Product id to its pending query, then to the details the query answered
	final Map<String, Bundle> m_ProductRequests = new ConcurrentHashMap<String, Bundle>();
	// Receipt JSON to whether it is to be consumed when restored
	final SharedPreferences m_UnfinishedPurchases;
	/**
	 * Null until the binding connects and again after a disconnect; volatile because it is set on
	 * the main thread and read by the worker tasks.
	 */
	volatile IInAppBillingService m_Service;
	/**
	 * Holds only one purchase: a second BuyProduct before the first result replaces it.
	 */
	private PurchaseRequest m_PendingPurchase;

	KDStore(ObvaLioStore.Context context)
	{
		this.context = context;
		Activity activity = context.getNative().getActivity();
		// Private preferences file, so the unfinished receipts outlive the process.
		m_UnfinishedPurchases = activity.getSharedPreferences("KDStore", Context.MODE_PRIVATE);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the intent to the store's package makes the binding resolve only to that
		// service.
		intent.setPackage("com.android.vending");
		activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		m_Service = IInAppBillingService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		m_Service = null;
	}

	void dispose()
	{
		m_WorkQueue.shutdownNow();
		context.getNative().getActivity().unbindService(this);
	}

	int getResponseCodeFromBundle(Bundle bundle)
	{
		Object code = bundle.get("RESPONSE_CODE");
		// A missing code counts as 0, which is OK.
		return code == null ? 0 : ((Number)code).intValue();
	}

	String getResponseDesc(int code)
	{
		final String[] descriptions = {"OK", "User canceled", "Network connection is down", "Billing unavailable",
				"Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};
		// For example, 7 gives "Item already owned", while 9 or -1 gives "Unknown response code 9"
		// or "Unknown response code -1".
		return code >= 0 && code < descriptions.length ? descriptions[code] : "Unknown response code " + code;
	}

	void QueryProduct(String productId)
	{
		Bundle query = new Bundle();
		// The service takes a list of ids; this one has just the single product.
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(productId)));
		// Stored before the task is queued so the task can find it; querying the same id again
		// replaces the earlier entry.
		m_ProductRequests.put(productId, query);
		m_WorkQueue.execute(new QueryProductTask(this, query, productId));
	}

	void BuyProduct(ObvaLioStore.Product product)
	{
		BuyProductTask request = new BuyProductTask(this, product.GetID(), product, PURCHASE_REQUEST_CODE);
		// Set before the task is queued so that a result arriving while it runs still finds its
		// request.
		m_PendingPurchase = request;
		m_WorkQueue.execute(request);
	}

	/**
	 * The purchase flow's result: the receipt is kept as unfinished until the engine finishes it.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		PurchaseRequest request = m_PendingPurchase;
		// Returns false when the code belongs to another caller or no purchase is waiting.
		if(requestCode != PURCHASE_REQUEST_CODE || request == null)
			return false;
		// Cleared at once so a repeated result for the same request is ignored.
		m_PendingPurchase = null;

		Bundle result = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
		// Any result other than RESULT_OK is taken as 1, so a cancelled flow reports "User
		// canceled".
		int responseCode = resultCode == Activity.RESULT_OK ? getResponseCodeFromBundle(result) : 1;
		String receipt = result.getString("INAPP_PURCHASE_DATA");
		if(responseCode == 0 && receipt != null)
		{
			// Saved as false, meaning not yet to be consumed, before the engine hears of it, so
			// the receipt survives a crash.
			m_UnfinishedPurchases.edit().putBoolean(receipt, false).commit();
			request.setStateWithReceipt(0, receipt, result.getString("INAPP_DATA_SIGNATURE"));
		}
		else
			request.setStateAndError(1, getResponseDesc(responseCode));
		context.onRequestStateChanged(request);
		return true;
	}

	void FinishPurchase(PurchaseRequest request, boolean consume) throws JSONException
	{
		if(consume)
		{
			// Marked true before the consume task runs, so a consumption cut short can be found
			// again later.
			m_UnfinishedPurchases.edit().putBoolean(request.m_Receipt, true).commit();
			// The receipt must be JSON with a purchaseToken, or this throws JSONException before
			// anything is queued.
			String purchaseToken = new JSONObject(request.m_Receipt).getString("purchaseToken");
			m_WorkQueue.execute(new ConsumePurchaseTask(this, purchaseToken, request.m_Receipt));
		}
		else
			m_UnfinishedPurchases.edit().remove(request.m_Receipt).commit();
	}

	void RestorePurchases()
	{
		m_WorkQueue.execute(new RestorePurchasesTask(this, context));
	}
}
