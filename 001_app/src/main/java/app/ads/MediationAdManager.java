/*
 * Passes ad events from the waterfall, ads2 and banner managers to listeners the app registers.
 * Applies remote JSON ad configuration at most once per kind, and chooses between a rewarded video
 * and an interstitial when asked to show. init must run with an activity and a banner parent
 * before anything is shown: it starts the SDK and the waterfall, installs the relay listeners,
 * preloads rewarded and interstitial ads and attaches the banner. App listeners are read when each
 * event arrives, so they may be set before or after init. Most apply methods set their flag only
 * after an array was actually handed on, so a later call can retry.
 */
package app.ads;

import ads.FullScreenAd;
import ads.FullScreenAdListener;
import ads.ValueAd;
import ads.ValueAdListener;
import ads.VideoAd;
import ads.VideoAdListener;

import ads2.BannerManager;
import ads2.InterstitialAdManager;
import ads2.RevenueRewardedAdManager;

import analytics2.EventTracker;
import app.util.DebugLog;

import app.AppLovinBootstrap;
import app.config.EnvironmentChecks;

import app.ads.callback.AdCallback;
import app.ads.callback.AdPlacementCallback;
import app.ads.callback.AdEventListener;
import app.ads.callback.AppOpenCallback;

import codec.StringDecoder;

import app.config.AppContext;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.MediationMiscSdk;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscSplashWaterfallCtrl;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscVideoWaterfallCtrl;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationAdManager {
    private static String TAG =
            StringDecoder.decode(new byte[]{},
                    "");
    private static final MediationAdManager INSTANCE = new MediationAdManager();

    /**
     * Each flag turns its apply method into a no-op after it has applied once. This class never
     * clears them; sdkConfigApplied is public and can be read or changed from outside.
     */
    private boolean splashConfigApplied = false;
    private boolean bannerConfigApplied = false;
    public boolean sdkConfigApplied = false;
    private boolean videoConfigApplied = false;
    private boolean iconsConfigApplied = false;
    private boolean iconAdConfigApplied = false;
    private boolean interstitialConfigApplied = false;

    /**
     * App-side listeners. Every relay checks for null when the event arrives, so events that come
     * before registration are dropped.
     */
    private AdCallback adListener = null;
    private AdEventListener rewardListener = null;
    private AppOpenCallback appOpenListener = null;
    private AdPlacementCallback bannerListener = null;
    /**
     * Wall-clock milliseconds of the last interstitial shown or closed event; 0 until the first
     * one.
     */
    private long lastTimestamp = 0;

    private MediationAdManager() {}
    private void registerAppOpenCallbacks(final Activity activity) {
        // Splash events are passed one-to-one to appOpenListener.
        AdWaterfallManager.getInstance().setSplashListener(new ValueAdListener() {
            @Override
            public void onAdLoaded(ValueAd ad) {
                if (appOpenListener != null) {
                    appOpenListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(ValueAd ad) {
                if (appOpenListener != null) {
                    appOpenListener.onAdLoadFailed(ad);
                }
            }

            @Override
            public void onAdShown(ValueAd ad) {
                if (appOpenListener != null) {
                    appOpenListener.onAdShown(ad);
                }
            }

            @Override
            public void onAdClicked(ValueAd ad) {
                if (appOpenListener != null) {
                    appOpenListener.onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(ValueAd ad) {
                if (appOpenListener != null) {
                    appOpenListener.onAdClosed(ad);
                }
            }
        });
    }

    private void initBanner(final Activity activity, ViewGroup parent) {
        // Besides relaying, this attaches the banner manager to the given activity and parent
        // view. The ads2 events map as: onDisplayed to onAdStarted, onClicked to onAdRequested,
        // onUserRewarded to onAdCompleted and onHidden to onAdFinished.
        BannerManager.getInstance().setListener(new ads2.AdListener() {
            @Override
            public void onLoaded(String unitId) {
                if (bannerListener != null) {
                    bannerListener.onAdLoaded(unitId);
                }
            }

            @Override
            public void onLoadFailed(String unitId) {
                if (bannerListener != null) {
                    bannerListener.onAdFailed(unitId);
                }
            }

            @Override
            public void onDisplayed(String unitId) {
                if (bannerListener != null) {
                    bannerListener.onAdStarted(unitId);
                }
            }

            @Override
            public void onUserRewarded(String unitId) {
                if (bannerListener != null) {
                    bannerListener.onAdCompleted(unitId);
                }
            }

            @Override
            public void onClicked(String unitId) {
                if (bannerListener != null) {
                    bannerListener.onAdRequested(unitId);
                }
            }

            @Override
            public void onHidden(String unitId) {
                if (bannerListener != null) {
                    bannerListener.onAdFinished(unitId);
                }
            }
        }).attach(activity, parent);
    }

    private void recordTimestamp() {
        Date date = new Date();
        lastTimestamp = date.getTime();
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    private void initRewardVideo(final Activity activity) {
        // Preloading starts before the relay listener is installed.
        RevenueRewardedAdManager.getInstance().preload(activity);
        AdWaterfallManager.getInstance().setVideoListener(new VideoAdListener() {
            @Override
            public void onAdLoaded(VideoAd ad) {
                if (rewardListener != null) {
                    rewardListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(VideoAd ad) {
                if (rewardListener != null) {
                    rewardListener.onAdLoadFailed(ad);
                }
            }

            @Override
            public void onAdShown(VideoAd ad) {
                if (rewardListener != null) {
                    rewardListener.onAdShown(ad);
                }
            }

            @Override
            public void onAdClosed(VideoAd ad) {
                if (rewardListener != null) {
                    rewardListener.onAdClosed(ad);
                }
                // Runs even when no rewardListener is set, so closing a rewarded video always
                // refreshes the interstitial manager's timestamp.
                InterstitialAdManager.getInstance().updateTimestamp();
            }

            @Override
            public void onAdClicked(VideoAd ad) {
                if (rewardListener != null) {
                    rewardListener.onAdClicked(ad);
                }
            }

            @Override
            public void onRewarded(VideoAd ad) {
                if (rewardListener != null) {
                    rewardListener.onRewarded(ad);
                }
            }
        });
    }

    public static MediationAdManager getInstance() {
        return INSTANCE;
    }

    private void initInterstitial(final Activity activity) {
        InterstitialAdManager.getInstance().preload(activity);
        AdWaterfallManager.getInstance().setInterstitialListener(new FullScreenAdListener() {
            @Override
            public void onAdLoaded(FullScreenAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdShown(FullScreenAd ad) {
                if (adListener != null) {
                    adListener.onAdShown(ad);
                }
                // Both shown and closed update lastTimestamp, so after a closed ad it holds the
                // close time.
                recordTimestamp();
            }

            @Override
            public void onAdClosed(FullScreenAd ad) {
                if (adListener != null) {
                    adListener.onAdClosed(ad);
                }
                recordTimestamp();
            }

            @Override
            public void onAdClicked(FullScreenAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
            }
        });
    }

    /**
     * Builds a data object that holds the event name, plus type, parent and placement only when
     * they are non-empty. It wraps that in an outer object with a fixed name field and logs it
     * through EventTracker. JSON or logging failures are printed and swallowed, so callers never
     * see them.
     */
    private void reportEvent(String event, String type, String parent, String placement) {
        try {
            JSONObject eventObj = new JSONObject();
            JSONObject dataParams = new JSONObject();
            dataParams.put(StringDecoder.decode(new byte[]{},
                    ""), event);
            if (!TextUtils.isEmpty(type)) {
                dataParams.put(StringDecoder.decode(new byte[]{},
                        ""), type);
            }
            if (!TextUtils.isEmpty(parent)) {
                dataParams.put(StringDecoder.decode(new byte[]{},
                        ""), parent);
            }
            if (!TextUtils.isEmpty(placement)) {
                dataParams.put(StringDecoder.decode(new byte[]{},
                        ""), placement);
            }
            eventObj.put(StringDecoder.decode(new byte[]{},
                    ""), StringDecoder.decode(new byte[]{},
                    ""));
            eventObj.put(StringDecoder.decode(new byte[]{},
                    ""), dataParams);
            EventTracker.logJsonObject(StringDecoder.decode(new byte[]{},
                    ""), eventObj);
        } catch (Exception appEx) {
            appEx.printStackTrace();
        }
    }

    public boolean isAdReady(String placement) {
        // True when either a rewarded video or an interstitial is ready for the placement, so a
        // true result does not promise that a video will play.
        return AdWaterfallManager.getInstance().isVideoReady(placement) || isInterstitialReady(placement);
    }

    public boolean isAppOpenReady() {
        return AdWaterfallManager.getInstance().isSplashReady();
    }

    public boolean isInterstitialReady(String placement) {
        return AdWaterfallManager.getInstance().isInterstitialReady(placement);
    }

    public void init(Activity activity, ViewGroup parent) {
        // The SDK and the waterfall are started first; the splash, video, interstitial and banner
        // wiring follows in that order.
        AppLovinBootstrap.initialize(activity);
        AdWaterfallManager.getInstance().initAds();
        registerAppOpenCallbacks(activity);
        initRewardVideo(activity);
        initInterstitial(activity);
        initBanner(activity, parent);
    }

    /**
     * Hands the SDK configuration to the ad manager once.
     */
    public void applySdkConfig(String config) {
        StringDecoder.decode(new byte[]{}, "");
        // Every call logs the raw configuration text, including empty input and calls made after
        // the flag is set.
        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{},
                "") + config);
        if (TextUtils.isEmpty(config)) return;
        if (sdkConfigApplied) {
            return;
        }
        // After the first non-empty config is parsed, later calls return early even when their
        // content differs.
        AdManager.getInstance().parseConfig(config);
        sdkConfigApplied = true;
    }

    /**
     * Apply splash configuration with waterfall ads
     */
    public void applySplashConfig(String splashConfig) {
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logWarning(TAG, StringDecoder.decode(new byte[]{},
                "") + splashConfig);

        if (TextUtils.isEmpty(splashConfig)) {
            return;
        }

        // Only apply for tierMax environment
        if (!EnvironmentChecks.isTierMax()) {
            DebugLog.logWarning(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }

        if (splashConfigApplied) return;

        try {
            JSONObject data = new JSONObject(splashConfig);
            boolean hasConfig = data.has(StringDecoder.decode(new byte[]{},
                    ""))
                    || data.has(StringDecoder.decode(new byte[]{},
                    ""));

            // Either of two keys opens this block. A key whose value is not an array gives null
            // from optJSONArray and is skipped.
            if (hasConfig) {
                JSONArray globalSplash = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));
                JSONArray channelSplash = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));

                if (globalSplash != null && globalSplash.length() > 0) {
                    AdWaterfallManager.getInstance().loadSplashAdsFromJson(globalSplash);
                    // The flag depends only on the global array. A config holding just the channel
                    // array is therefore handed to MiscSplashWaterfallCtrl again on every call.
                    splashConfigApplied = true;
                }

                // Channel splashes also need the channel-all environment, independent of the
                // global array.
                if (EnvironmentChecks.isChannelAll() && channelSplash != null && channelSplash.length() > 0) {
                    MiscSplashWaterfallCtrl.getInstance()
                            .setWaterfallSplashAdConfig(channelSplash);
                }
            }
        } catch (Exception e) {
            // Malformed JSON is printed and leaves the flag unset, so a later call can try again.
            e.printStackTrace();
        }
    }

    /**
     * Apply video configuration
     */
    public void applyVideoConfig(String videoConfig) {
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logWarning(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + videoConfig);

        if (TextUtils.isEmpty(videoConfig)) return;
        if (videoConfigApplied) return;

        try {
            JSONObject data = new JSONObject(videoConfig);
            boolean hasVideoAds = data.has(StringDecoder.decode(new byte[]{},
                    ""))
                    || data.has(StringDecoder.decode(new byte[]{},
                    ""))
                    || data.has(StringDecoder.decode(new byte[]{},
                    ""));

            // Any one of three keys enables parsing; arrays that are missing or not arrays come
            // back as null.
            if (hasVideoAds) {
                JSONArray globalAds = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));
                JSONArray iconsPriority = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));
                data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));
                JSONArray videoWaterfall = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));

                if (globalAds != null && globalAds.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdWaterfallManager.getInstance().loadVideoAdsFromJson(globalAds);
                    // As with splash, only a non-empty global array sets the flag; the channel-all
                    // settings below are repeated on every call until it is set.
                    videoConfigApplied = true;
                }

                // In the channel-all environment a non-empty video waterfall wins, and the icons
                // priority list reaches MediationMiscSdk only when that waterfall is missing or
                // empty. Example: waterfall [] and priority [a] gives setSdkPriority([a]).
                if (EnvironmentChecks.isChannelAll()) {
                    if (videoWaterfall != null && videoWaterfall.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        MiscVideoWaterfallCtrl.getInstance().setWaterfallVideoAdConfig(videoWaterfall);
                    } else if (iconsPriority != null && iconsPriority.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        MediationMiscSdk.setSdkPriority(iconsPriority);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply interstitial configuration
     */
    public void applyInterstitialConfig(String interstitialConfig) {
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logWarning(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + interstitialConfig);

        if (TextUtils.isEmpty(interstitialConfig)) return;
        if (interstitialConfigApplied) return;

        try {
            JSONObject data = new JSONObject(interstitialConfig);
            boolean hasConfig = data.has(StringDecoder.decode(new byte[]{},
                    ""))
                    || data.has(StringDecoder.decode(new byte[]{},
                    ""))
                    || data.has(StringDecoder.decode(new byte[]{},
                    ""));

            if (hasConfig) {
                JSONArray globalConfig = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));
                JSONArray sdkPriority = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));
                JSONArray waterfallConfig = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));

                if (globalConfig != null && globalConfig.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    AdWaterfallManager.getInstance().loadInterstitialAdsFromJson(globalConfig);
                    // Only the global array sets the flag, as in the video and splash methods.
                    interstitialConfigApplied = true;
                }

                // A non-empty waterfall array takes precedence, so setAdsInterstitialPriority
                // receives the priority array only when the waterfall array is missing or empty.
                if (EnvironmentChecks.isChannelAll()) {
                    if (waterfallConfig != null && waterfallConfig.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                    } else if (sdkPriority != null && sdkPriority.length() > 0) {
                        StringDecoder.decode(new byte[]{}, "");
                        MediationMiscSdk.setAdsInterstitialPriority(sdkPriority);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply banner configuration
     */
    public void applyBannerConfig(String bannerConfig) {
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logWarning(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + bannerConfig);

        if (TextUtils.isEmpty(bannerConfig)) return;
        if (bannerConfigApplied) return;

        try {
            // All five arrays come from optJSONArray and are null when their key is missing.
            JSONObject data = new JSONObject(bannerConfig);
            JSONArray globalBanners = data.optJSONArray(StringDecoder.decode(new byte[]{},
                    ""));
            JSONArray iconBanners = data.optJSONArray(StringDecoder.decode(new byte[]{},
                    ""));
            JSONArray splashBanners = data.optJSONArray(StringDecoder.decode(new byte[]{},
                    ""));
            JSONArray guildBanners = data.optJSONArray(StringDecoder.decode(new byte[]{},
                    ""));
            JSONArray gameOverBanners = data.optJSONArray(StringDecoder.decode(new byte[]{},
                    ""));

            // Each placement uses its own array when that array is non-empty, and otherwise falls
            // back to the global array, which may itself be null.
            if (iconBanners != null && iconBanners.length() > 0) {
                AdManager.getInstance().parseAds(iconBanners,
                        StringDecoder.decode(new byte[]{},
                                ""));
            } else {
                AdManager.getInstance().parseAds(globalBanners,
                        StringDecoder.decode(new byte[]{},
                                ""));
            }

            if (splashBanners != null && splashBanners.length() > 0) {
                AdManager.getInstance().parseAds(splashBanners,
                        StringDecoder.decode(new byte[]{},
                                ""));
            } else {
                AdManager.getInstance().parseAds(globalBanners,
                        StringDecoder.decode(new byte[]{},
                                ""));
            }

            if (guildBanners != null && guildBanners.length() > 0) {
                AdManager.getInstance().parseAds(guildBanners,
                        StringDecoder.decode(new byte[]{},
                                ""));
            } else {
                AdManager.getInstance().parseAds(globalBanners,
                        StringDecoder.decode(new byte[]{},
                                ""));
            }

            // Only parsed for tierMax environment
            if (EnvironmentChecks.isTierMax()) {
                // Outside tier max this placement gets nothing, not even the global fallback.
                if (gameOverBanners != null && gameOverBanners.length() > 0) {
                    AdManager.getInstance().parseAds(gameOverBanners,
                            StringDecoder.decode(new byte[]{},
                                    ""));
                } else {
                    AdManager.getInstance().parseAds(globalBanners,
                            StringDecoder.decode(new byte[]{},
                                    ""));
                }
            }

            // Set whenever parsing finishes without an exception, even if every array was missing.
            // A throw from parseAds leaves it false, so the next call parses every placement
            // again.
            bannerConfigApplied = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply ads icon configuration
     */
    public void applyAdsIconConfig(String adsIconConfig) {
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logWarning(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + adsIconConfig);

        if (TextUtils.isEmpty(adsIconConfig)) return;
        if (iconsConfigApplied) return;

        try {
            // Unlike the other configs, this one is a top-level JSON array. Outside the
            // channel-all environment it is not parsed and the flag stays unset.
            if (EnvironmentChecks.isChannelAll()) {
                JSONArray config = new JSONArray(adsIconConfig);
                if (config.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    MediationMiscSdk.setAdsIconMediationConfig(config);
                    iconsConfigApplied = true;
                }
            }
        } catch (Exception e) {
            String error = StringDecoder.decode(new byte[]{},
                    "") + e.getMessage();
            // A parse failure is printed and leaves the flag unset.
            e.printStackTrace();
        }
    }

    /**
     * Apply ad icon config
     */
    public void applyIconAdConfig(String adConfig) {
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logWarning(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + adConfig);

        if (TextUtils.isEmpty(adConfig)) return;
        if (iconAdConfigApplied) return;

        try {
            JSONObject data = new JSONObject(adConfig);
            // Needs both the channel-all environment and the key. The array under the key must be
            // non-empty for the flag to be set.
            if (EnvironmentChecks.isChannelAll() && data.has(StringDecoder.decode(new byte[]{},
                    ""))) {
                JSONArray toggles = data.optJSONArray(StringDecoder.decode(new byte[]{},
                        ""));
                if (toggles != null && toggles.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    MediationMiscSdk.setIconAdConfig(toggles);
                    iconAdConfigApplied = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAppOpen() {
        // When no splash is ready this does nothing and nothing is queued.
        if (isAppOpenReady()) {
            AdWaterfallManager.getInstance().showSplash();
        }
    }

    /**
     * Show banner at specific position
     * @param position banner position
     */
    public void showBannerAtPosition(int position) {
        // Uses whichever activity AppContext reports as top at the moment of the call.
        BannerManager.getInstance().show(AppContext.getTopActivity(), position);
    }

    /**
     * Show banner at specific position with activity
     */
    public void showBannerAt(Activity activity, int position) {
        BannerManager.getInstance().show(activity, position);
    }

    public void destroyBanner() {
        BannerManager.getInstance().destroy();
    }

    public void setAdListener(AdCallback callback) {
        adListener = callback;
    }

    public void setAppOpenListener(AppOpenCallback callback) {
        appOpenListener = callback;
    }

    /**
     * Only one reward listener is kept. Each WaterfallRewardedAdapter registers itself here on
     * construction, so the last one built receives every rewarded event.
     */
    public void setRewardListener(AdEventListener callback) {
        rewardListener = callback;
    }

    public void setBannerListener(AdPlacementCallback callback) {
        bannerListener = callback;
    }

    /**
     * Show default ad
     * @param adType Ad type to show
     */
    public void showDefault(String adType) {
        // Skips the video check: it goes straight to the interstitial with the fallback flag
        // cleared.
        Activity activity = AppContext.getTopActivity();
        showAdWithoutListener(activity, adType);
    }

    /**
     * Show ad with activity reference
     * @param activity Activity to show ad in
     * @param adType Ad type/identifier
     */
    public void showAd(Activity activity, String adType) {
        // Video comes first. On the interstitial path the adListener is told setFallback(true)
        // before the show is requested, so the flag is already set when interstitial events
        // arrive.
        if (AdWaterfallManager.getInstance().isVideoReady(adType)) {
            AdWaterfallManager.getInstance().showVideo(activity, adType);
        } else {
            if (adListener != null) {
                adListener.setFallback(true);
            }
            AdWaterfallManager.getInstance().showInterstitial(activity, adType);
        }
    }

    /**
     * Report an ad event
     * @param source Ad type/identifier
     */
    public void trackImpression(String source) {
        // Only the placement is set, so the type and parent fields are left out of the logged
        // data.
        reportEvent(StringDecoder.decode(new byte[]{},
                ""), null, null, source);
    }

    /**
     * Report an ad event
     * @param source Ad type/identifier
     */
    public void trackClick(String source) {
        reportEvent(StringDecoder.decode(new byte[]{},
                ""), null, null, source);
    }

    /**
     * Report the event and show the ad with activity
     * @param activity Activity to show ad in
     * @param adType Ad type/identifier
     */
    public void showRewardAd(Activity activity, String adType) {
        // The report is sent before readiness is checked, so it is logged even when neither a
        // video nor an interstitial is ready.
        reportEvent(StringDecoder.decode(new byte[]{},
                ""), null, null, adType);
        if (AdWaterfallManager.getInstance().isVideoReady(adType)) {
            AdWaterfallManager.getInstance().showVideo(activity, adType);
        } else {
            if (adListener != null) {
                adListener.setFallback(true);
            }
            AdWaterfallManager.getInstance().showInterstitial(activity, adType);
        }
    }

    /**
     * Show interstitial ad
     * @param adType Ad type/identifier
     */
    public void showInterstitial(String adType) {
        // Same video-first selection as showAd, but on the top activity from AppContext; it plays
        // a rewarded video whenever one is ready.
        if (AdWaterfallManager.getInstance().isVideoReady(adType)) {
            AdWaterfallManager.getInstance().showVideo(AppContext.getTopActivity(), adType);
        } else {
            if (adListener != null) {
                adListener.setFallback(true);
            }
            AdWaterfallManager.getInstance().showInterstitial(AppContext.getTopActivity(), adType);
        }
    }

    /**
     * Show the interstitial directly, without checking for a video first
     */
    public void showAdWithoutListener(Activity activity, String adType) {
        // Clears the fallback flag that the video-first methods set, then shows the interstitial
        // without checking for a video.
        if (adListener != null) {
            adListener.setFallback(false);
        }
        AdWaterfallManager.getInstance().showInterstitial(activity, adType);
    }

    public void reportAndShow(String adType) {
        // Same report-then-show order as showRewardAd, but on the top activity from AppContext
        // instead of one passed in.
        reportEvent(StringDecoder.decode(new byte[]{},
                ""), null, null, adType);
        if (AdWaterfallManager.getInstance().isVideoReady(adType)) {
            AdWaterfallManager.getInstance().showVideo(AppContext.getTopActivity(), adType);
        } else {
            if (adListener != null) {
                adListener.setFallback(true);
            }
            AdWaterfallManager.getInstance().showInterstitial(AppContext.getTopActivity(), adType);
        }
    }
}
