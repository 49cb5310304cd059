/*
 * Callbacks for a full-screen ad's load, failure, show, close and click, plus a setter for a
 * fallback flag.
 */
package app.ads.callback;

import ads.FullScreenAd;

public interface AdCallback {
    void onAdLoaded(FullScreenAd ad);
    void onAdLoadFailed(FullScreenAd ad);
    void onAdShown(FullScreenAd ad);
    void onAdClosed(FullScreenAd ad);
    default void onAdClicked(FullScreenAd ad) { }
    void setFallback(boolean fallback);
}
