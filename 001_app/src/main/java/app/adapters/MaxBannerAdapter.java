/*
 * Adapts the BannerAdManager singleton to CardAd. Manager callbacks are renamed onto the
 * AdPlacementCallback and passed the manager's info string, and showAt and destroy go straight to
 * the manager.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;

import ads.CardAd;
import ads2.AdListener;
import ads2.BannerAdManager;

public class MaxBannerAdapter extends CardAd {
    public MaxBannerAdapter(Context context, String source) {
        super(context, source);
        // Registration happens in the constructor, so events can reach a listener only after
        // setListener is called; earlier ones are dropped by the null checks.
        registerListeners();
    }

    private void registerListeners(){
        // Load failure becomes onAdFailed, reward becomes onAdCompleted, click becomes
        // onAdRequested, display becomes onAdStarted and hide becomes onAdFinished; each is
        // skipped when no listener is set.
        BannerAdManager.getInstance().setListener(new AdListener() {
            @Override
            public void onLoadFailed(String source) {
                if(getListener() != null) {
                    getListener().onAdFailed(source);
                }
            }

            @Override
            public void onUserRewarded(String source) {
                if(getListener() != null) {
                    getListener().onAdCompleted(source);
                }
            }

            @Override
            public void onLoaded(String source) {
                if(getListener() != null) {
                    getListener().onAdLoaded(source);
                }
            }

            @Override
            public void onClicked(String source) {
                if(getListener() != null) {
                    getListener().onAdRequested(source);
                }
            }

            @Override
            public void onDisplayed(String source) {
                if(getListener() != null) {
                    getListener().onAdStarted(source);
                }

                // The impression is recorded even when no listener is set.
                recordImpression();
            }

            @Override
            public void onHidden(String source) {
                if(getListener() != null) {
                    getListener().onAdFinished(source);
                }
            }
        });
    }

    @Override
    public void showAt(Activity activity, int adIndex) {
        BannerAdManager.getInstance().show(activity, adIndex);
    }

    @Override
    public void destroy() {
        BannerAdManager.getInstance().destroy();
    }
}
