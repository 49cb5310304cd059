/*
 * Declares the billing operations an implementation offers: product queries in both the SKU and
 * the newer product-details form, receiving and processing purchase updates, refreshing owned
 * purchases, reading price data per item and starting a purchase flow.
 */
package app.billing;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public interface BillingService {

  void querySkuDetails(String itemType, List<String> skuList, SkuDetailsResponseListener skuDetailsResponseListener);

  void queryProductDetails(
          String productType,
          List<String> products,
          ProductDetailsResponseListener purchasesResponseListener);

  void processPurchases(List<Purchase> purchases);

  /**
   * purchases is marked Nullable, so implementations must handle a null list as well as an empty
   * one.
   */
  void onPurchasesUpdated(
          @NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);

  boolean isPurchaseValid(Purchase purchases);

  void refreshPurchases(String productType);

  boolean isSkuOwned(String skuId);

  String getSkuPrice(String itemId);

  /**
   * Price in micros, millionths of the currency unit, so 1990000 stands for 1.99.
   */
  long getSkuPriceMicros(String itemId);

  String getSkuCurrency(String itemId);

  String getSkuOriginalPrice(String itemId);

  /**
   * Returns a boolean for the launch attempt; replacementMode is passed as a string, not as a
   * numeric mode.
   */
  boolean launchPurchase(Activity activity,
                         String itemId,
                         String obfuscatedAccountId,
                         String obfuscatedProfileId,
                         String replacementMode);
}
