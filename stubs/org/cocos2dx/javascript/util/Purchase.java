// Plain stand-in for Google Play billing (IabHelper sample API): answers unpaid.
// A purchase; only IabHelper makes one, and only when a test allowed it
// (IabHelper.setTestPurchasesAllowed(true)).
package org.cocos2dx.javascript.util;

public class Purchase {
    private final String itemType;
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    final String token;

    Purchase(String itemType, String orderId, String sku, String developerPayload, String token) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    /** No store signs these purchases; never null, so it can be logged. */
    public String getSignature() {
        // Fixed text; the sample returns the signature Play sent with the purchase.
        return "unsigned-stand-in";
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "; order:" + orderId + "; sku:" + sku
                + "; payload:" + developerPayload + "; token:" + token + ")";
    }
}
