/*
 * Static calls that the purchase code uses for billing, each forwarding to the BillingController
 * singleton or to BillingHub's static fields. The listener must be set before products are
 * registered, because the controller reads it from BillingHub when query and purchase results
 * arrive. The price and purchase calls first check isReady, so before billing is ready they give
 * neutral values instead of reaching the client. The JSON helpers build the small result strings
 * that are passed back to the caller.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import analytics2.EventTracker;

/**
 * Static front of the billing connection ({@link BillingController}) for the purchase code.
 */
public final class BillingApi {
    private BillingApi() {
    }

    /** Builds the billing client and connects it. */
    public static void initialize(Context context) {
        BillingController.getInstance().initialize(context);
    }

    public static void setListener(BillingEventListener listener) {
        // Stored statically in BillingHub; BillingController calls this listener on readiness and
        // on purchase results without a null check.
        BillingHub.listener = listener;
    }

    public static void setKey(String key) {
        BillingHub.label = key;
    }

    public static void setProductIds(String[] productIds, String[] subscriptionIds) {
        // Ids are stored even when the client is not yet connected, and they are queried again
        // once it reports ready.
        BillingController.getInstance().registerSkus(productIds, subscriptionIds);
    }

    public static void refresh() {
        BillingController.getInstance().refreshPurchases();
    }

    public static boolean isReady() {
        return BillingController.getInstance().isBillingReady();
    }

    /** Whether the product is a subscription (registered as one). */
    public static boolean isSubscription(String productId) {
        return BillingController.getInstance().isSubscription(productId);
    }

    /** Price in micros. */
    public static long getPriceMicros(String productId) {
        // Returns 0 (and the string getters return "") while billing is not ready, so callers
        // cannot tell an unknown product from a not-ready client.
        return isReady() ? BillingController.getInstance().getSkuPriceMicros(productId) : 0;
    }

    /** Currency code. */
    public static String getCurrency(String productId) {
        return isReady() ? BillingController.getInstance().getSkuCurrency(productId) : "";
    }

    /** Formatted price. */
    public static String getFormattedPrice(String productId) {
        return isReady() ? BillingController.getInstance().getSkuPrice(productId) : "";
    }

    public static String getOriginalPrice(String productId) {
        return isReady() ? BillingController.getInstance().getSkuOriginalPrice(productId) : "";
    }

    public static boolean launchPurchase(Activity activity, String productId, String accountId, String profileId, String extra) {
        // The && short-circuits, so no purchase flow starts and false comes back while billing is
        // not ready.
        return isReady() && BillingController.getInstance().launchPurchase(activity, productId, accountId, profileId, extra);
    }

    /** Consumes the purchase with this token (the game's consume). */
    public static void consumeToken(String purchaseToken) {
        BillingController.getInstance().consumeToken(purchaseToken);
    }

    public static void reportEvent(String event, String detail, String productId, String type, long amountOrOrderNo,
                                   String orderIdOrExtra, double price, String currency) {
        // The arguments are reordered for logEventFull: type comes first, and amountOrOrderNo goes
        // in as its decimal string.
        EventTracker.logEventFull(type, event, productId, orderIdOrExtra, detail, price,
                String.valueOf(amountOrOrderNo), null, null, currency);
    }

    public static String buildJsonDetailed(int code, String message, String extra) {
        try {
            // Re-parses buildJson's output and adds "extra"; for example, (0, "ok", "x") gives
            // {"code":0,"message":"ok","extra":"x"}. A null extra removes the key, and a JSON
            // failure falls back to the string without extra.
            return new JSONObject(buildJson(code, message)).put("extra", extra).toString();
        } catch (JSONException e) {
            return buildJson(code, message);
        }
    }

    public static String buildJson(int code, String message) {
        try {
            // JSONObject.put with a null message drops that key, so the result is then just
            // {"code":…}.
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static String buildJsonMessage(String message) {
        // Code -1 marks a result that carries only a message.
        return buildJson(-1, message);
    }
}
