/* Stand-in for the misc mediation SDK's bidding interstitial controller (behaviour in MiscCtrl). */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import android.app.Activity;

import ads.FullScreenAdListener;

public class MiscAdapterInterstitialCtrl extends MiscCtrl {
    private static final MiscAdapterInterstitialCtrl INSTANCE = new MiscAdapterInterstitialCtrl();

    public static MiscAdapterInterstitialCtrl getInstance() { return INSTANCE; }

    public void setInterstitialAdList(FullScreenAdListener listener) { fullScreenListener = listener; }

    public void initMiscInterstitialSdk() { init(); }

    public boolean hasBiddingInterstitial() { return initialized; }

    public boolean isInterstitialReady() { return ready; }

    public void showRewardedInterstitial(Activity activity, String placement) { show(); }
}
