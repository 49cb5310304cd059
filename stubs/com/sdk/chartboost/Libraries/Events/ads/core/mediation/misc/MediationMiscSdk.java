/*
 * Stand-in for the misc mediation ad SDK's entry point: no network. A non-empty priority config
 * for a format initialises that format's mediated ad (loaded on the main thread, shown by
 * calling the listener's events; behaviour in ad.MiscCtrl). Icon ads aren't served here.
 */
package com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc;

import android.app.Activity;

import org.json.JSONArray;

import ads.FullScreenAdListener;
import ads.VideoAdListener;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterInterstitialCtrl;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterVideoCtrl;

public class MediationMiscSdk {
    private static final MiscAdapterInterstitialCtrl INTERSTITIAL = new MiscAdapterInterstitialCtrl();
    private static final MiscAdapterVideoCtrl VIDEO = new MiscAdapterVideoCtrl();

    public static void setMiscInterstitialAdListener(FullScreenAdListener listener) {
        INTERSTITIAL.setInterstitialAdList(listener);
    }

    public static void setMiscVideoAdListener(VideoAdListener listener) {
        VIDEO.setVideoAdList(listener);
    }

    public static void setAdsInterstitialPriority(JSONArray priority) {
        if (priority != null && priority.length() > 0) INTERSTITIAL.initMiscInterstitialSdk();
    }

    public static void setSdkPriority(JSONArray priority) {
        if (priority != null && priority.length() > 0) VIDEO.initMiscVideoSdk();
    }

    public static boolean hasInterstitialAd(String placement) {
        return INTERSTITIAL.isInterstitialReady();
    }

    public static boolean hasRewardedVideoAd(String placement) {
        return VIDEO.isVideoReady();
    }

    public static void showInterstitialAd(Activity activity, String placement) {
        INTERSTITIAL.showRewardedInterstitial(activity, placement);
    }

    public static void showRewardedVideoAd(Activity activity, String placement) {
        VIDEO.showRewardedVideo(activity, placement);
    }

    public static void setAdsIconMediationConfig(JSONArray config) {
    }

    public static void setIconAdConfig(JSONArray config) {
    }
}
