/*
 * Adapts the RewardedAdManager singleton to RewardedVideoAd and uses the InterstitialManager as a
 * second source when no rewarded ad is ready. Manager events go to the RewardedVideoListener:
 * reward becomes onAdCompleted, display becomes onAdStarted plus an impression, hide becomes
 * onAdFinished, and click becomes onAdClicked.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.RewardedVideoAd;
import ads2.RewardedAdManager;
import ads2.InterstitialManager;
import ads2.AdListener;
import app.util.AppUtils;
import codec.StringDecoder;

public class MaxRewardedAdapter extends RewardedVideoAd {
    public MaxRewardedAdapter(Context context, String source) {
        super(context, source);
        setMetadata(StringDecoder.decode(new byte[]{}, ""));
        setExtraInfo(StringDecoder.decode(new byte[]{}, ""));
        registerListeners();

        // Restores the count stored under the network key, 0 if none.
        int count = AppUtils.getInt(context, getNetworkKey(), 0);
        setLoadCount(count);
    }

    private void registerListeners(){
        RewardedAdManager.getInstance().setListener(new AdListener() {
            @Override
            public void onLoadFailed(String source) {
            }

            @Override
            public void onUserRewarded(String source) {
                if(getListener() != null) {
                    getListener().onAdCompleted(MaxRewardedAdapter.this);
                }
            }

            @Override
            public void onLoaded(String source) {
                if(getListener() != null) {
                    getListener().onAdLoaded(MaxRewardedAdapter.this);
                }
            }

            @Override
            public void onClicked(String source) {
                if(getListener() != null) {
                    getListener().onAdClicked(MaxRewardedAdapter.this);
                }
            }

            @Override
            public void onDisplayed(String source) {
                if(getListener() != null) {
                    getListener().onAdStarted(MaxRewardedAdapter.this);
                }

                recordImpression();
            }

            @Override
            public void onHidden(String source) {
                if(getListener() != null) {
                    getListener().onAdFinished(MaxRewardedAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean showAd(Activity activity, String source) {
        setAdSource(source);

        boolean result;
        // If a rewarded ad is ready, it is shown and the result is true. Otherwise the listener
        // first gets onRewardChanged(this, true), and then an interstitial is tried. For example,
        // with no rewarded ad and an interstitial ready, the listener is notified, the
        // interstitial is shown and the result is true. With neither ready, the listener is still
        // notified and the result is false.
        if(RewardedAdManager.getInstance().isAdReady(source)){
            RewardedAdManager.getInstance().showAd(activity, source);
            result = true;
        } else {
            if (getListener() != null) {
                getListener().onRewardChanged(this, true);
            }

            // fall back to the interstitial manager when no rewarded ad is ready
            if(InterstitialManager.getInstance().isReady(source)){
                InterstitialManager.getInstance().show(activity, source);
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean loadAd(String source) {
        // True when either manager has something ready for the source, matching the two paths
        // showAd can take; nothing is loaded here.
        return RewardedAdManager.getInstance().isAdReady(source) ||
                InterstitialManager.getInstance().isReady(source);
    }
}
