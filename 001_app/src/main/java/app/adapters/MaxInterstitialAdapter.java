/*
 * Adapts the InterstitialManager singleton to InterstitialAd. The constructor sets metadata,
 * registers a bridge listener and restores the stored load count, and showAd and loadAd then query
 * the manager by source. Load, display and hide events are forwarded with the adapter as the ad;
 * failures, rewards and clicks are dropped.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.InterstitialAd;
import ads2.AdListener;
import ads2.InterstitialManager;
import app.util.AppUtils;
import codec.StringDecoder;

public class MaxInterstitialAdapter extends InterstitialAd {
    public MaxInterstitialAdapter(Context context, String source) {
        super(context, source);
        setMetadata(StringDecoder.decode(new byte[]{}, ""));
        setExtraInfo(StringDecoder.decode(new byte[]{}, ""));
        registerListeners();

        int count = AppUtils.getInt(context, getNetworkKey(), 0);
        setLoadCount(count);
    }

    private void registerListeners(){
        InterstitialManager.getInstance().setListener(new AdListener() {
            @Override
            public void onLoadFailed(String source) {
            }

            @Override
            public void onUserRewarded(String source) {

            }

            @Override
            public void onLoaded(String source) {
                if(getListener() != null) {
                    getListener().onAdLoaded(MaxInterstitialAdapter.this);
                }
            }

            @Override
            public void onClicked(String source) {
            }

            @Override
            public void onDisplayed(String source) {
                if(getListener() != null) {
                    getListener().onAdShown(MaxInterstitialAdapter.this);
                }

                recordImpression();
            }

            @Override
            public void onHidden(String source) {
                if(getListener() != null) {
                    getListener().onAdClosed(MaxInterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean showAd(Activity activity, String source){
        setAdSource(source);
        // Cleared before each attempt, so the reward state from a previous show does not carry
        // over.
        rewardGranted = false;

        boolean result = false;
        // Returns true only when the manager was ready and show was called. Otherwise nothing is
        // shown and false comes back.
        if(InterstitialManager.getInstance().isReady(source)){
            InterstitialManager.getInstance().show(activity, source);
            result = true;
        }

        return result;
    }

    @Override
    public boolean loadAd(String source) {
        // Reports the manager's readiness for the source; no request is started here.
        return InterstitialManager.getInstance().isReady(source);
    }
}
