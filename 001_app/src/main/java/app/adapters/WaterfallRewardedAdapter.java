/*
 * Turns rewarded events from the mediation layer into the callbacks of the RewardedVideoAd base
 * class. The constructor registers a listener with the MediationAdManager singleton. Each incoming
 * VideoAd event first copies network details onto this adapter, then fires the matching base-class
 * callback. Loading and showing are handed to MediationAdManager by ad unit id. That manager keeps
 * only one reward listener, so constructing another adapter replaces this one's registration.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import app.ads.callback.AdEventListener;
import ads.RewardedVideoAd;
import ads.VideoAd;
import app.ads.MediationAdManager;

public class WaterfallRewardedAdapter extends RewardedVideoAd {

    public WaterfallRewardedAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
        registerListener();
    }

    /**
     * Network name and extra info are always copied; the VideoAd itself is stored only while a
     * listener is attached.
     */
    private void syncAdState(VideoAd videoAd) {
        setNetworkName(videoAd.getNetworkName());
        setMetadata(videoAd.getExtraInfo());
        if (getListener() != null) {
            setVideoAd(videoAd);
        }
    }

    private void registerListener() {
        MediationAdManager.getInstance().setRewardListener(new AdEventListener() {
            @Override
            public void onAdLoaded(VideoAd videoAd) {
                syncAdState(videoAd);
                if (getListener() != null) {
                    getListener().onAdLoaded(WaterfallRewardedAdapter.this);
                }
            }

            @Override
            public void onAdShown(VideoAd videoAd) {
                syncAdState(videoAd);
                if (getListener() != null) {
                    getListener().onAdStarted(WaterfallRewardedAdapter.this);
                }
                // The impression is recorded after the listener runs, and also when no listener is
                // attached.
                recordImpression();
            }

            @Override
            public void onAdLoadFailed(VideoAd videoAd) {
                // A load failure only refreshes the state; it triggers no listener callback.
                syncAdState(videoAd);
            }

            @Override
            public void onAdClicked(VideoAd videoAd) {
                syncAdState(videoAd);
                if (getListener() != null) {
                    getListener().onAdClicked(WaterfallRewardedAdapter.this);
                }
            }

            @Override
            public void onRewarded(VideoAd videoAd) {
                syncAdState(videoAd);
                if (getListener() != null) {
                    getListener().onAdCompleted(WaterfallRewardedAdapter.this);
                }
            }

            @Override
            public void onAdClosed(VideoAd videoAd) {
                syncAdState(videoAd);
                if (getListener() != null) {
                    getListener().onAdFinished(WaterfallRewardedAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean loadAd(String adUnitId) {
        boolean ready = MediationAdManager.getInstance().isAdReady(adUnitId);
        return ready;
    }

    @Override
    public boolean showAd(Activity activity, String adUnitId) {
        setAdSource(adUnitId);
        // Readiness is captured before showing. The show is attempted even when it is false, and
        // MediationAdManager falls back to an interstitial when no video is ready.
        boolean ready = loadAd(adUnitId);
        MediationAdManager.getInstance().showAd(activity, adUnitId);
        return ready;
    }
}
