/*
 * Wraps the singleton InterstitialAdManager as a FullScreenAd so callers can check readiness and
 * show an interstitial through the common adapter API. The constructor installs a listener on the
 * shared manager. That listener turns the manager's display, click and hide callbacks into
 * onAdShown, onAdClicked and onAdClosed on this adapter's own listener, with the adapter as the
 * source. Its load, load-failure and reward callbacks have empty bodies.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenAd;
import ads2.AdListener;
import ads2.InterstitialAdManager;
import codec.StringDecoder;

public class BiddingInterstitialAdapter extends FullScreenAd {
    public BiddingInterstitialAdapter(Context context, String source) {
        super(context, source);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));

        InterstitialAdManager.getInstance().setListener(new AdListener() {
            @Override
            public void onLoadFailed(String source) {

            }

            @Override
            public void onUserRewarded(String source) {

            }

            @Override
            public void onLoaded(String source) {

            }

            @Override
            public void onClicked(String source) {
                if(getListener() != null) {
                    getListener().onAdClicked(BiddingInterstitialAdapter.this);
                }
            }

            @Override
            public void onDisplayed(String source) {
                // The show is recorded before the listener is told, so anything the listener
                // triggers already sees the updated count.
                recordShow();

                if(getListener() != null) {
                    getListener().onAdShown(BiddingInterstitialAdapter.this);
                }
            }

            @Override
            public void onHidden(String source) {
                if(getListener() != null) {
                    getListener().onAdClosed(BiddingInterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // The load-limit check runs first and short-circuits, so once the limit is reached the
        // manager is not asked at all.
        return !hasReachedLoadLimit() && InterstitialAdManager.getInstance().isAdReady("");
    }

    @Override
    public void show(Activity activity, String source) {
        // The source is kept on the adapter and also passed to the manager, which receives it for
        // the show.
        setAdSource(source);
        InterstitialAdManager.getInstance().showAd(activity, source);
    }
}
