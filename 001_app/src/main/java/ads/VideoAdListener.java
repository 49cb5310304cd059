/*
 * Events a VideoAd reports. Click and reward have empty defaults, so implementers may leave them
 * out.
 */
package ads;

public interface VideoAdListener {
    void onAdLoaded(VideoAd ad);
    void onAdLoadFailed(VideoAd ad);
    void onAdShown(VideoAd ad);
    void onAdClosed(VideoAd ad);
    default void onAdClicked(VideoAd ad) { }
    default void onRewarded(VideoAd ad) { }
}
