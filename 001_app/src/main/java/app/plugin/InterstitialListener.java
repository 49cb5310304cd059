/*
 * Receives interstitial close, show and click events, each with a placement string.
 */
package app.plugin;

public interface InterstitialListener {
    void onInterstitialAdClose(String str);

    void onInterstitialAdShow(String str);

    void onInterstitialAdClicked(String str);
}
