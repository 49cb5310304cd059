/*
 * Stand-in for AppLovin MAX's banner view: a load reports loaded on the main thread and, as the
 * banner's impression, displayed and paid; there is no refresh to start or stop; a destroyed view
 * reports nothing more.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final StandInAd info;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        info = new StandInAd(adUnitId, MaxAdFormat.BANNER) { };
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * A load here never fails and never calls onAdLoadFailed, unlike MAX, which reports load
     * failures through that callback.
     */
    public void loadAd() {
        final MaxAd ad = info.ad(null);
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(ad);
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
