// Plain stand-in for Google Play billing (IabHelper sample API): answers unpaid.
// A snapshot of the owned purchases; empty unless a test-allowed purchase is still unconsumed.
package org.cocos2dx.javascript.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> owned) {
        // Holds purchases only; the sample's Inventory also keeps SKU details.
        purchases = new HashMap<>(owned);
    }

    /** The owned purchase of this SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
