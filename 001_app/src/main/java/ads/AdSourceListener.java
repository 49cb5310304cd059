/*
 * Callbacks for a NativeAd's load, load failure, show and close, all required.
 */
package ads;

public interface AdSourceListener {
    void onAdLoaded(NativeAd ad);
    void onAdLoadFailed(NativeAd ad);
    void onAdShown(NativeAd ad);
    void onAdClosed(NativeAd ad);
}
