/*
 * Two callbacks, one for the balance and one for ads, each taking the result as text.
 */
package app.plugin;

/**
 * The host's offer-wall callbacks (not offerwall.OfferWallListener, the SDK's own).
 */
public interface OfferWallListener {
    void onCurrencyBalance(String result);

    void onOfferWallAd(String result);
}
