/* Stand-in for the Google Play Billing library's Purchase: the store's purchase JSON and signature. */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
        this.acknowledged = json.optBoolean("acknowledged", true);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public ArrayList<String> getProducts() {
        ArrayList<String> list = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) list.add(ids.optString(i));
        } else if (json.has("productId")) {
            list.add(json.optString("productId"));
        }
        return list;
    }

    public ArrayList<String> getSkus() {
        return getProducts();
    }

    /** 1 purchased, 2 pending, 0 unspecified (the JSON's 0 and 4 are purchased and pending). */
    public int getPurchaseState() {
        // A state that is missing or other than 0 and 4 gives 0 here; Play Billing gives 1 for
        // every state but 4.
        int state = json.optInt("purchaseState", 1);
        return state == 0 ? 1 : state == 4 ? 2 : 0;
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
