/*
 * Stand-in for the Google Play Billing library's BillingClient (com.android.billingclient.api).
 * A local store: it connects at once, answers product queries for the products in its catalogue,
 * and answers unpaid: a billing flow ends in USER_CANCELED unless a test's own call to
 * setPurchase made the next flow for that product pay. Answers go to the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
    static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;
    private static final Map<String, Object[]> catalogue = new HashMap<>();
    private static final Set<String> paying = new HashSet<>();
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static final Set<String> consumed = new HashSet<>();
    private static int orders;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    /** Stand-in control: puts a product in the store's catalogue. */
    public static void addProduct(String productId, long priceMicros, String currency, boolean subscription) {
        catalogue.put(productId, new Object[]{priceMicros, currency, subscription});
    }

    /** Stand-in control: the next billing flow for this product is paid (only a test calls this). */
    public static void setPurchase(String productId) {
        paying.add(productId);
    }

    /** Stand-in control: "consumed", "acknowledged", "purchased" or null for the product's purchase. */
    public static String stateOf(String productId) {
        if (consumed.contains(productId)) return "consumed";
        Purchase p = purchases.get(productId);
        return p == null ? null : p.isAcknowledged() ? "acknowledged" : "purchased";
    }

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here; Play Billing's build throws when no listener was set or pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }

    /**
     * Every feature is reported supported here; Play Billing answers FEATURE_NOT_SUPPORTED for
     * those the device's Play Store lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(OK);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            Object[] item = catalogue.get(p.productId);
            if (item != null) {
                list.add(new ProductDetails(p.productId, p.productType, (Long) item[0], (String) item[1], (Boolean) item[2]));
            }
        }
        handler.post(() -> l.onProductDetailsResponse(result(OK), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                Object[] item = catalogue.get(sku);
                if (item != null) {
                    list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type)
                            .put("price", ProductDetails.format((Long) item[0], (String) item[1]))
                            .put("price_amount_micros", item[0]).put("price_currency_code", item[1]).toString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> l.onSkuDetailsResponse(result(OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId = params.productId();
        if (productId == null || !catalogue.containsKey(productId)) {
            return result(4);
        }
        if (!paying.remove(productId)) {
            handler.post(() -> listener.onPurchasesUpdated(result(USER_CANCELED), null));
            return result(OK);
        }
        try {
            orders++;
            JSONObject json = new JSONObject().put("orderId", "GPA.0000-" + orders)
                    .put("packageName", context.getPackageName()).put("productId", productId)
                    .put("productIds", new JSONArray().put(productId)).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", "token-" + orders + "-" + productId)
                    .put("quantity", 1).put("acknowledged", false)
                    .put("autoRenewing", (Boolean) catalogue.get(productId)[2]);
            if (params.accountId != null) json.put("obfuscatedAccountId", params.accountId);
            if (params.profileId != null) json.put("obfuscatedProfileId", params.profileId);
            final Purchase purchase = new Purchase(json.toString(), "sig-" + orders);
            purchases.put(productId, purchase);
            consumed.remove(productId);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            handler.post(() -> listener.onPurchasesUpdated(result(OK), list));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result(OK);
    }

    private Purchase byToken(String token) {
        for (Purchase p : purchases.values()) {
            if (p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        Purchase p = byToken(params.getPurchaseToken());
        if (p != null && !consumed.contains(p.getSkus().get(0))) {
            consumed.add(p.getSkus().get(0));
        } else {
            p = null;
        }
        final int code = p == null ? ITEM_NOT_OWNED : OK;
        handler.post(() -> l.onConsumeResponse(result(code), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        Purchase p = byToken(params.getPurchaseToken());
        if (p != null) {
            p.acknowledged = true;
        }
        final int code = p == null ? ITEM_NOT_OWNED : OK;
        handler.post(() -> l.onAcknowledgePurchaseResponse(result(code)));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        queryPurchaseHistoryAsync(params.productType, l);
    }

    /**
     * The type is ignored here, so purchases of every type come back; Play Billing returns the
     * history for the given product type only.
     */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener l) {
        final List<PurchaseHistoryRecord> list = new ArrayList<>();
        for (Purchase p : purchases.values()) {
            list.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
        }
        handler.post(() -> l.onPurchaseHistoryResponse(result(OK), list));
    }
}
