/* Stand-in for the misc mediation SDK's splash waterfall controller: a non-empty waterfall config initialises it (behaviour in MiscCtrl). */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import org.json.JSONArray;

import ads.ValueAdListener;

public class MiscSplashWaterfallCtrl extends MiscCtrl {
    private static final MiscSplashWaterfallCtrl INSTANCE = new MiscSplashWaterfallCtrl();

    public static MiscSplashWaterfallCtrl getInstance() { return INSTANCE; }

    public void setSplashListener(ValueAdListener listener) { valueListener = listener; }

    public void setWaterfallSplashAdConfig(JSONArray config) {
        if (config != null && config.length() > 0) init();
    }

    public boolean isWaterfallMisc() { return initialized; }

    public boolean isSplashReady() { return ready; }

    public void showSplashAd() { show(); }
}
