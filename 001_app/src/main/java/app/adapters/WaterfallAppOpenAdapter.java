/*
 * Wraps the app-open channel of the MediationAdManager singleton as a NativeAd. Its
 * AppOpenCallback forwards shown, load failure, loaded and closed to this slot's listener with the
 * adapter as the ad, and show and isReady delegate to the manager.
 */
package app.adapters;

import android.content.Context;

import ads.NativeAd;
import ads.ValueAd;
import app.ads.MediationAdManager;
import app.ads.callback.AppOpenCallback;

public class WaterfallAppOpenAdapter extends NativeAd {
    public WaterfallAppOpenAdapter(Context context, String source) {
        super(context, source);
        // Registered at construction, before any listener is set; events arriving earlier are
        // skipped by the null checks.
        registerListeners();
    }

    private void registerListeners(){
        MediationAdManager.getInstance().setAppOpenListener(new AppOpenCallback() {
            @Override
            public void onAdShown(ValueAd source) {
                if(getListener() != null) {
                    getListener().onAdShown(WaterfallAppOpenAdapter.this);
                }

                // Impressions are counted on show, after the listener is notified, so they track
                // displays rather than loads.
                recordImpression();
            }

            @Override
            public void onAdLoadFailed(ValueAd source) {
                if(getListener() != null) {
                    getListener().onAdLoadFailed(WaterfallAppOpenAdapter.this);
                }
            }

            @Override
            public void onAdLoaded(ValueAd source) {
                if(getListener() != null) {
                    getListener().onAdLoaded(WaterfallAppOpenAdapter.this);
                }
            }

            @Override
            public void onAdClicked(ValueAd source) {
            }

            @Override
            public void onAdClosed(ValueAd source) {
                if(getListener() != null) {
                    getListener().onAdClosed(WaterfallAppOpenAdapter.this);
                }
            }
        });
    }

    @Override
    public void show() {
        MediationAdManager.getInstance().showAppOpen();
    }

    @Override
    public boolean isReady() {
        return MediationAdManager.getInstance().isAppOpenReady();
    }
}
