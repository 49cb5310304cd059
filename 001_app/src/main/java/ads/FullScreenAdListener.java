/*
 * Callbacks for a FullScreenAd's load, show and close; click handling is optional.
 */
package ads;

public interface FullScreenAdListener {


    void onAdLoaded(FullScreenAd ad);

    void onAdShown(FullScreenAd ad);

    void onAdClosed(FullScreenAd ad);

    default void onAdClicked(FullScreenAd ad) { }
}
