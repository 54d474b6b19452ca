// Stand-in for Play Billing 2.x's SkuDetails: a product asked for by id and type. This stand-in has no price list,
// so prices are empty.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return ""; }
    public String getOriginalPrice() { return ""; }
    public long getOriginalPriceAmountMicros() { return 0; }
}
