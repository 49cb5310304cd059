/* Stand-in for the misc mediation SDK's bidding rewarded-video controller (behaviour in MiscCtrl). */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad;

import android.app.Activity;

import ads.VideoAdListener;

public class MiscAdapterVideoCtrl extends MiscCtrl {
    private static final MiscAdapterVideoCtrl INSTANCE = new MiscAdapterVideoCtrl();

    public static MiscAdapterVideoCtrl getInstance() { return INSTANCE; }

    public void setVideoAdList(VideoAdListener listener) { videoListener = listener; }

    public void initMiscVideoSdk() { init(); }

    public boolean hasBiddingVideo() { return initialized; }

    public boolean isVideoReady() { return ready; }

    public void showRewardedVideo(Activity activity, String placement) { show(); }
}
