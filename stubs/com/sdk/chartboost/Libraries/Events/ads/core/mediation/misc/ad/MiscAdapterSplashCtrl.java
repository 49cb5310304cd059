/* Stand-in for the misc mediation SDK's bidding splash controller (behaviour in MiscCtrl). */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import ads.ValueAdListener;

public class MiscAdapterSplashCtrl extends MiscCtrl {
    private static final MiscAdapterSplashCtrl INSTANCE = new MiscAdapterSplashCtrl();

    public static MiscAdapterSplashCtrl getInstance() { return INSTANCE; }

    public void setSplashListener(ValueAdListener listener) { valueListener = listener; }

    public void initMiscSplashSdk() { init(); }

    public boolean hasBiddingSplash() { return initialized; }

    public boolean isSplashReady() { return ready; }

    public void showSplash() { show(); }
}
