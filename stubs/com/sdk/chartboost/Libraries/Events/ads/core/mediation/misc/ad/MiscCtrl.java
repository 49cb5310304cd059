/*
 * Stand-in for the misc mediation ad SDK (shared part of its ad controllers): no network. An
 * initialised controller reports its ad loaded on the main thread; a show of a ready ad reports
 * displayed, rewarded (video) and closed to the listener; the price and the bidding win notice
 * are kept.
 */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.FullScreenAd;
import ads.FullScreenAdListener;
import ads.ValueAd;
import ads.ValueAdListener;
import ads.VideoAd;
import ads.VideoAdListener;
import app.AppState;

public abstract class MiscCtrl {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final String NETWORK = "misc";

    protected boolean initialized;
    protected boolean ready;
    protected double price;
    protected double winPrice = -1;
    protected FullScreenAdListener fullScreenListener;
    protected VideoAdListener videoListener;
    protected ValueAdListener valueListener;
    private Object ad;

    protected void init() {
        initialized = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Object ad = ad();
                if (fullScreenListener != null) fullScreenListener.onAdLoaded((FullScreenAd) ad);
                if (videoListener != null) videoListener.onAdLoaded((VideoAd) ad);
                if (valueListener != null) valueListener.onAdLoaded((ValueAd) ad);
            }
        });
    }

    protected void show() {
        if (!ready) return;
        ready = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Object ad = ad();
                if (fullScreenListener != null) {
                    fullScreenListener.onAdShown((FullScreenAd) ad);
                    fullScreenListener.onAdClosed((FullScreenAd) ad);
                }
                if (videoListener != null) {
                    videoListener.onAdShown((VideoAd) ad);
                    videoListener.onRewarded((VideoAd) ad);
                    videoListener.onAdClosed((VideoAd) ad);
                }
                if (valueListener != null) {
                    valueListener.onAdShown((ValueAd) ad);
                    valueListener.onAdClosed((ValueAd) ad);
                }
            }
        });
    }

    /** The controller's own ad object, of the type its listener takes. */
    private Object ad() {
        if (ad == null) {
            if (fullScreenListener != null) {
                ad = new FullScreenAd(AppState.getContext(), NETWORK) {
                    public void show(Activity activity, String unitId) { MiscCtrl.this.show(); }
                    public boolean isReady() { return ready; }
                };
            } else if (videoListener != null) {
                ad = new VideoAd(AppState.getContext(), NETWORK) {
                    public void show(Activity activity, String unitId) { MiscCtrl.this.show(); }
                    public boolean isReady() { return ready; }
                };
            } else {
                ad = new ValueAd(AppState.getContext(), NETWORK) {
                    public void show() { MiscCtrl.this.show(); }
                    public boolean hasAd() { return ready; }
                };
            }
            ((ads.AdBase) ad).setNetworkName(NETWORK);
        }
        return ad;
    }

    public double getPrice() {
        return price;
    }

    /** The bid the network answers with (set by whoever plays the network). */
    public void setPrice(double price) {
        this.price = price;
    }

    public void notifyWin(double secondPrice, String secondSource) {
        winPrice = secondPrice;
    }

    public void notifyLoss(double winningPrice, String winningSource, int reason) {
    }

    public double getWinPrice() {
        return winPrice;
    }
}
