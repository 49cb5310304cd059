/*
 * Adapts the app-open ad run by the AppOpenManager singleton to ValueAd. Readiness, price and
 * showing are delegated to that manager, and load-count changes are pushed to both AppOpenManager
 * and AppOpenAdManager. The constructor installs a listener on AppOpenManager. That listener
 * records a show on display and relays display, click and hide as onAdShown, onAdClicked and
 * onAdClosed with this adapter as the source. Its load, load-failure and reward callbacks have
 * empty bodies.
 */
package app.adapters;

import android.content.Context;

import ads.ValueAd;
import ads2.AppOpenAdManager;
import ads2.AppOpenManager;
import ads2.AdListener;
import codec.StringDecoder;

public class SplashAdapter extends ValueAd {
    public SplashAdapter(Context context, String source) {
        super(context, source);
        setNetworkName(StringDecoder.decode(new byte[]{}, ""));

        AppOpenManager.getInstance().setListener(new AdListener() {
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
                    getListener().onAdClicked(SplashAdapter.this);
                }
            }

            @Override
            public void onDisplayed(String source) {
                // Counting happens at display time, before the listener is told.
                recordShow();

                if(getListener() != null) {
                    getListener().onAdShown(SplashAdapter.this);
                }
            }

            @Override
            public void onHidden(String source) {
                if(getListener() != null){
                    getListener().onAdClosed(SplashAdapter.this);
                }
            }
        });
    }

    /**
     * The value returned as the placement id is the manager's network name.
     */
    public String getPlacementId(){
        return AppOpenManager.getInstance().getNetworkName();
    }

    @Override
    public void onLoadCountChanged(int currentLoadCount) {
        // The same count goes to both singletons: AppOpenManager.setEnabled and
        // AppOpenAdManager.setShowOnStart.
        AppOpenManager.getInstance().setEnabled(currentLoadCount);
        AppOpenAdManager.getInstance().setShowOnStart(currentLoadCount);
    }

    @Override
    public boolean hasAd() {
        return AppOpenManager.getInstance().isAdReady();
    }

    @Override
    public double getPrice() {
        // The manager's revenue in micros is returned as the price with no unit conversion.
        return AppOpenManager.getInstance().getRevenueMicros();
    }

    @Override
    public void show() {
        // No ad source is set and readiness is not checked here, so callers should check hasAd
        // first.
        AppOpenManager.getInstance().showAd();
    }
}
