// Stand-in for Play Billing 2.x's BillingClient. startConnection connects (OK); querySkuDetailsAsync answers with
// the asked SKUs (an empty id names no product); a purchase flow ends unpaid (USER_CANCELED, no purchase) unless a
// test has called completeNextFlowForTest(). The purchases made are kept for the whole process, as the store keeps
// them per user.
// Every answer comes on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BillingClient {
    /** Purchases not consumed yet. */
    private static final List<Purchase> owned = new ArrayList<>();
    /** Every purchase made. */
    private static final List<Purchase> history = new ArrayList<>();
    private static volatile boolean completeNextFlow;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    /**
     * No method checks ready, so queries, flows, acknowledges and consumes answer before
     * startConnection or after endConnection, where the library answers SERVICE_DISCONNECTED.
     */
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test-only: the next launchBillingFlow, in this process, pays: the PurchasesUpdatedListener gets OK and a
     * purchase of the flow's SKU for its account id. Only a test calls this; nothing in the app or stand-ins does.
     */
    public static void completeNextFlowForTest() {
        completeNextFlow = true;
    }

    /**
     * The context is ignored; no Play service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        // Every non-empty id yields a product of the asked type, while the library returns only
        // products the store knows for the app.
        for (String sku : params.skus) if (!sku.isEmpty()) details.add(new SkuDetails(sku, params.type));
        main.post(() -> responseListener.onSkuDetailsResponse(ok(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown, unlike the library's flow.
        if (!completeNextFlow) {
            main.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "The user cancelled the purchase."), null));
            return ok();
        }
        completeNextFlow = false;
        String sku = params.skuDetails.getSku();
        Purchase purchase = new Purchase(activity.getPackageName(), sku, params.skuDetails.getType(),
                params.accountId, "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(),
                System.currentTimeMillis());
        synchronized (owned) {
            owned.add(purchase);
            history.add(purchase);
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(ok(), purchases));
        return ok();
    }

    /** The purchases of this type not consumed yet. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) if (p.getType().equals(skuType)) found.add(p);
        }
        return new Purchase.PurchasesResult(found);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : history) if (p.getType().equals(skuType)) records.add(new PurchaseHistoryRecord(p));
        }
        main.post(() -> responseListener.onPurchaseHistoryResponse(ok(), records));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = ownedWithToken(params.purchaseToken);
        if (purchase != null) purchase.acknowledge(params.developerPayload);
        BillingResult result = purchase != null ? ok() : notOwned();
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = ownedWithToken(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledge(params.developerPayload);
            synchronized (owned) {
                owned.remove(purchase);
            }
        }
        BillingResult result = purchase != null ? ok() : notOwned();
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static Purchase ownedWithToken(String token) {
        synchronized (owned) {
            for (Purchase p : owned) if (p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult notOwned() {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "The item is not owned.");
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing, and build() accepts a missing listener, where the library's build() throws
         * unless pending purchases are enabled and a listener is set.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
