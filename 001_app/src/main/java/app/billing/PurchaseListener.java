/*
 * Another callback set for billing events, which adds error codes per action and consume results
 * keyed by purchase token alongside readiness and purchase handling.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onBillingResult(String response);

    void onBillingReady();

    void handlePurchase(Purchase purchase);

    void onPurchaseResponse(BillingResult billingResult, Purchase purchase, String errorMessage);

    void onErrorCode(String action, int errorCode);

    void onConsumeResponse(String purchaseToken, int responseCode);
}
