/*
 * Keeps the billing client (PurchaseManager) and the registered product ids, queries their
 * details, and turns the client's callbacks into calls on BillingHub.listener. initialize must run
 * first: registerSkus stores the ids and starts a details query only when the client is connected,
 * and onBillingReady queries every stored id again, so ids registered early are loaded later. Each
 * query clears a per-type loaded flag, and a successful response sets it again. The listener's
 * onBillingReady fires only when both loaded flags are true. isBillingReady combines these flags
 * with the connection state, and purchases are routed to the subscription or the in-app handler by
 * their first product id.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.util.DebugLog;
import codec.StringDecoder;
import analytics2.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class BillingController implements PurchaseListener {
    private static String tag = "";
    private Context context;
    private PurchaseManager client;
    /**
     * A loaded flag is false only while a query for its type is in flight or after one has failed;
     * it starts true, so a type with no ids never blocks readiness.
     */
    private boolean inAppLoaded = true;
    private boolean subsLoaded = true;
    /**
     * Done flags become true after the first successful query for their type and are never
     * cleared.
     */
    private boolean inAppDone = false;
    private boolean subsDone = false;

    /**
     * ArraySets ignore duplicate ids, so the re-registration in onBillingReady does not grow them.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
    }

    private BillingController() {
    }

    private static final class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation makes the creation thread safe.
         */
        static final BillingController instance = new BillingController();
    }

    public static BillingController getInstance() {
        return SingletonHolder.instance;
    }

    public void initialize(Context ctx) {
        this.context = ctx;
        // Each call replaces the client, and the listener reads the client field when an update
        // arrives, so updates always reach the newest client.
        this.client = new PurchaseManager(BillingClient.newBuilder(ctx).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
                client.onPurchasesUpdated(result, purchases);
            }
        }).enablePendingPurchases().build(), this);
    }

    public void registerSkus(String[] skus, String[] subSkus) {
        StringDecoder.decode(new byte[]{}, "");

        // A null or empty array skips the query and leaves that type's flags unchanged.
        if (skus != null) {
            if (skus.length > 0) {
                inAppSkus.addAll(Arrays.asList(skus));
                queryDetails(StringDecoder.decode(new byte[]{}, ""), skus);
            }
        }

        if (subSkus != null) {
            if (subSkus.length > 0) {
                subsSkus.addAll(Arrays.asList(subSkus));
                queryDetails(StringDecoder.decode(new byte[]{}, ""), subSkus);
            }
        }
    }

    public boolean isSubscription(String sku) {
        return subsSkus.contains(sku);
    }

    private synchronized void queryDetails(String skuType, String[] skus) {
        // Both early returns leave the flags untouched; the ids stay stored and are queried when
        // onBillingReady re-registers them.
        if (client == null) {
            // Error client not loaded
            return;
        }

        if (!client.isReady()) {
            // Client not connected
            return;
        }

        final List<String> skuList = new ArrayList<>(Arrays.asList(skus));
        // The type string chooses which loaded flag is cleared: on a match inAppLoaded goes false,
        // and any other string clears subsLoaded.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)) {
            inAppLoaded = false;
        } else {
            subsLoaded = false;
        }

        String skuTypeStr = StringDecoder.decode(new byte[]{}, "");

        String infoStr = skuTypeStr + skuList.toString();

        // Depending on isFeatureSupported, the query uses either the ProductDetails or the older
        // SkuDetails API; both callbacks update the flags in the same way.
        if (client.isFeatureSupported()) {

            client.queryProductDetails(skuType, skuList, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> purchases) {
                    // A non-zero response code leaves this type's loaded flag false, so readiness
                    // is held back until a later query for the type succeeds.
                    if (result.getResponseCode() != 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        String msg = StringDecoder.decode(new byte[]{}, "") + skuType + StringDecoder.decode(new byte[]{}, "") + result.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + result.getDebugMessage();

                    } else {
                        StringDecoder.decode(new byte[]{}, "");
                        String msg = StringDecoder.decode(new byte[]{}, "") + skuType;

                        if (TextUtils.equals(skuType, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppLoaded = true;
                            inAppDone = true;
                        } else {
                            subsLoaded = true;
                            subsDone = true;
                        }
                    }

                    // This fires once all in-flight queries have succeeded. With both types
                    // queried, the first success leaves the other flag false, and only the second
                    // success calls onBillingReady.
                    if (inAppLoaded && subsLoaded) {
                        BillingHub.listener.onBillingReady();
                    }
                }
            });
        } else {
            // Fall back to the SkuDetails query
            String orderType = TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), skuType)
                    ? StringDecoder.decode(new byte[]{}, "")
                    : StringDecoder.decode(new byte[]{}, "");

            client.querySkuDetails(orderType, skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {

                    // A null result is handled as a success, and a null list is accepted as well.
                    if (result != null && result.getResponseCode() != 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        String msg = StringDecoder.decode(new byte[]{}, "") + skuType + StringDecoder.decode(new byte[]{}, "") + result.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + result.getDebugMessage();

                    } else {
                        StringDecoder.decode(new byte[]{}, "");
                        String msg = StringDecoder.decode(new byte[]{}, "") + skuType;

                        if (list != null) {
                            StringDecoder.decode(new byte[]{}, "");
                            String countMsg = StringDecoder.decode(new byte[]{}, "") + list.size();

                        }

                        if (TextUtils.equals(skuType, StringDecoder.decode(new byte[]{}, ""))) {
                            inAppLoaded = true;
                            inAppDone = true;
                        } else {
                            subsLoaded = true;
                            subsDone = true;
                        }
                    }

                    if (inAppLoaded && subsLoaded) {
                        BillingHub.listener.onBillingReady();
                    }
                }
            });
        }
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onResume(Activity activity) {
        refreshPurchases();
    }

    public void refreshPurchases() {
        if (client == null) {
            return;
        }
        if (!client.isReady()) return;

        client.refreshPurchases(StringDecoder.decode(new byte[]{}, ""));
        client.refreshPurchases(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBillingReady() {
        // Starts the details queries again for every stored id, including ids registered before
        // the client connected.
        registerSkus(inAppSkus.toArray(new String[0]), subsSkus.toArray(new String[0]));
    }

    @Override
    public void onBillingResult(String message) {
        BillingHub.listener.onBillingPurchasesResult(message);
    }

    @Override
    public void handlePurchase(Purchase purchase) {
        ArrayList<String> skus = purchase.getSkus();
        String skusMsg = StringDecoder.decode(new byte[]{}, "") + skus;
        // A purchase with no ids is dropped; otherwise only the first id decides the route.
        if (skus.isEmpty()) {
            // Empty skus
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        String sku = skus.get(0);

        DebugLog.logWarning(tag, StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        if (TextUtils.isEmpty(sku)) {
            // Empty sku
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // A subscription id must also pass isPurchaseValid. An id in both sets takes this branch
        // when valid, and an invalid subscription id whose id is not also in inAppSkus reaches
        // neither listener call.
        if (client.isPurchaseValid(purchase) && subsSkus.contains(sku)) {
            StringDecoder.decode(new byte[]{}, "");
            EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);

            String json = "";
            try {
                JSONObject object = new JSONObject(purchase.getOriginalJson());
                // Adds the app's package name to a copy of the purchase's original JSON before it
                // is passed on.
                object.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
                json = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BillingHub.listener.onPurchaseJson(json);
        } else if (inAppSkus.contains(sku)) {
            StringDecoder.decode(new byte[]{}, "");
            EventTracker.trackCountEvent(StringDecoder.decode(new byte[]{}, ""), 1, true);

            // In-app purchases reach the listener as the raw original JSON plus its signature,
            // without the package name.
            BillingHub.listener.onPurchaseVerified(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onPurchaseResponse(BillingResult billingResult, Purchase purchase, String errorMessage) {
        BillingHub.listener.onPurchaseResponse(billingResult, purchase, errorMessage);
    }

    @Override
    public void onErrorCode(String action, int errorCode) {
        String msg = StringDecoder.decode(new byte[]{}, "") + action + StringDecoder.decode(new byte[]{}, "") + errorCode;
    }

    @Override
    public void onConsumeResponse(String purchaseToken, int responseCode) {
        onErrorCode(purchaseToken, responseCode);
    }

    public boolean isBillingReady() {
        boolean connected = client != null && client.isReady();
        boolean ready = inAppLoaded && subsLoaded;
        boolean done = inAppDone && subsDone;
        // For example, with both types registered and connected: during the first queries
        // inAppLoaded is false and no done flag is set, so the result is false. After both succeed
        // it is true. If a later in-app query then fails, the flags are done=true and ready=false,
        // and the result stays true.
        boolean loaded = client != null && connected && (ready || done);

        String procState = StringDecoder.decode(new byte[]{}, "") + loaded + StringDecoder.decode(new byte[]{}, "") + connected + StringDecoder.decode(new byte[]{}, "") + inAppLoaded + StringDecoder.decode(new byte[]{}, "") + subsLoaded + StringDecoder.decode(new byte[]{}, "") + inAppDone + StringDecoder.decode(new byte[]{}, "") + subsDone;

        return loaded;
    }

    public String getSkuCurrency(String sku) {
        // The client is used without a null check; BillingApi reaches these getters only after
        // isReady, which requires a non-null client.
        return client.getSkuCurrency(sku);
    }

    public String getSkuOriginalPrice(String sku) {
        return client.getSkuOriginalPrice(sku);
    }

    public boolean isSkuOwned(String sku) {
        return client != null && client.isSkuOwned(sku);
    }

    public String getSkuPrice(String sku) {
        return client.getSkuPrice(sku);
    }

    public long getSkuPriceMicros(String sku) {
        return client.getSkuPriceMicros(sku);
    }

    public void consumeToken(String purchaseToken) {
        if (client != null) {
            // The consume is started with no response listener.
            client.consumeToken(purchaseToken, null);
        }
    }

    public boolean launchPurchase(Activity activity, String sku, String type, String oldSku, String prorationMode) {
        // No null check on the client here; callers through BillingApi pass the isReady check
        // first.
        boolean res = client.launchPurchase(activity, sku, type, oldSku, prorationMode);
        String status = StringDecoder.decode(new byte[]{}, "") + res;

        return res;
    }


}
