/*
 * Wraps the banner channel of the MediationAdManager singleton as a CardAd. The manager's
 * AdPlacementCallback events are relayed to the listener set on this slot under the same names,
 * with the source string unchanged. showAt and destroy delegate to the manager.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.CardAd;
import app.ads.MediationAdManager;
import app.ads.callback.AdPlacementCallback;

public class WaterfallBannerAdapter extends CardAd {

    public WaterfallBannerAdapter(Context context, String source) {
        super(context, source);
        // Registration at construction means setListener can come later; the null checks drop
        // events until then.
        registerListeners();
    }

    private void registerListeners(){
        MediationAdManager.getInstance().setBannerListener(new AdPlacementCallback() {
            @Override
            public void onAdFailed(String source) {
                if(getListener() != null) {
                    getListener().onAdFailed(source);
                }
            }

            @Override
            public void onAdCompleted(String source) {
                if(getListener() != null) {
                    getListener().onAdCompleted(source);
                }
            }

            @Override
            public void onAdLoaded(String source) {
                if(getListener() != null) {
                    getListener().onAdLoaded(source);
                }
            }

            @Override
            public void onAdRequested(String source) {
                if(getListener() != null) {
                    getListener().onAdRequested(source);
                }
            }

            @Override
            public void onAdStarted(String source) {
                if(getListener() != null) {
                    getListener().onAdStarted(source);
                }

                // onAdStarted is the only event that also records an impression, and it does so
                // even when no listener is set.
                recordImpression();
            }

            @Override
            public void onAdFinished(String source) {
                if(getListener() != null) {
                    getListener().onAdFinished(source);
                }
            }
        });
    }

    @Override
    public void showAt(Activity activity, int adIndex) {
        // The position index reaches the manager unchanged.
        MediationAdManager.getInstance().showBannerAt(activity, adIndex);
    }

    @Override
    public void destroy() {
        MediationAdManager.getInstance().destroyBanner();
    }
}
