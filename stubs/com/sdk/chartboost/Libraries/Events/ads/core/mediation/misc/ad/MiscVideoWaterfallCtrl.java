/* Stand-in for the misc mediation SDK's video waterfall controller: a non-empty waterfall config initialises it (behaviour in MiscCtrl). */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import android.app.Activity;

import org.json.JSONArray;

import ads.VideoAdListener;

public class MiscVideoWaterfallCtrl extends MiscCtrl {
    private static final MiscVideoWaterfallCtrl INSTANCE = new MiscVideoWaterfallCtrl();

    public static MiscVideoWaterfallCtrl getInstance() { return INSTANCE; }

    public void setVideoAdListener(VideoAdListener listener) { videoListener = listener; }

    public void setWaterfallVideoAdConfig(JSONArray config) {
        if (config != null && config.length() > 0) init();
    }

    public boolean isWaterfallMisc() { return initialized; }

    public boolean isVideoReady() { return ready; }

    public void showVideoAd(Activity activity, String placement) { show(); }
}
