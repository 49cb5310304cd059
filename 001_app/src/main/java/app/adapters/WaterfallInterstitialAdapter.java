/*
 * Wraps the interstitial channel of the MediationAdManager singleton as an InterstitialAd. Its
 * AdCallback copies fields from whichever FullScreenAd reported the event onto this wrapper before
 * forwarding, so the listener reads them from the wrapper. setFallback drives the inherited
 * rewardGranted flag.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.FullScreenAd;
import ads.InterstitialAd;
import app.ads.MediationAdManager;
import app.ads.callback.AdCallback;

public class WaterfallInterstitialAdapter extends InterstitialAd {
    public WaterfallInterstitialAdapter(Context context, String source) {
        super(context, source);
        registerListeners();
    }

    private void registerListeners(){
        MediationAdManager.getInstance().setAdListener(new AdCallback() {
            @Override
            public void setFallback(boolean source) {
                // The manager sets this flag, and showAd here does not reset it.
                rewardGranted = source;
            }

            @Override
            public void onAdShown(FullScreenAd interstitialAdapter) {
                // Copied first so the listener sees this event's ad details rather than those of
                // the previous event.
                copyAdInfo(interstitialAdapter);

                if(getListener() != null) {
                    getListener().onAdShown(WaterfallInterstitialAdapter.this);
                }

                recordImpression();
            }

            @Override
            public void onAdClosed(FullScreenAd interstitialAdapter) {
                copyAdInfo(interstitialAdapter);

                if(getListener() != null) {
                    getListener().onAdClosed(WaterfallInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(FullScreenAd interstitialAdapter) {
                copyAdInfo(interstitialAdapter);

                if(getListener() != null) {
                    getListener().onAdLoadFailed(WaterfallInterstitialAdapter.this);
                }
            }

            @Override
            public void onAdLoaded(FullScreenAd interstitialAdapter) {
                copyAdInfo(interstitialAdapter);

                if(getListener() != null) {
                    getListener().onAdLoaded(WaterfallInterstitialAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean loadAd(String source) {
        return MediationAdManager.getInstance().isInterstitialReady(source);
    }

    @Override
    public boolean showAd(Activity activity, String source) {
        setAdSource(source);
        // The result is the readiness read before the show call, and the show request is sent
        // either way. For example, when not ready the result is false, yet showAdWithoutListener
        // still runs.
        boolean ready = loadAd(source);
        MediationAdManager.getInstance().showAdWithoutListener(activity, source);
        return ready;
    }

    /**
     * Takes the reporting ad's metadata into this wrapper's extra info and its network name into
     * this wrapper's metadata.
     */
    private void copyAdInfo(FullScreenAd interstitialAdapter){
        setExtraInfo(interstitialAdapter.getMetadata());
        setMetadata(interstitialAdapter.getNetworkName());
    }
}
