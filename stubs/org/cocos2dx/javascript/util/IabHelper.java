// Plain stand-in for Google Play billing (IabHelper sample API): answers unpaid.
// Setup succeeds, the inventory is empty, and a purchase flow ends unpaid (user cancelled),
// reported through the activity result. Only a test's own call,
// IabHelper.setTestPurchasesAllowed(true), makes a purchase flow end paid; such a purchase is
// owned until consumed. Listeners are called at once, on the calling thread.
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Action of the Intent a purchase flow starts for result (nothing handles it). */
    public static final String ACTION_PURCHASE = "org.cocos2dx.javascript.util.STAND_IN_PURCHASE";
    public static final String EXTRA_SKU = "sku";

    // What the (single, stand-in) account owns: SKU -> purchase, until consumed.
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static volatile boolean testPurchasesAllowed = false;
    private static int purchaseCount = 0;

    private boolean debugLogging = false;
    private boolean setupDone = false;
    private boolean disposed = false;
    private boolean asyncInProgress = false;
    private String asyncOperation = "";

    // The purchase flow waiting for its activity result.
    private int pendingRequestCode;
    private String pendingSku;
    private String pendingPayload;
    private boolean pendingAllowed;
    private OnIabPurchaseFinishedListener pendingListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        private static final long serialVersionUID = 1L;

        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Test hook, and the only way a purchase can go through: while true, a purchase flow started
     * then ends with a successful Purchase of its SKU. Default false.
     */
    public static void setTestPurchasesAllowed(boolean allowed) {
        testPurchasesAllowed = allowed;
    }

    public IabHelper(Context context, String base64PublicKey) {
        // Neither is needed: nothing is verified or contacted.
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        // Always succeeds at once; the sample's helper binds the billing service and can report a
        // failure.
        setupDone = true;
        logDebug("Setup successful (stand-in).");
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    public void disposeWhenFinished() {
        logDebug("Disposing.");
        // Disposes at once and drops a pending purchase; the sample waits for a running async
        // operation to end first.
        disposed = true;
        setupDone = false;
        asyncInProgress = false;
        pendingListener = null;
        pendingSku = null;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        Inventory inventory;
        synchronized (owned) {
            // Answered at once from memory; the sample queries Play on a background thread.
            inventory = new Inventory(owned);
        }
        flagEndAsync();
        if (listener != null) {
            listener.onQueryInventoryFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        boolean consumed;
        synchronized (owned) {
            // Consumes only this exact object; the sample consumes by the purchase's token.
            consumed = purchase != null && owned.get(purchase.getSku()) == purchase;
            if (consumed) owned.remove(purchase.getSku());
        }
        flagEndAsync();
        IabResult result = consumed
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned");
        logDebug("Consume: " + result);
        if (listener != null) listener.onConsumeFinished(purchase, result);
    }

    /**
     * Starts the purchase flow: an Intent (action ACTION_PURCHASE, extra EXTRA_SKU) is started
     * for result with requestCode; the flow ends when that result is passed to
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        pendingRequestCode = requestCode;
        pendingSku = sku;
        pendingPayload = extraData;
        pendingAllowed = testPurchasesAllowed;
        pendingListener = listener;
        logDebug("Launching purchase flow for " + sku + ", request code " + requestCode);
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.putExtra(EXTRA_SKU, sku);
        try {
            // The sample starts Play's buy intent through startIntentSenderForResult instead.
            act.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // Nothing can show the purchase screen: the flow ends unpaid now.
            flagEndAsync();
            pendingSku = null;
            pendingListener = null;
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                        "Failed to start the purchase flow: " + e), null);
            }
        }
    }

    /**
     * Ends the pending purchase flow when requestCode is its request code (returns true);
     * returns false otherwise. The result code and data do not change the outcome.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the sample, which reads and verifies the returned data, the outcome here rests
        // only on pendingAllowed.
        if (pendingSku == null || requestCode != pendingRequestCode) return false;
        String sku = pendingSku;
        OnIabPurchaseFinishedListener listener = pendingListener;
        boolean allowed = pendingAllowed;
        String payload = pendingPayload;
        pendingSku = null;
        pendingListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        synchronized (owned) {
            if (!allowed) {
                result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                        "User canceled (stand-in billing: unpaid).");
            } else if (owned.containsKey(sku)) {
                result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED,
                        "Item already owned: " + sku);
            } else {
                purchaseCount++;
                purchase = new Purchase("inapp", "STAND-IN." + purchaseCount, sku, payload,
                        "stand-in-token-" + purchaseCount);
                owned.put(sku, purchase);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            }
        }
        logDebug("Purchase flow ended: " + result);
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncInProgress = true;
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        asyncInProgress = false;
        asyncOperation = "";
    }

    private void logDebug(String message) {
        if (debugLogging) Log.d(TAG, message);
    }
}
