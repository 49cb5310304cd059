/*
 * Callbacks for a ValueAd's load, load failure, click and close; shown is optional and does
 * nothing by default.
 */
package ads;

public interface ValueAdListener {
    void onAdLoaded(ValueAd valueAd);
    void onAdLoadFailed(ValueAd valueAd);
    void onAdClicked(ValueAd valueAd);
    void onAdClosed(ValueAd valueAd);
    default void onAdShown(ValueAd valueAd) { }
}
