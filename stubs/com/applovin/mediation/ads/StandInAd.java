/*
 * Stand-in for AppLovin MAX's full-screen ad behaviour (shared by the interstitial, rewarded and
 * app-open stand-ins): a load reports loaded on the main thread; a show of a loaded ad reports
 * displayed, pays the impression to the revenue listener, rewards (rewarded ads) and hides; a
 * destroyed ad reports nothing more.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class StandInAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Loading never fails here, so onAdLoadFailed is never called, unlike MAX, which reports
     * failed loads through it.
     */
    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(ad(null));
            }
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(final String placement) {
        if (!ready) return;
        ready = false;
        final MaxAd ad = ad(placement);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() { });
                }
                if (listener != null) listener.onAdHidden(ad);
            }
        });
    }

    MaxAd ad(final String placement) {
        return new MaxAd() {
            public MaxAdFormat getFormat() { return format; }
            public String getAdUnitId() { return adUnitId; }
            public String getNetworkName() { return "AppLovin"; }
            public String getNetworkPlacement() { return adUnitId; }
            public String getPlacement() { return placement; }
            // Revenue is fixed at 0 here, unlike MAX, which reports the impression's estimated
            // revenue.
            public double getRevenue() { return 0; }
        };
    }
}
