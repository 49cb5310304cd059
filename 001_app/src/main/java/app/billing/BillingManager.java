/*
 * Wraps a Play Billing client to load and cache SKU details, launch purchase flows, and settle
 * finished purchases by acknowledging or consuming them. Calls that need the service go through
 * runWhenConnected. It runs them at once when the connected flag is set, or after startConnection
 * reports response code 0. launchPurchase stores the pending SKU, timestamp and extra before
 * calling launchBillingFlow. onPurchasesUpdated later reads those fields to report a failure, or
 * handlePurchase clears them after a success. skuDetailsCache is filled by querySkuDetails and
 * read under its own lock by the price, ownership and validity lookups.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.protocol.payload.JsonPayload;
import app.util.DebugLog;
import codec.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager implements BillingService {
    /**
     * Starting value of lastResponseCode; getLastResponseCode returns it until the first setup
     * callback stores a real code.
     */
    public static final int NO_RESULT = -1;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Keyed by the id from SkuDetails.getSku(). Every method that touches it synchronizes on the
     * map itself, because the query callback writes it on the client's thread.
     */
    private final Map<String, SkuDetails> skuDetailsCache = new HashMap();
    /**
     * Set true only when setup returns 0 and false when the service disconnects; runWhenConnected
     * reads it to choose between running now and reconnecting first.
     */
    private boolean connected;
    private BillingClient billingClient;
    /**
     * The pending SKU, timestamp and extra describe the purchase in flight and are set together in
     * launchPurchase. clearPending resets the SKU and timestamp but keeps pendingExtra, which
     * onPurchasesUpdated still passes to the listener.
     */
    private String pendingSku = null;
    private String pendingTimestamp = null;
    private String pendingExtra = null;
    /**
     * Collects purchases whose acknowledge or consume succeeded; processPurchases empties it
     * before each batch.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<>();
    /**
     * Created lazily by consumePurchase. It keeps every value already sent for consumption, so a
     * repeat is ignored for the life of this object.
     */
    private Set<String> requestedSkus;
    private int lastResponseCode = NO_RESULT;
    /**
     * Filled by querySkuDetails according to item type. subscriptionSkus is consulted by
     * isSkuOwned and isPurchaseValid when a SKU has no cached details.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subscriptionSkus = new ArraySet<>();
    /**
     * Set by launchBillingFlow and reset at the end of every onPurchasesUpdated, so only the first
     * non-success update after a launch can report a purchase failure.
     */
    private boolean purchaseFlowPending = false;
    /**
     * Receives readiness, billing result, purchase and consume callbacks.
     */
    protected PurchaseListener listener;

    /**
     * The connection starts immediately. onBillingReady fires only if setup returns code 0, and it
     * runs on the client's callback rather than in the constructor.
     */
    public BillingManager(BillingClient billingClient, PurchaseListener listener) {
        this.billingClient = billingClient;
        this.listener = listener;
        startConnection(new Runnable() {
            @Override
            public void run() {
                // Reads the field rather than the constructor parameter, so a listener replaced
                // before setup finishes is the one notified.
                PurchaseListener listener = BillingManager.this.listener;
                if (listener != null) {
                    listener.onBillingReady();
                }
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        });
    }

    /**
     * Returns the first SKU, or null when the purchase is null, its SKU list is empty, or the
     * first entry is empty. For example, ["gold", "x"] gives "gold" and [""] gives null.
     */
    private String getFirstSku(Purchase purchase) {
        if (purchase == null) {
            return null;
        }
        List<String> sku = purchase.getSkus();
        if (sku.isEmpty()) {
            return null;
        }
        String result = sku.get(0);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return result;

    }

    private void clearPending() {
        pendingSku = null;
        pendingTimestamp = null;
    }

    /**
     * Settles one purchase; only purchase state 1 goes further. isPurchaseValid picks the path:
     * true acknowledges the purchase and false consumes it. Both callbacks act only on response 0,
     * record the purchase and notify the listener, calling the two listener methods in opposite
     * orders.
     */
    private void handlePurchase(final Purchase purchase) {
        JsonPayload payload = new JsonPayload();
        payload.secondValue = BillingHub.label;
        if (purchase.getSkus() != null && !purchase.getSkus().isEmpty()) {
            payload.firstValue = purchase.getSkus().get(0);
        }
        DebugLog.logWarning(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.isAcknowledged(), purchase.getPurchaseState(), purchase.getOriginalJson()));
        int state = purchase.getPurchaseState();
        // only purchased items are acknowledged or consumed
        if (state != 1) {
            return;
        }
        if (isPurchaseValid(purchase)) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    // Pending fields are cleared only when the purchase has a non-empty first SKU.
                    // This path sends no success event; the consume path does.
                    if (result.getResponseCode() == 0) {
                        acknowledgedPurchases.add(purchase);
                        if (listener != null) {
                            listener.onPurchaseResponse(result, purchase, StringDecoder.decode(new byte[]{}, ""));
                            listener.handlePurchase(purchase);
                        }
                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        if (!TextUtils.isEmpty(getFirstSku(purchase))) {
                            clearPending();
                        }
                    }
                }
            });
        }

        else {
            ConsumeParams consumePurchaseParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumePurchaseParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String s) {
                    if (result.getResponseCode() == 0) {
                        acknowledgedPurchases.add(purchase);
                        if (listener != null) {
                            listener.handlePurchase(purchase);
                            listener.onPurchaseResponse(result, purchase, StringDecoder.decode(new byte[]{}, ""));
                        }
                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchase.getOriginalJson());
                        if (!TextUtils.isEmpty(getFirstSku(purchase))) {
                            // ts stays -1 when pendingTimestamp is null or not numeric, because
                            // Long.parseLong throws and the exception is only printed. "12345"
                            // gives 12345.
                            long ts = -1;
                            try {
                                ts = Long.parseLong(pendingTimestamp);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Price is converted from micros by dividing by 1,000,000, so 1990000
                            // micros is reported as 1.99.
                            BillingApi.reportEvent(BillingConstants.EVENT_PURCHASE_SUCCESS, null, getFirstSku(purchase), StringDecoder.decode(new byte[]{}, ""), ts, purchase.getOrderId(), BillingApi.getPriceMicros(getFirstSku(purchase)) / 1000000.0, BillingApi.getCurrency(getFirstSku(purchase)));
                            clearPending();
                        }
                    }
                }
            });
        }
        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.isAutoRenewing());
    }

    /**
     * When not connected, the runnable is handed to a fresh startConnection. It runs only if that
     * setup returns 0; on any other code it is dropped and not retried.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        }
        else {
            startConnection(runnable);
        }
    }

    /**
     * Reports a launch success or failure. The message text is sent only for failures, and a
     * failure also clears the pending SKU and timestamp. Exceptions from reporting are caught and
     * printed, so callers still reach their return.
     */
    private void reportEvent(String sku, long timestamp, boolean successful, String text) {
        try {
            BillingApi.reportEvent(successful ? BillingConstants.EVENT_LAUNCH_SUCCESS : BillingConstants.EVENT_LAUNCH_FAILED, successful ? null : text, sku, BillingApi.isSubscription(sku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), timestamp, null, BillingApi.getPriceMicros(sku) / 1000000., BillingApi.getCurrency(sku));
            if (!successful) clearPending();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends the connection and nulls the client only when the client reports ready. Afterwards
     * processPurchases returns early because billingClient is null.
     */
    public void disconnect() {
        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Each call registers a new state listener. On response 0 the listener sets connected and runs
     * onSuccess on the callback. lastResponseCode is stored for every code, after onSuccess has
     * run. A disconnect only clears the flag, and the next runWhenConnected reconnects.
     */
    public void startConnection(final Runnable onSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int responseCode = result.getResponseCode();
                StringDecoder.decode(new byte[]{}, "");
                String msg = StringDecoder.decode(new byte[]{}, "") + responseCode;
                switch (responseCode) {
                    case 0:
                        connected = true;
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                        break;
                    default:
                        break;
                }
                lastResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * The argument is passed to queryPurchaseHistoryAsync as the item type. The query is skipped
     * when the argument equals a decoded constant and subscriptions are unsupported.
     */
    @Override
    public void refreshPurchases(String sku) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (sku.equals(StringDecoder.decode(new byte[]{}, "")) && !isSubscriptionSupported()) {
                    return;
                }
                billingClient.queryPurchaseHistoryAsync(sku, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
                        try {
                            if (result.getResponseCode() == 0) {
                                List<Purchase> purchasesList = new ArrayList<>();
                                // History records are rebuilt as Purchase objects from their JSON
                                // and signature. processPurchases then handles them as a
                                // successful update, so each one can be acknowledged or consumed.
                                for (PurchaseHistoryRecord record : list) {
                                    purchasesList.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }
                                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result + StringDecoder.decode(new byte[]{}, "") + purchasesList);
                                processPurchases(purchasesList);
                            }
                            else {
                                String msg = StringDecoder.decode(new byte[]{}, "");
                                String detailedJson = String.format(StringDecoder.decode(new byte[]{}, ""), result.getResponseCode(), result.getDebugMessage());
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns 0 when the SKU is not cached or maps to null. The other price getters follow the
     * same pattern, but fall back to an empty string.
     */
    @Override
    public long getSkuPriceMicros(String sku) {
        synchronized (skuDetailsCache) {
            if (skuDetailsCache.containsKey(sku)) {
                SkuDetails details = skuDetailsCache.get(sku);
                return details != null ? details.getPriceAmountMicros() : 0;
            }
            return 0;
        }
    }

    @Override
    public String getSkuPrice(String sku) {
        synchronized (skuDetailsCache) {
            if (skuDetailsCache.containsKey(sku)) {
                SkuDetails details = skuDetailsCache.get(sku);
                return details != null ? details.getPrice() : "";
            }
            return "";
        }
    }

    @Override
    public String getSkuOriginalPrice(String sku) {
        synchronized (skuDetailsCache) {
            if (skuDetailsCache.containsKey(sku)) {
                SkuDetails details = skuDetailsCache.get(sku);
                return details != null ? details.getOriginalPrice() : "";
            }
            return "";
        }
    }

    @Override
    public String getSkuCurrency(String sku) {
        synchronized (skuDetailsCache) {
            if (skuDetailsCache.containsKey(sku)) {
                SkuDetails details = skuDetailsCache.get(sku);
                return details != null ? details.getPriceCurrencyCode() : "";
            }
            return "";
        }
    }

    /**
     * With cached details, the result is whether the details' type equals a decoded constant.
     * Otherwise it is true if querySkuDetails registered the SKU as a subscription, or if the SKU
     * starts with a decoded prefix. The SKU must be non-null for startsWith.
     */
    @Override
    public boolean isSkuOwned(String sku) {
        synchronized (skuDetailsCache) {
            if (skuDetailsCache.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsCache.get(sku);
                return TextUtils.equals(skuDetails.getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Applies the isSkuOwned rule to the purchase's first SKU and returns false for an empty SKU
     * list. Its result decides whether handlePurchase acknowledges or consumes.
     */
    @Override
    public boolean isPurchaseValid(Purchase purchase) {
        synchronized (skuDetailsCache) {
            List<String> skus = purchase.getSkus();
            if (skus.isEmpty()) return false;
            String sku = skus.get(0);
            if (skuDetailsCache.containsKey(sku)) {
                SkuDetails skuDetails = skuDetailsCache.get(sku);
                return TextUtils.equals(skuDetails.getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(sku) || sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    // Treats the given purchases as a successful update when the client is ready
    @Override
    public void processPurchases(List<Purchase> purchases) {
        // With no client, or a client that is not ready, the batch is dropped after logging.
        if (billingClient == null || !billingClient.isReady()) {
            DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, ""));
        acknowledgedPurchases.clear();
        // A built result with code 0 makes onPurchasesUpdated take the success branch for the
        // given list.
        BillingResult.Builder resultBuilder = BillingResult.newBuilder();
        resultBuilder.setResponseCode(0);
        onPurchasesUpdated(resultBuilder.build(), purchases);
    }

    /**
     * Each purchase of a successful update goes through {@link #handlePurchase(Purchase)}.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        int state = result.getResponseCode();
        // The listener gets every update, with pendingExtra attached, before any purchase is
        // handled.
        listener.onBillingResult(BillingApi.buildJsonDetailed(state, result.getDebugMessage(), pendingExtra));
        if (state == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
        else {
            // A code of 0 with a null list also lands here. A failure event is sent only when a
            // launch set the flag and pendingSku is non-empty; for example, a user cancel after a
            // launch gives one failure event.
            if (purchaseFlowPending) {

                String detailedJson = BillingApi.buildJson(state, result.getDebugMessage());
                DebugLog.logWarning(TAG, detailedJson);
                if (!TextUtils.isEmpty(pendingSku)) {
                    long ts = -1;
                    try {
                        ts = Long.parseLong(pendingTimestamp);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    BillingApi.reportEvent(BillingConstants.EVENT_PURCHASE_FAILED, detailedJson, pendingSku, BillingApi.isSubscription(pendingSku) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), ts, null, BillingApi.getPriceMicros(pendingSku) / 1000000., BillingApi.getCurrency(pendingSku));
                }
            }
        }
        // Reset on both branches, so a second update for the same launch reports nothing.
        purchaseFlowPending = false;
    }

    /**
     * The start event is sent before the cache check, so it is sent even for an unknown SKU. An
     * unknown SKU then gets a launch-failure report, which also clears any earlier pending SKU and
     * timestamp, and the method returns false.
     */
    @Override
    public boolean launchPurchase(Activity activity, final String skuId, String devId, final String timestamp, final String extra) {
        long ts;
        try {
            // The parsed value is only for reporting; the raw string is stored and later sent as
            // the profile id.
            ts = Long.parseLong(timestamp);
        }
        catch (Exception e) {
            ts = -1;
            e.printStackTrace();
        }
        BillingApi.reportEvent(BillingConstants.EVENT_PURCHASE_START, null, skuId, BillingApi.isSubscription(skuId) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), ts, null, BillingApi.getPriceMicros(skuId) / 1000000., BillingApi.getCurrency(skuId));
        synchronized (skuDetailsCache) {
            if (!skuDetailsCache.containsKey(skuId)) {
                reportEvent(skuId, ts, false, BillingApi.buildJsonMessage(StringDecoder.decode(new byte[]{}, "")));
                return false;
            }
            pendingSku = skuId;
            pendingTimestamp = timestamp;
            pendingExtra = extra;
            return launchBillingFlow(activity, skuDetailsCache.get(skuId), devId, timestamp);
        }
    }

    /**
     * Remembers the skus by item type and caches their details once they are loaded.
     */
    @Override
    public void querySkuDetails(final String itemType, final List<String> skus, final SkuDetailsResponseListener responseListener) {
        // An item type equal to a decoded constant adds the SKUs to inAppSkus, and any other type
        // adds them to subscriptionSkus. They are registered before the query runs, even if the
        // connection never succeeds.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), itemType)) {
            inAppSkus.addAll(skus);
        }
        else {
            subscriptionSkus.addAll(skus);
        }
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus).setType(itemType);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        // Only code 0 with a list updates the cache, overwriting existing entries.
                        // responseListener is called for every response, failures included.
                        if (result.getResponseCode() == 0 && list != null) {
                            synchronized (skuDetailsCache) {
                                for (SkuDetails details : list) {
                                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + details);
                                    skuDetailsCache.put(details.getSku(), details);
                                }
                            }
                        }
                        responseListener.onSkuDetailsResponse(result, list);
                    }
                });
            }
        });
    }

    @Override
    public void queryProductDetails(String itemType, List<String> skusList, ProductDetailsResponseListener responseListener) {
    }

    /**
     * Returns null for a SKU that has never been cached.
     */
    public SkuDetails getSkuDetails(String sku) {
        synchronized (skuDetailsCache) {
            if (skuDetailsCache.containsKey(sku)) {
                return skuDetailsCache.get(sku);
            }
            return null;
        }
    }

    public int getLastResponseCode() {
        return lastResponseCode;
    }

    /**
     * Consumes the purchase identified by the given value, at most once per value.
     */
    public void consumePurchase(final String sku, String token) {
        // The guard is keyed by the sku argument, not the token, so a second call with the same
        // sku and a different token is ignored. The entry is added before consumption and stays
        // even if consumption fails.
        if (requestedSkus == null) {
            requestedSkus = new HashSet<>();
        }
        else if (requestedSkus.contains(sku)) {
            DebugLog.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        requestedSkus.add(sku);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String s) {
                // Passes the token string from the callback and the response code on to the
                // listener.
                listener.onConsumeResponse(s, result.getResponseCode());
            }
        };
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(token);
                billingClient.consumeAsync(consumeParams.build(), consumeListener);
            }
        });

    }

    /**
     * A synchronous feature check using a decoded constant. Response 0 means supported, and any
     * other code is logged.
     */
    public boolean isSubscriptionSupported() {
        BillingResult result = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));

        if (result.getResponseCode() != 0) {
            DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{}, "") + result.getResponseCode());
        }
        return result.getResponseCode() == 0;
    }

    /**
     * Returns false without launching when details are null, which is reported as a failure, or
     * when the client is not ready, which sends no event.
     */
    public boolean launchBillingFlow(Activity activity, SkuDetails details, String devId, String timestamp) {
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        }
        catch (Exception e) {
            e.printStackTrace();
            ts = -1;
        }

        if (details == null) {
            reportEvent(pendingSku, ts, false, BillingApi.buildJsonMessage(StringDecoder.decode(new byte[]{}, "")));
            return false;
        }
        else if (!billingClient.isReady()) {
            StringDecoder.decode(new byte[]{}, "");
            return false;
        }
        String params = StringDecoder.decode(new byte[]{}, "") + devId + StringDecoder.decode(new byte[]{}, "") + timestamp;
        BillingFlowParams flowParams;
        // The account and profile ids are attached only when both devId and timestamp are
        // non-empty; otherwise the flow carries only the SKU details.
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(timestamp)) {
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(details)
                    .build();
        }
        else {
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(details)
                    .setObfuscatedAccountId(devId)
                    .setObfuscatedProfileId(timestamp)
                    .build();
        }
        boolean ok = true;


        // Any non-zero launch code makes ok false. The code and debug message are reported, and on
        // failure reportEvent clears the pending SKU.
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        if (result.getResponseCode() != 0) {
            ok = false;
        }

        reportEvent(pendingSku, ts, ok, BillingApi.buildJson(result.getResponseCode(), result.getDebugMessage()));
        // Set even when the launch failed. In that case pendingSku is already cleared, so a
        // following failed update reports no purchase failure.
        purchaseFlowPending = true;
        return ok;
    }
}
