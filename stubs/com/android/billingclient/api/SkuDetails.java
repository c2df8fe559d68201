// Stand-in for Google Play Billing's SkuDetails (not served by any registry here). With no store
// there is no catalogue: a product is known by its id, its price and description are empty.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }

    public String getDescription() {
        return "";
    }
}
