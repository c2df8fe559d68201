// Stand-in for Google Play Billing's SkuDetails (not served by any registry here). With no store
// there is no catalogue: a product is known by its id and type, its price and description are empty.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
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
