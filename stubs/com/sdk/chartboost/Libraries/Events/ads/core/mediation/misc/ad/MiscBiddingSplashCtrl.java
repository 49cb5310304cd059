/* Stand-in for the misc mediation SDK's in-house bidding splash controller: no bidding configured. */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import ads.ValueAdListener;

public class MiscBiddingSplashCtrl extends MiscCtrl {
    private static final MiscBiddingSplashCtrl INSTANCE = new MiscBiddingSplashCtrl();

    public static MiscBiddingSplashCtrl getInstance() { return INSTANCE; }

    public void setOutSplashAdListener(ValueAdListener listener) { valueListener = listener; }

    public boolean isBiddingMisc() { return initialized; }

    public boolean isSplashReady() { return ready; }

    public void showSplashAd() { show(); }
}
