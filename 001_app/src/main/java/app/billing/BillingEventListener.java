/*
 * Callbacks through which billing outcomes reach the app: product query results, purchase JSON, a
 * verified purchase with its signature, purchase responses and readiness.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface BillingEventListener {

    void onBillingPurchasesResult(String skuDetailsJson);

    void onPurchaseJson(String purchaseJson);

    void onPurchaseVerified(String purchase, String dataSignature);

    void onPurchaseResponse(BillingResult billingResult, Purchase purchase, String errorMessage);

    void onBillingReady();
}
