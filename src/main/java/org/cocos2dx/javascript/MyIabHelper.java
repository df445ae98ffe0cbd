package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.javascript.util.IabHelper;
import org.cocos2dx.javascript.util.IabResult;
import org.cocos2dx.javascript.util.Inventory;
import org.cocos2dx.javascript.util.Purchase;

public class MyIabHelper {


	/**
	 * Order matters: buyProduct takes an index into this array and passes that index as the
	 * payload, so reordering changes which product a given index buys.
	 */
	static String[] SKU_GAS = {"bundle", "diamondprice0f99base","diamondprice6f99base","removeads"};
	static final String SKU_PREMIUM = "SKU_PREMIUM";
	static final String SKU_INFINITE_GAS = "infinite_gas";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	public static String google_data = "";

	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	// Does the user have an active subscription to the infinite gas plan?
	boolean mSubscribedToInfiniteGas = false;

	private IabHelper mHelper;

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.e("googlepy", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.e("google 1","Query inventory was successful.");

			// Do we have the premium upgrade?
			Purchase gasPurchase = inventory.getPurchase(SKU_PREMIUM);
			mIsPremium = (gasPurchase != null && verifyDeveloperPayload(gasPurchase));
			Log.e("google","User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			// Do we have the infinite gas plan?
			gasPurchase = inventory.getPurchase(SKU_INFINITE_GAS);
			// The subscription is checked the same way as the premium item.
			mSubscribedToInfiniteGas = (gasPurchase != null &&
					verifyDeveloperPayload(gasPurchase));
			Log.e("google","User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
					+ " infinite gas subscription.");

			// Consume the first owned consumable product, if any
			Purchase fuelPurcharse = null;
			boolean isHave = mSubscribedToInfiniteGas;
			// Only the first owned item from SKU_GAS is consumed, because the loop returns once it
			// starts a consume. Any other owned items stay unconsumed until the inventory is
			// queried again.
			for (int i = 0;i < SKU_GAS.length; i++) {
				fuelPurcharse = inventory.getPurchase(SKU_GAS[i]);
				if (fuelPurcharse == null)
					Log.e("google","We have not get "+SKU_GAS[i]);
				if (fuelPurcharse != null && verifyDeveloperPayload(fuelPurcharse)) {
					Log.e("google","We have gas. Consuming "+SKU_GAS[i]);
					try {
						// The helper runs one async operation at a time. If another one is
						// running, this throws, is only printed, and the item stays owned.
						mHelper.consumeAsync(inventory.getPurchase(SKU_GAS[i]), mConsumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						e.printStackTrace();
					}
					return;
				}else
					Log.e("google","We have gas,but user is diffrent "+SKU_GAS[i]);
			}

			Log.e("google","Initial inventory query finished; enabling main UI.");
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log.e("google", "Consumption finished. Purchase: " + purchase + ", result: " + result);
			Log.e("google mSignature",purchase.getSignature());
			Log.e("121","!!!!!!!!!!!!!!!!!!!!!!1");
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;
			Log.e("121","!!!!!!!!!!!!!!!!!!!!!!222aA"+result.isFailure());
			Log.e("121","!!!!!!!!!!!!!!!!!!!!!!222bB"+result.isSuccess());
			Log.e("121","!!!!!!!!!!!!!!!!!!!!!!222cC"+result.toString());
			Log.e("121","!!!!!!!!!!!!!!!!!!!!!!222cD"+result);

			// The SKU is reported to the game only after consumption succeeds. A failed consume
			// therefore grants nothing, and the item can be picked up by a later inventory query.
			if (result.isSuccess()) {
				Log.e("google","Consumption successful. Provisioning.");
				Log.e("121","!!!!!!!!!!!!!!!!!!!!!!33333SSSA"+purchase);
				Log.e("121","!!!!!!!!!!!!!!!!!!!!!!33333SSSB"+purchase.toString());
				Log.e("121","!!!!!!!!!!!!!!!!!!!!!!33333SSSC"+purchase.getOrderId());
				Log.e("121","!!!!!!!!!!!!!!!!!!!!!!33333SSSD"+purchase.getItemType());
				Log.e("121","!!!!!!!!!!!!!!!!!!!!!!33333SSSE"+purchase.getSku());

				if (purchase != null) {
					Log.e("121","!!!!!!!!!!!!!!!!!!!!!!44444AAA"+purchase.getSku());
					// Report the consumed SKU to the game
					AppActivity.PaymentStatus(purchase.getSku());
					Log.e("121","!!!!!!!!!!!!!!!!!!!!!!44444BBB"+purchase.getSku());
				}
			}
			else {
				Log.e("121","!!!!!!!!!!!!!!!!!!!!!!333");
				complain("Error while consuming: " + result);
			}
			Log.e("google","End consumption flow.");
			Log.e("121","!!!!!!!!!!!!!!!!!!!!!!4444");
		}
	};


	/**
	 * With no helper, this returns true, so the caller treats the result as handled and does
	 * nothing more.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null) return true;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			return false;
		}
		else {
			Log.d("", "onActivityResult handled by IABUtil.");
			return true;
		}
	}

	// We're being destroyed. It's important to dispose of the helper here!
	public void clean() {

		// very important:
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			// Nulling the field makes any listener that fires after disposal return early.
			mHelper = null;
		}
	}

	void alert(String message) {
	}

	void complain(String message) {
		Log.e("complain","**** texasgame Error: " + message);
		alert("Error: " + message);
	}

	/* The developer payload is not checked; every purchase is accepted. */
	private boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
			= new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			Log.e("google", "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isFailure()) {
				// Only response code 7 is reported to the user. Every other failure returns
				// silently.
				if(7 == result.getResponse() ){
					complain(result + ";(restart With the last purchase game account)");
				}
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.e("google", "Purchase successful.");

			// Products listed in SKU_GAS are consumables and get consumed right away.
			boolean isGas = false;
			for (int i = 0;i < SKU_GAS.length; i++) {
				Log.e("google", "Purchase check "+ SKU_GAS[i]);
				// SKUs match by exact, case-sensitive string equality.
				if(purchase.getSku().equals(SKU_GAS[i])) {
					Log.e("google", "Purchase check success "+ SKU_GAS[i]);
					isGas = true;
					break;
				}
			}

			// Items in SKU_GAS are consumed right away, so they can be bought again. Other SKUs
			// only set flags on this object.
			if (isGas) {
				Log.e("google", "Purchase is gas. Starting gas consumption.");
				try {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					Log.e("google", " BOOOOOOOOM" + e.toString());
				}
			}else if (purchase.getSku().equals(SKU_PREMIUM)) {
				Log.e("google", "Purchase is premium upgrade. Congratulating user.");
				mIsPremium = true;
			}
			else if (purchase.getSku().equals(SKU_INFINITE_GAS)) {
				Log.e("google", "Infinite gas subscription purchased.");
				mSubscribedToInfiniteGas = true;
			}
		}
	};

	public void queryPurchasedItems(){
		// This must not be called after clean(), which sets mHelper to null. While setup is
		// pending or another async call is running, the query is skipped without notice.
		if (mHelper.isSetupDone() && !mHelper.isAsyncInProgress()) {
			try {
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}

	public void buyProduct(AppActivity activity,int sku){

		if (mHelper == null){

			// The helper is recreated here only after clean() has run. Unlike the constructor,
			// this path turns debug logging on.
			String base64EncodedPublicKey = getStr2();
			// Create the helper, passing it our context and the public key to verify signatures with
			mHelper = new IabHelper(activity, base64EncodedPublicKey);
			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(true);
			setStartmHelper();
		}
		// Setup finishes asynchronously. Right after the helper is created above, this check fails
		// and no purchase flow starts on this call. A sku outside 0..3 throws
		// ArrayIndexOutOfBoundsException.
		if (mHelper.isSetupDone() && !mHelper.isAsyncInProgress()) {
			// The product index is passed as the developer payload.
			String payload = ""+sku;
			// Start purchase flow
			try {
				mHelper.launchPurchaseFlow(activity, SKU_GAS[sku], RC_REQUEST,
						mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}

	private String[] getStr(){
		String[] kv = {"MGxozmfUylykWWej0UUe+lJzJw22R9lDj73DO6RJbNsuE4FKLZlFRcR4wOIEdAarkRoo8f9hdj81WAjw0g+x/DucACabpIIZMH7dc1","VZJnEFUDE0kgym9IeTbBEqCtwVSTs4YCdo5gnS7lMaKpjPNAFVc2QVQxLR8Koi9IItGrdll+uJH4Tx4agv5aW2pJyuYwUY9qOBv6","XyuZTHZomu/xMHOI3WVK+laYbQdHeFJXMC4b0mRXIy3bLnZsVyvkzfnLQK4B5+SY/atAGnc4MqpCkL/APt54td1smCVhRTQ1jwIDAQAB","MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnLQ3TAHgT+O3gN89iKIUickZCw4vq/3wqZpWZBRG+O"};
		return kv;
	}

	// Assembles the billing public key from its parts.
	private String getStr2(){
		String[] str = getStr();
		// The pieces are joined in the order 3, 0, 1, 2. Changing the order changes the resulting
		// string.
		return str[3]+str[0]+str[1]+str[2];
	}

	private void setStartmHelper(){
		// Once setup has finished, query the inventory of owned items.
		IabHelper.OnIabSetupFinishedListener mStartSetupListener = new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.e("goole pay", "Setup finished.");
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.e("goole pay", "Problem setting up in-app billing: " + result);
					return;
				}
				// 已经被释放了吗？ 如果是这样，退出。
				if (mHelper == null) return;
				Log.e("goole pay", "Setup successful. Querying inventory.");
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
			}
		};

		try {
			// Any exception from setup is swallowed. In that case the inventory is never queried.
			mHelper.startSetup(mStartSetupListener);
		}catch (Exception e){
		}
	}

	public MyIabHelper(Context context){
		Log.e("--->","MyIabHelper");
		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = getStr2();
		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);
		// Start setup; the inventory is queried when it finishes.
		setStartmHelper();
	}
}
