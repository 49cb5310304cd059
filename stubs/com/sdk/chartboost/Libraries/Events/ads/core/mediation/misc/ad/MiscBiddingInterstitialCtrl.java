/* Stand-in for the misc mediation SDK's in-house bidding interstitial controller: no bidding configured. */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import android.app.Activity;

public class MiscBiddingInterstitialCtrl extends MiscCtrl {
    private static final MiscBiddingInterstitialCtrl INSTANCE = new MiscBiddingInterstitialCtrl();

    public static MiscBiddingInterstitialCtrl getInstance() { return INSTANCE; }

    public boolean isBiddingMisc() { return initialized; }

    public boolean isVideoReady() { return ready; }

    public void showVideoAd(Activity activity, String placement) { show(); }
}
