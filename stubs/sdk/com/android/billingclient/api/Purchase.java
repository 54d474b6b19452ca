// Stand-in for Play Billing 2.x's Purchase: one bought product, made by BillingClient when a flow pays.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
    private final String packageName;
    private final String sku;
    private final String type;
    private final String accountId;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    private String developerPayload = "";
    private boolean acknowledged;

    Purchase(String packageName, String sku, String type, String accountId, String orderId, String purchaseToken,
             long purchaseTime) {
        this.packageName = packageName;
        this.sku = sku;
        this.type = type;
        this.accountId = accountId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getPackageName() { return packageName; }
    public String getSku() { return sku; }
    public String getOrderId() { return orderId; }
    public String getPurchaseToken() { return purchaseToken; }
    public long getPurchaseTime() { return purchaseTime; }
    /**
     * Always PURCHASED: purchases here are never pending, unlike the library, which can report
     * PENDING.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public String getDeveloperPayload() { return developerPayload; }
    public boolean isAcknowledged() { return acknowledged; }

    String getType() { return type; }

    void acknowledge(String developerPayload) {
        if (developerPayload != null) this.developerPayload = developerPayload;
        acknowledged = true;
    }

    /** The purchase as JSON, including the account id the flow was given (obfuscatedAccountId). */
    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", purchaseTime).put("purchaseState", 0).put("purchaseToken", purchaseToken)
                    .put("obfuscatedAccountId", accountId).put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public static final class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
