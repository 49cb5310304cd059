/*
 * Holds three ordered lists of ad adapters (rewarded videos, interstitials and splashes) in one
 * lazily created instance, and decides which adapter shows when the app asks. The lists are
 * rebuilt from JSON arrays or maps of entries, or reset to single default adapters by initAds.
 * Every adapter reports through one forwarding listener per ad kind; that listener relays events
 * to the current outside listener and, on some events, re-arms show counts. Showing takes one of
 * two paths chosen by EnvironmentChecks.isReleaseChannel: pick the highest priced available
 * adapter, or walk the list in order as a waterfall. The constructor leaves every list empty, so
 * until initAds or a loader fills them, show calls go to AppOpenManager, InterstitialAdManager or
 * RevenueRewardedAdManager, except on the bidding splash path, which then shows nothing.
 */
package app.ads;

import ads.VideoAdListener;
import ads.FullScreenAd;
import ads.FullScreenAdListener;
import ads.ValueAd;
import ads.ValueAdListener;
import ads.VideoAd;

import android.app.Activity;
import android.text.TextUtils;

import app.AppState;

import ads2.AppOpenManager;
import ads2.InterstitialAdManager;
import ads2.RevenueRewardedAdManager;

import app.adapters.RevenueRewardedAdapter;
import app.adapters.BiddingInterstitialAdapter;
import app.adapters.MiscAdapterInterstitial;
import app.adapters.MiscAdapterVideo;
import app.adapters.SplashAdapter;
import app.adapters.MiscAdapterSplash;

import app.adjust.PrefsHelper;

import codec.StringDecoder;

import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterInterstitialCtrl;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterSplashCtrl;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterVideoCtrl;

import app.config.AppContext;
import app.config.EnvironmentChecks;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance, reached through getInstance, owns the lists and reload flags, so every loader and
 * show call in the app reads and replaces the same state.
 */
public class AdWaterfallManager {
    /**
     * Created on the first getInstance call and kept afterwards; nothing in this class clears it.
     */
    private static AdWaterfallManager me;

    /**
     * Outside receiver for video events and may be null, in which case the forwarding listener
     * drops the event but still runs its own re-arm step.
     */
    private VideoAdListener videoListener;
    /**
     * Outside receiver for interstitial events, with the same null handling as videoListener.
     */
    private FullScreenAdListener interstitialListener;

    private final String label = StringDecoder.decode(new byte[]{}, "");
    /**
     * Splash adapters in waterfall order. Each entry's index decides when showSplashWaterfall
     * tries it and whether it counts as the last one. The list is replaced by
     * loadSplashAdsFromJson and appended to by addBiddingAds.
     */
    private List<ValueAd> splashes = null;
    /**
     * Outside receiver for splash events, read directly by eventSplashListener rather than through
     * a getter.
     */
    private ValueAdListener splashListener = null;
    /**
     * Forwarding listener attached to every splash adapter this class creates or reuses.
     */
    private ValueAdListener eventSplashListener = null;

    /**
     * Video adapters in waterfall order. showBestVideo sorts its own new candidates list, so
     * showing never changes the order held here.
     */
    private List<VideoAd> videos = null;
    /**
     * Set only by showVideoWaterfall. While it is true, each video load failure resets every video
     * adapter's show count through preloadVideos.
     */
    private boolean videoReloadEnabled = false;
    /**
     * Splash counterpart of videoReloadEnabled, read by preloadSplashes on splash load failures
     * and on clicks.
     */
    private boolean splashReloadEnabled = false;

    /**
     * Interstitial adapters in waterfall order, rebuilt by loadInterstitialAdsFromJson and
     * initAds.
     */
    private List<FullScreenAd> interstitials = null;
    /**
     * Set by showInterstitialWaterfall. Unlike the other two flags, it is read on each
     * interstitial shown event rather than on load failure.
     */
    private boolean interstitialReloadEnabled = false;

    /**
     * One forwarding listener is shared by all video adapters, so events from any adapter reach
     * whichever videoListener is current at that moment.
     */
    private VideoAdListener eventVideoListener;
    private FullScreenAdListener eventInterstitialListener;

    /**
     * The lists are allocated here and start empty. The forwarding listeners are built once so
     * that every later rebuilt adapter can share them.
     */
    private AdWaterfallManager() {
        videos = new ArrayList<>();
        // Each callback reads getVideoListener() when the event arrives, so setVideoListener can
        // change the receiver without re-registering adapters.
        this.eventVideoListener = new VideoAdListener() {
            @Override
            public void onAdLoaded(VideoAd adv) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdLoaded(adv);
                }
            }

            @Override
            public void onAdLoadFailed(VideoAd adv) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdLoadFailed(adv);
                }
                // Runs after forwarding whether or not an outside listener is set. preloadVideos
                // does nothing unless the latest video waterfall set videoReloadEnabled.
                preloadVideos();
            }

            @Override
            public void onAdShown(VideoAd adv) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdShown(adv);
                }
            }

            @Override
            public void onAdClosed(VideoAd adv) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClosed(adv);
                }
            }

            @Override
            public void onAdClicked(VideoAd adv) {
                if (getVideoListener() != null) {
                    getVideoListener().onAdClicked(adv);
                }
            }

            @Override
            public void onRewarded(VideoAd adv) {
                if (getVideoListener() != null) {
                    getVideoListener().onRewarded(adv);
                }
            }
        };

        interstitials = new ArrayList<>();
        this.eventInterstitialListener = new FullScreenAdListener() {
            @Override
            public void onAdLoaded(FullScreenAd adv) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdLoaded(adv);
                }
            }

            @Override
            public void onAdShown(FullScreenAd adv) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdShown(adv);
                }
                // Interstitials re-arm show counts each time one is shown, provided the latest
                // interstitial waterfall set interstitialReloadEnabled.
                preloadInterstitials();
            }

            @Override
            public void onAdClosed(FullScreenAd adv) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClosed(adv);
                }
            }

            @Override
            public void onAdClicked(FullScreenAd adv) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClicked(adv);
                }
            }
        };

        splashes = new ArrayList<>();
        // Reads the splashListener field directly; a null listener only skips forwarding.
        this.eventSplashListener = new ValueAdListener() {
            @Override
            public void onAdLoaded(ValueAd adv) {
                if (splashListener != null) {
                    splashListener.onAdLoaded(adv);
                }
            }

            @Override
            public void onAdLoadFailed(ValueAd adv) {
                if (splashListener != null) {
                    splashListener.onAdLoadFailed(adv);
                }
                // A failed splash load re-arms show counts through preloadSplashes when
                // splashReloadEnabled is set.
                preloadSplashes();
            }

            @Override
            public void onAdClicked(ValueAd adv) {
                if (splashListener != null) {
                    splashListener.onAdClicked(adv);
                }
                // Clicks trigger the same re-arm step as load failures, under the same flag.
                preloadSplashes();
            }

            @Override
            public void onAdClosed(ValueAd adv) {
                if (splashListener != null) {
                    splashListener.onAdClosed(adv);
                }
            }

            @Override
            public void onAdShown(ValueAd adv) {
                if (splashListener != null) {
                    splashListener.onAdShown(adv);
                }
            }
        };
    }

    /**
     * Creates the instance on the first call. Later calls return the same object, with its lists
     * and listeners.
     */
    public static AdWaterfallManager getInstance() {
        if (me == null) {
            me = new AdWaterfallManager();
        }
        return me;
    }

    /**
     * Gates the resetCounters pass at the end of each loader: counters are cleared only when
     * AppContext.isNewDay() returns true.
     */
    private boolean isSdkEnabled() {
        return AppContext.isNewDay();
    }

    // Shows the bidding splash ad if it is loaded.
    private void showBiddingSplash() {
        // Only the first MiscAdapterSplash in the list is considered, and the method returns after
        // it whether or not it had an ad. There is no AppOpenManager fallback on this path, so an
        // empty list or a list without a bidding splash shows nothing.
        if (splashes != null && splashes.size() > 0) {
            for (ValueAd ad : splashes) {
                if (ad instanceof MiscAdapterSplash) {
                    MiscAdapterSplash adv = (MiscAdapterSplash) ad;
                    if (adv.hasAd()) {
                        adv.show();
                    }
                    return;
                }
            }
        }
    }

    // Shows the highest priced splash ad that can be shown.
    private void showBestSplash() {
        // A null or empty list falls back to AppOpenManager. A non-empty list in which nothing
        // passes isAvailable(true) shows nothing at all.
        if (splashes != null && splashes.size() > 0) {
            int size = splashes.size();
            // A single adapter is shown only if it passes isAvailable(true), with no price
            // comparison.
            if (size == 1) {
                ValueAd adv = splashes.get(0);
                if (adv.isAvailable(true)) {
                    adv.show();
                }
            } else {
                List<ValueAd> candidates = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    ValueAd adv = splashes.get(i);
                    if (adv.isAvailable(true)) {
                        candidates.add(adv);
                    }
                }

                if (PrefsHelper.isDebuggable(AppState.getContext())) {
                    for (ValueAd adv : candidates) {
                        String debugText = StringDecoder.decode(new byte[]{}, "") + adv.getPlacement()
                                + StringDecoder.decode(new byte[]{}, "") + adv.getPrice();
                    }
                }

                // The strict less-than keeps the earlier candidate on a tie: with prices 1.5, 3.0
                // and 3.0, the second entry wins. A lone candidate is shown directly by the branch
                // below.
                if (candidates.size() > 1) {
                    ValueAd biggest = candidates.get(0);
                    for (int i = 1; i < candidates.size(); i++) {
                        ValueAd candidate = candidates.get(i);
                        if (biggest.getPrice() < candidate.getPrice()) {
                            biggest = candidate;
                        }
                    }
                    biggest.show();

                } else if (candidates.size() == 1) {
                    candidates.get(0).show();
                }
            }
        } else {
            AppOpenManager.getInstance().showAd();
        }
    }

    // Shows the first splash ad in list order that can be shown, then reloads the list if needed.
    private void showSplashWaterfall() {
        // Trace with three adapters. If entry 0 is unavailable but canLoadNow(false) is true,
        // reload stays false; if entry 1 is then available, it is shown, the loop stops and reload
        // stays false. If only entry 2 is available, it is shown, and reload becomes true when it
        // also passes canShowNow(false). If none is available, the last index sets reload.
        if (splashes != null && splashes.size() > 0) {
            int size = splashes.size();
            boolean shown;
            boolean reload;
            if (size != 1) {
                shown = false;
                reload = false;
                for (int i = 0; i < size; i++) {
                    ValueAd adv = splashes.get(i);
                    if (adv.isAvailable(false)) {
                        if (adv.canShowNow(false) && i == size - 1) {
                            reload = true;
                        }
                        adv.show();
                        shown = true;
                        break;
                    }
                    // An unavailable adapter that also cannot load now forces a reload, and so
                    // does reaching the last index without showing anything.
                    if (!adv.canLoadNow(false) || i == size - 1) {
                        reload = true;
                    }
                }
            } else {
                ValueAd adv = splashes.get(0);
                if (adv.isAvailable(false)) {
                    adv.show();
                    shown = true;
                } else {
                    shown = false;
                }
                // With one adapter, every call asks for a reload, whether the adapter was shown or
                // not.
                reload = true;
            }

            // AppOpenManager is the fallback whenever no list entry was shown, including in the
            // one-adapter case.
            if (!shown) {
                AppOpenManager.getInstance().showAd();
            }
            // The flag is recomputed on every call, so preloadSplashes only re-arms counts after
            // the most recent waterfall asked for it.
            splashReloadEnabled = false;
            if (reload) {
                splashReloadEnabled = true;
                // Every adapter's show count is reset here, not only the one that was shown.
                for (int i = 0; i < splashes.size(); i++) {
                    ValueAd adv = splashes.get(i);
                    adv.resetShowCount();
                }
            }

        } else {
            AppOpenManager.getInstance().showAd();
        }
    }

    /**
     * On the release channel, selection is by price when AppContext.isForceMode() is true;
     * otherwise only the bidding splash is tried. Any other channel uses the ordered waterfall.
     */
    public void showSplash() {
        if (EnvironmentChecks.isReleaseChannel()) {
            if (AppContext.isForceMode()) {
                showBestSplash();
            } else {
                showBiddingSplash();
            }
        } else {
            showSplashWaterfall();
        }
    }

    /**
     * Returns the first MiscAdapterInterstitial in list order, or null for a null, empty or
     * bidding-free list. loadInterstitialAdsFromJson uses it to keep the same instance across
     * rebuilds.
     */
    private MiscAdapterInterstitial findBiddingInterstitial() {
        if (interstitials != null && interstitials.size() > 0) {
            for (FullScreenAd adv : interstitials) {
                if (adv instanceof MiscAdapterInterstitial) {
                    return (MiscAdapterInterstitial) adv;
                }
            }
        }
        return null;
    }

    /**
     * The same scan as findBiddingInterstitial reduced to a yes/no. addBiddingAds uses it so that
     * it does not add a second bidding interstitial.
     */
    private boolean hasBiddingInterstitial() {
        if (interstitials != null && interstitials.size() > 0) {
            for (FullScreenAd ad : interstitials) {
                if (ad instanceof MiscAdapterInterstitial) {
                    return true;
                }
            }
        }
        return false;
    }

    // Shows the first interstitial in list order that can be shown, then reloads the list if needed.
    private void showInterstitialWaterfall(Activity activity, String placeId) {
        // Follows the same index rules as showSplashWaterfall, but passes activity and placeId to
        // show. When nothing was shown, it tries showFirstLoadedInterstitial, which falls back to
        // InterstitialAdManager.
        if (interstitials != null && interstitials.size() > 0) {
            int size = interstitials.size();
            boolean shown;
            boolean reload;
            if (size != 1) {
                shown = false;
                reload = false;
                for (int i = 0; i < size; i++) {
                    FullScreenAd adv = interstitials.get(i);
                    if (adv.isAvailable(false)) {
                        if (adv.canShowNow(false) && i == size - 1) {
                            reload = true;
                        }
                        adv.show(activity, placeId);
                        shown = true;
                        break;
                    }
                    if (!adv.canLoadNow(false) || i == size - 1) {
                        reload = true;
                    }
                }
            } else {
                FullScreenAd adv = interstitials.get(0);
                if (adv.isAvailable(false)) {
                    adv.show(activity, placeId);
                    shown = true;
                } else {
                    shown = false;
                }
                reload = true;
            }

            if (!shown) {
                showFirstLoadedInterstitial(activity, placeId);
            }
            interstitialReloadEnabled = false;
            if (reload) {
                interstitialReloadEnabled = true;
                for (int i = 0; i < interstitials.size(); i++) {
                    FullScreenAd adv = interstitials.get(i);
                    adv.resetShowCount();
                }
            }

        } else {
            // For a null or empty list, InterstitialAdManager handles the placement directly.
            InterstitialAdManager.getInstance().showAd(activity, placeId);
        }
    }

    // Shows the highest priced interstitial that can be shown.
    private void showBestInterstitial(Activity activity, String placeId) {
        // Same price choice as showBestSplash, with ties going to the earlier entry. An empty list
        // defers to InterstitialAdManager, while a list with no available entry shows nothing.
        if (interstitials != null && interstitials.size() > 0) {
            int size = interstitials.size();
            if (size == 1) {
                FullScreenAd adv = interstitials.get(0);
                if (adv.isAvailable(true)) {
                    adv.show(activity, placeId);
                }
            } else {
                List<FullScreenAd> candidates = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    FullScreenAd adv = interstitials.get(i);
                    if (adv.isAvailable(true)) {
                        candidates.add(adv);
                    }
                }

                if (PrefsHelper.isDebuggable(AppState.getContext())) {
                    for (FullScreenAd adv : candidates) {
                        String debugText = StringDecoder.decode(new byte[]{}, "") + adv.getPlacement()
                                + StringDecoder.decode(new byte[]{}, "") + adv.getPrice();
                    }
                }

                if (candidates.size() > 1) {
                    FullScreenAd biggest = candidates.get(0);
                    for (int i = 1; i < candidates.size(); i++) {
                        FullScreenAd candidate = candidates.get(i);
                        if (biggest.getPrice() < candidate.getPrice()) {
                            biggest = candidate;
                        }
                    }
                    biggest.show(activity, placeId);

                } else if (candidates.size() == 1) {
                    candidates.get(0).show(activity, placeId);
                }
            }
        } else {
            InterstitialAdManager.getInstance().showAd(activity, placeId);
        }
    }

    /**
     * Uses isReady() rather than the isAvailable checks of the waterfall, so it can show an
     * adapter the waterfall skipped. If none is ready, InterstitialAdManager gets the call.
     */
    private void showFirstLoadedInterstitial(Activity activity, String placeId) {
        boolean shown = false;
        if (interstitials != null && interstitials.size() > 0) {
            for (int i = 0; i < interstitials.size(); i++) {
                FullScreenAd adv = interstitials.get(i);
                if (adv.isReady()) {
                    adv.show(activity, placeId);
                    shown = true;
                    break;
                }
            }
        }
        if (!shown) {
            InterstitialAdManager.getInstance().showAd(activity, placeId);
        }
    }

    /**
     * Returns the first MiscAdapterVideo in list order, or null, so loadVideoAdsFromJson can reuse
     * the existing bidding instance.
     */
    private MiscAdapterVideo findBiddingVideo() {
        if (videos != null && videos.size() > 0) {
            for (VideoAd adv : videos) {
                if (adv instanceof MiscAdapterVideo) {
                    return (MiscAdapterVideo) adv;
                }
            }
        }
        return null;
    }

    /**
     * Used by addBiddingAds, so repeated calls leave at most one bidding video in the list.
     */
    private boolean hasBiddingVideo() {
        if (videos != null && videos.size() > 0) {
            for (VideoAd ad : videos) {
                if (ad instanceof MiscAdapterVideo) {
                    return true;
                }
            }
        }
        return false;
    }

    // Shows the highest priced video that can be shown.
    private void showBestVideo(Activity activity, String placeId) {
        // Unlike the splash and interstitial versions, this one calls sortByPrice on the
        // candidates. On the all-channel setting, that call orders the candidates by price and
        // reports the bidding result.
        if (videos != null && videos.size() > 0) {
            int size = videos.size();
            if (size == 1) {
                VideoAd adv = videos.get(0);
                if (adv.isAvailable(true)) {
                    adv.show(activity, placeId);
                }
            } else {
                List<VideoAd> candidates = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    VideoAd adv = videos.get(i);
                    if (adv.isAvailable(true)) {
                        candidates.add(adv);
                    }
                }

                // sortByPrice returns early unless EnvironmentChecks.isChannelAll(), so the loop
                // below still has to find the highest price itself. After a sort it simply keeps
                // entry 0, because later entries are never priced higher.
                sortByPrice(candidates);

                if (PrefsHelper.isDebuggable(AppState.getContext())) {
                    for (VideoAd adv : candidates) {
                        String debugText = StringDecoder.decode(new byte[]{}, "")
                                + adv.getPlacement() + StringDecoder.decode(new byte[]{}, "") + adv.getPrice();
                    }
                }

                if (candidates.size() > 1) {
                    VideoAd biggest = candidates.get(0);
                    for (int i = 1; i < candidates.size(); i++) {
                        VideoAd candidate = candidates.get(i);
                        if (biggest.getPrice() < candidate.getPrice()) {
                            biggest = candidate;
                        }
                    }
                    biggest.show(activity, placeId);

                } else if (candidates.size() == 1) {
                    candidates.get(0).show(activity, placeId);
                }
            }
        } else {
            // For a null or empty list, RevenueRewardedAdManager shows the video instead.
            RevenueRewardedAdManager.getInstance().showAd(activity, placeId);
        }
    }

    // Shows the first video in list order that can be shown, then reloads the list if needed.
    private void showVideoWaterfall(Activity activity, String placeId) {
        // Same index rules as showSplashWaterfall. When nothing was shown, the fallback is
        // showFirstLoadedVideo, which in turn falls back to RevenueRewardedAdManager.
        if (videos != null && videos.size() > 0) {
            int size = videos.size();
            boolean shown;
            boolean reload;
            if (size != 1) {
                shown = false;
                reload = false;
                for (int i = 0; i < size; i++) {
                    VideoAd adv = videos.get(i);
                    if (adv.isAvailable(false)) {
                        if (adv.canShowNow(false) && i == size - 1) {
                            reload = true;
                        }
                        adv.show(activity, placeId);
                        shown = true;
                        break;
                    }
                    if (!adv.canLoadNow(false) || i == size - 1) {
                        reload = true;
                    }
                }
            } else {
                VideoAd adv = videos.get(0);
                if (adv.isAvailable(false)) {
                    adv.show(activity, placeId);
                    shown = true;
                } else {
                    shown = false;
                }
                reload = true;
            }

            if (!shown) {
                showFirstLoadedVideo(activity, placeId);
            }
            // Recomputed on each call; preloadVideos only acts while this stays true.
            videoReloadEnabled = false;
            if (reload) {
                videoReloadEnabled = true;
                for (int i = 0; i < videos.size(); i++) {
                    VideoAd adv = videos.get(i);
                    adv.resetShowCount();
                }
            }

        } else {
            RevenueRewardedAdManager.getInstance().showAd(activity, placeId);
        }
    }

    /**
     * Takes the first adapter whose isReady() is true, independent of the availability checks used
     * in the waterfall.
     */
    private void showFirstLoadedVideo(Activity activity, String placeId) {
        boolean shown = false;
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                VideoAd adv = videos.get(i);
                if (adv.isReady()) {
                    adv.show(activity, placeId);
                    shown = true;
                    break;
                }
            }
        }
        if (!shown) {
            RevenueRewardedAdManager.getInstance().showAd(activity, placeId);
        }
    }

    /**
     * eventVideoListener reads this on every event, so whatever is held here when an event fires
     * receives it.
     */
    public VideoAdListener getVideoListener() {
        return videoListener;
    }

    /**
     * A new listener takes effect for all current and future video adapters, since they all report
     * through eventVideoListener.
     */
    public void setVideoListener(VideoAdListener videoListener) {
        this.videoListener = videoListener;
    }

    public FullScreenAdListener getInterstitialListener() {
        return interstitialListener;
    }

    /**
     * Takes effect at once for every interstitial adapter, since they all report through
     * eventInterstitialListener.
     */
    public void setInterstitialListener(FullScreenAdListener listener) {
        this.interstitialListener = listener;
    }

    /**
     * Passing null stops splash forwarding; the re-arm steps in eventSplashListener still run.
     */
    public void setSplashListener(ValueAdListener listener) {
        splashListener = listener;
    }

    /**
     * Returns true as soon as any interstitial reports isReady(), and the or-check keeps it true
     * for the rest of the loop. placeId only matters when the list is null or empty and the query
     * goes to InterstitialAdManager.
     */
    public boolean isInterstitialReady(String placeId) {
        boolean ready = false;
        if (interstitials != null && interstitials.size() > 0) {
            for (int i = 0; i < interstitials.size(); i++) {
                FullScreenAd adv = interstitials.get(i);
                if (adv.isReady() || ready) {
                    ready = true;
                } else {
                    ready = false;
                }
            }
        } else {
            ready = InterstitialAdManager.getInstance().isAdReady(placeId);
        }
        return ready;
    }

    /**
     * Resets the video and interstitial lists to one default adapter each. The splash list is
     * reset only when EnvironmentChecks.isTierMax() is true; otherwise splashes keep what they
     * held. Bidding adapters are added separately by addBiddingAds.
     */
    public void initAds() {
        videos.clear();
        // Each adapter gets the shared forwarding listener, so its events reach the current
        // outside listener.
        VideoAd adv1 = new RevenueRewardedAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        adv1.setListener(this.eventVideoListener);
        videos.add(adv1);

        interstitials.clear();
        FullScreenAd fadv1 = new BiddingInterstitialAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        fadv1.setListener(this.eventInterstitialListener);
        interstitials.add(fadv1);

        if (EnvironmentChecks.isTierMax()) {
            splashes.clear();

            ValueAd adv = new SplashAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv.setListener(this.eventSplashListener);
            splashes.add(adv);
        }
    }

    //splash
    public void loadSplashAdsFromJson(JSONArray array) {
        // Rebuilds the splash list from a JSON array. A null or empty array throws straight into
        // the catch, which leaves one default SplashAdapter. Each entry yields a name and three
        // numbers; entries whose name matches neither of the two compared names are dropped.
        String logText = StringDecoder.decode(new byte[]{}, "");

        try {
            if (array == null || array.length() <= 0) {
                throw new Exception();
            }
            // Taken before the clear, so the existing bidding splash object survives the rebuild
            // instead of being replaced.
            MiscAdapterSplash lastBiddingSplash = findBiddingSplash();
            splashes.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                String adName = StringDecoder.decode(new byte[]{}, "");
                // The defaults -1, -1 and 0 apply when a key is absent or its value fails to
                // parse.
                int priority = -1;
                int retryLimit = -1;
                int type = 0;
                try {
                    // A non-String value fails the cast, and a null entry from optJSONObject fails
                    // on opt. Either failure is caught by the inner catch, and the entry continues
                    // with whatever values were set so far.
                    adName = (String) jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    Object value = jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            // Parsing through Double accepts values written as 3 or 3.9 and then
                            // truncates toward zero, so 3.9 becomes 3 and -0.5 becomes 0.
                            priority = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            priority = -1;
                        }
                    }
                    value = jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            retryLimit = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            retryLimit = -1;
                        }
                    }
                    value = jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            // Unlike the other two values, this one uses Integer.parseInt, so a
                            // value such as 2.0 fails and type falls back to 0.
                            type = Integer.parseInt(value.toString());
                        } catch (Exception e) {
                            type = 0;
                        }
                    }
                    logText = StringDecoder.decode(new byte[]{}, "") + adName
                            + StringDecoder.decode(new byte[]{}, "") + priority
                            + StringDecoder.decode(new byte[]{}, "") + retryLimit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each match builds a fresh SplashAdapter, so a name that appears twice yields two
                // adapters.
                if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    SplashAdapter adv = new SplashAdapter(AppContext.getApplication(), adName);
                    adv.setFrequencyCap(priority);
                    adv.setShowCap(retryLimit);
                    adv.onLoadCountChanged(type);
                    adv.setListener(this.eventSplashListener);
                    splashes.add(adv);
                } else if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))
                        && EnvironmentChecks.isChannelAll()) {
                    // The bidding splash is only built when EnvironmentChecks.isChannelAll() is
                    // true; otherwise the entry is skipped. When an older instance exists, a
                    // duplicate entry adds that same object twice, and each pass resets its show
                    // count before applying the new caps.
                    MiscAdapterSplash adv = lastBiddingSplash;
                    if (adv == null) {
                        adv = new MiscAdapterSplash(AppContext.getApplication(), adName);
                    }
                    adv.resetShowCount();
                    adv.setFrequencyCap(priority);
                    adv.setShowCap(retryLimit);
                    adv.setListener(this.eventSplashListener);
                    splashes.add(adv);
                }
            }

        } catch (Exception e) {

            // Any exception escaping the loop, including the deliberate one for an empty array,
            // discards the entries added so far and falls back to one default SplashAdapter.
            splashes.clear();

            ValueAd adv1 = new SplashAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv1.setListener(this.eventSplashListener);
            splashes.add(adv1);
        }
        // Counters are cleared only on the top tier and only when isSdkEnabled() reports a new
        // day; the video and interstitial loaders skip the tier check.
        if (EnvironmentChecks.isTierMax() && isSdkEnabled()) {
            if (splashes != null && splashes.size() > 0) {
                for (int i = 0; i < splashes.size(); i++) {
                    ValueAd adv = splashes.get(i);
                    adv.resetCounters();
                }
            }
        }
    }

    /**
     * Re-arms show counts on every splash adapter, but only after showSplashWaterfall set
     * splashReloadEnabled. The price and bidding paths leave the flag as it was.
     */
    private void preloadSplashes() {
        if (splashReloadEnabled) {
            if (splashes != null && splashes.size() > 0) {
                for (int i = 0; i < splashes.size(); i++) {
                    ValueAd adv = splashes.get(i);
                    adv.resetShowCount();
                }
            }
        }
    }

    /**
     * Returns the first MiscAdapterSplash in list order, or null. loadSplashAdsFromJson keeps it
     * for reuse, and hasBiddingSplash mirrors the same scan.
     */
    private MiscAdapterSplash findBiddingSplash() {
        if (splashes != null && splashes.size() > 0) {
            for (ValueAd adv : splashes) {
                if (adv instanceof MiscAdapterSplash) {
                    return (MiscAdapterSplash) adv;
                }
            }
        }
        return null;
    }

    /**
     * Uses hasAd() and stops at the first adapter that has one. A null or empty list gives false,
     * with no query to AppOpenManager.
     */
    public boolean isSplashReady() {
        boolean ready = false;
        if (splashes != null && splashes.size() > 0) {
            for (int i = 0; i < splashes.size(); i++) {
                ValueAd adv = splashes.get(i);
                if (adv.hasAd() || ready) {
                    ready = true;
                } else {
                    ready = false;
                }
                if (ready) {
                    break;
                }
            }
        }
        return ready;
    }

    //video
    public void loadVideoAdsFromJson(JSONArray array) {
        // Rebuilds the video list. Unlike the splash loader it has a third branch, so any name
        // other than a third fixed one still becomes a RevenueRewardedAdapter. A null or empty
        // array, or any exception escaping the loop, leaves one default RevenueRewardedAdapter.
        String logText = StringDecoder.decode(new byte[]{}, "");
        try {
            if (array == null || array.length() <= 0) {
                throw new Exception();
            }
            // Captured before the clear, so the existing bidding video object is reused rather
            // than rebuilt.
            MiscAdapterVideo lastBiddingVideo = findBiddingVideo();
            videos.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                String adName = StringDecoder.decode(new byte[]{}, "");
                int priority = -1;
                int retryLimit = -1;
                try {
                    adName = (String) jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    Object value = jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            priority = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            priority = -1;
                        }
                    }
                    value = jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            retryLimit = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            retryLimit = -1;
                        }
                    }
                    logText = StringDecoder.decode(new byte[]{}, "") + adName
                            + StringDecoder.decode(new byte[]{}, "") + priority
                            + StringDecoder.decode(new byte[]{}, "") + retryLimit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    RevenueRewardedAdapter adv1 = new RevenueRewardedAdapter(AppContext.getApplication(), adName);
                    adv1.setFrequencyCap(priority);
                    adv1.setShowCap(retryLimit);
                    adv1.setListener(this.eventVideoListener);
                    videos.add(adv1);
                } else if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    // When EnvironmentChecks.isChannelAll() is false, a bidding entry is dropped
                    // rather than falling through to the third branch.
                    if (EnvironmentChecks.isChannelAll()) {
                        MiscAdapterVideo biddingVideo = lastBiddingVideo;
                        if (biddingVideo == null) {
                            biddingVideo = new MiscAdapterVideo(AppContext.getApplication(), adName);
                        }
                        // A reused instance has its show count reset before the new caps are
                        // applied.
                        biddingVideo.resetShowCount();
                        biddingVideo.setFrequencyCap(priority);
                        biddingVideo.setShowCap(retryLimit);
                        biddingVideo.setListener(this.eventVideoListener);
                        videos.add(biddingVideo);
                    }
                } else if (!TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    RevenueRewardedAdapter adv1 = new RevenueRewardedAdapter(AppContext.getApplication(), adName);
                    adv1.setFrequencyCap(priority);
                    adv1.setShowCap(retryLimit);
                    adv1.setListener(this.eventVideoListener);
                    videos.add(adv1);
                }
            }

        } catch (Exception e) {
            videos.clear();
            VideoAd adv1 = new RevenueRewardedAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv1.setListener(this.eventVideoListener);
            // Inserting at index 0 into the just-cleared list has the same effect as appending.
            videos.add(0, adv1);
        }
        // Counters reset only on a new day, without the tier check that the splash loader adds.
        if (isSdkEnabled()) {
            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    VideoAd adv1 = videos.get(i);
                    adv1.resetCounters();
                }
            }
        }
    }

    /**
     * Returns true if any video reports isReady(). placeId is used only when the list is null or
     * empty, for the RevenueRewardedAdManager query.
     */
    public boolean isVideoReady(String placeId) {
        boolean ready = false;
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                VideoAd adv = videos.get(i);
                if (adv.isReady() || ready) {
                    ready = true;
                } else {
                    ready = false;
                }
            }
        } else {
            ready = RevenueRewardedAdManager.getInstance().isAdReady(placeId);
        }
        return ready;
    }

    /**
     * Sorts the given list in place by descending price, and only on the all-channel setting;
     * other settings leave the order untouched.
     */
    private void sortByPrice(List<VideoAd> items) {
        boolean allChannels = EnvironmentChecks.isChannelAll();

        if (!allChannels) {
            return;
        }
        try {
            if (items != null && items.size() > 0) {
                Collections.sort(items, new Comparator<VideoAd>() {
                    @Override
                    public int compare(VideoAd leftItem, VideoAd rightItem) {
                        // Returning the sign instead of casting the difference keeps small gaps.
                        // With left 2.0 and right 3.5, ret is 1.5, so 1 is returned and 3.5 sorts
                        // first; casting a gap of 0.4 to int would have given 0 and a false tie.
                        double ret = rightItem.getPrice() - leftItem.getPrice();
                        if (ret < 0) {
                            return -1;
                        } else if (ret > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // With exactly two candidates, the bidding video is told whether it won or lost.
                if (items.size() == 2) {
                    // Only a MiscAdapterVideo paired with a RevenueRewardedAdapter, in either
                    // order, triggers a report, and the report carries that adapter's price and
                    // creative id. Other sizes or mixes report nothing.
                    if (items.get(0) instanceof MiscAdapterVideo && items.get(1) instanceof RevenueRewardedAdapter) {
                        MiscAdapterVideo miscVideo = (MiscAdapterVideo) items.get(0);
                        RevenueRewardedAdapter maxVideo = (RevenueRewardedAdapter) items.get(1);
                        miscVideo.reportWin(maxVideo.getPrice(), maxVideo.getCreativeId());

                    } else if (items.get(0) instanceof RevenueRewardedAdapter && items.get(1) instanceof MiscAdapterVideo) {
                        RevenueRewardedAdapter maxVideo = (RevenueRewardedAdapter) items.get(0);
                        MiscAdapterVideo miscVideo = (MiscAdapterVideo) items.get(1);
                        miscVideo.reportLoss(maxVideo.getPrice(), maxVideo.getCreativeId(), 102);

                    }

                }
            }
        } catch (Exception e) {
            // A failure in sorting or reporting is printed and swallowed, so showBestVideo still
            // goes on to pick a video.
            e.printStackTrace();
        }
    }

    /**
     * Runs from the video load-failure callback and re-arms all show counts only while
     * videoReloadEnabled is set.
     */
    private void preloadVideos() {
        if (videoReloadEnabled) {
            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    VideoAd adv = videos.get(i);
                    adv.resetShowCount();
                }
            }
        }
    }

    /**
     * Runs from the interstitial shown callback and re-arms counts only while
     * interstitialReloadEnabled is set.
     */
    private void preloadInterstitials() {
        if (interstitialReloadEnabled) {
            if (interstitials != null && interstitials.size() > 0) {
                for (int i = 0; i < interstitials.size(); i++) {
                    FullScreenAd adv = interstitials.get(i);
                    adv.resetShowCount();
                }
            }
        }
    }

    /**
     * The release channel picks by price, and other channels walk the waterfall; unlike
     * showSplash, there is no force-mode split.
     */
    public void showVideo(Activity activity, String placeId) {
        if (EnvironmentChecks.isReleaseChannel()) {
            showBestVideo(activity, placeId);
        } else {
            showVideoWaterfall(activity, placeId);
        }
    }

    /**
     * Same dispatch as showVideo, with InterstitialAdManager as the final fallback on both paths.
     */
    public void showInterstitial(Activity activity, String placeId) {
        if (EnvironmentChecks.isReleaseChannel()) {
            showBestInterstitial(activity, placeId);
        } else {
            showInterstitialWaterfall(activity, placeId);
        }
    }

    /**
     * Appends a bidding adapter to each list that lacks one, when that kind's control singleton
     * reports one. Appending puts it last, so the waterfall tries it after every configured entry
     * and the last-index rule applies to it. Does nothing outside the all-channel setting.
     */
    public void addBiddingAds() {

        if (!EnvironmentChecks.isChannelAll()) {
            return;
        }

        if (!hasBiddingVideo() && MiscAdapterVideoCtrl.getInstance().hasBiddingVideo()) {
            VideoAd adv1 = new MiscAdapterVideo(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv1.setListener(this.eventVideoListener);
            videos.add(adv1);
        }

        if (!hasBiddingInterstitial() && MiscAdapterInterstitialCtrl.getInstance().hasBiddingInterstitial()) {
            FullScreenAd adv1 = new MiscAdapterInterstitial(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv1.setListener(this.eventInterstitialListener);
            interstitials.add(adv1);
        }

        if (!hasBiddingSplash() && MiscAdapterSplashCtrl.getInstance().hasBiddingSplash()) {
            ValueAd adv1 = new MiscAdapterSplash(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv1.setListener(this.eventSplashListener);
            splashes.add(adv1);
        }
    }

    /**
     * Used by addBiddingAds to keep at most one bidding splash in the list.
     */
    private boolean hasBiddingSplash() {
        if (splashes != null && splashes.size() > 0) {
            for (ValueAd ad : splashes) {
                if (ad instanceof MiscAdapterSplash) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Video loader for a list of maps. Unlike loadVideoAdsFromJson, it never reuses the previous
     * bidding video, has no channel check on the bidding branch, and turns every other name into a
     * RevenueRewardedAdapter.
     */
    public void loadVideoAdsFromMaps(List<Map<String, Object>> tempBiddingB) {
        String logText = StringDecoder.decode(new byte[]{}, "");

        try {
            if (tempBiddingB == null || tempBiddingB.size() <= 0) {
                throw new Exception();
            }
            videos.clear();
            for (int i = 0; i < tempBiddingB.size(); i++) {
                Map<String, Object> map = tempBiddingB.get(i);
                String adName = StringDecoder.decode(new byte[]{}, "");
                int priority = -1;
                int retryLimit = -1;
                try {
                    // A non-String value under the name key fails the cast; the inner catch then
                    // keeps the defaults for the rest of that entry.
                    adName = (String) map.get(StringDecoder.decode(new byte[]{}, ""));
                    Object value = map.get(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            // The same Double-then-truncate parse as the JSON loaders, so 2.9
                            // becomes 2 and a non-numeric value gives -1.
                            priority = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            priority = -1;
                        }
                    }
                    value = map.get(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            retryLimit = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            retryLimit = -1;
                        }
                    }
                    logText = StringDecoder.decode(new byte[]{}, "") + adName
                            + StringDecoder.decode(new byte[]{}, "") + priority
                            + StringDecoder.decode(new byte[]{}, "") + retryLimit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    RevenueRewardedAdapter adv1 = new RevenueRewardedAdapter(AppContext.getApplication(), adName);
                    adv1.setFrequencyCap(priority);
                    adv1.setShowCap(retryLimit);
                    adv1.setListener(this.eventVideoListener);
                    videos.add(adv1);
                } else if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    MiscAdapterVideo adv1 = new MiscAdapterVideo(AppContext.getApplication(), adName);
                    adv1.setFrequencyCap(priority);
                    adv1.setShowCap(retryLimit);
                    adv1.setListener(this.eventVideoListener);
                    videos.add(adv1);
                } else {
                    RevenueRewardedAdapter adv1 = new RevenueRewardedAdapter(AppContext.getApplication(), adName);
                    adv1.setFrequencyCap(priority);
                    adv1.setShowCap(retryLimit);
                    adv1.setListener(this.eventVideoListener);
                    videos.add(adv1);
                }
            }

        } catch (Exception e) {
            // A null or empty list, or any failure escaping the loop, leaves exactly one default
            // RevenueRewardedAdapter.
            videos.clear();
            VideoAd adv1 = new RevenueRewardedAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv1.setListener(this.eventVideoListener);
            videos.add(adv1);
        }
        // Counters reset only when isSdkEnabled() reports a new day.
        if (isSdkEnabled()) {
            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    VideoAd adv1 = videos.get(i);
                    adv1.resetCounters();
                }
            }
        }
    }

    /**
     * Interstitial loader with the same shape as loadVideoAdsFromJson: the bidding instance is
     * reused, bidding entries are dropped outside the all-channel setting, and every other name
     * becomes a BiddingInterstitialAdapter.
     */
    public void loadInterstitialAdsFromJson(JSONArray tempInterstitialC) {
        String logText = StringDecoder.decode(new byte[]{}, "");

        try {
            if (tempInterstitialC == null || tempInterstitialC.length() <= 0) {
                throw new Exception();
            }
            // Captured before the clear, so the bidding interstitial object survives the rebuild.
            MiscAdapterInterstitial lastBiddingInterstitial = findBiddingInterstitial();
            interstitials.clear();
            for (int i = 0; i < tempInterstitialC.length(); i++) {
                JSONObject jsonObject = tempInterstitialC.optJSONObject(i);
                String adName = StringDecoder.decode(new byte[]{}, "");
                int priority = -1;
                int retryLimit = -1;
                try {
                    adName = (String) jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    Object value = jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            priority = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            priority = -1;
                        }
                    }
                    value = jsonObject.opt(StringDecoder.decode(new byte[]{}, ""));
                    if (value != null) {
                        try {
                            retryLimit = (int) Double.parseDouble(value.toString());
                        } catch (Exception e) {
                            retryLimit = -1;
                        }
                    }
                    logText = StringDecoder.decode(new byte[]{}, "") + adName
                            + StringDecoder.decode(new byte[]{}, "") + priority
                            + StringDecoder.decode(new byte[]{}, "") + retryLimit;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    BiddingInterstitialAdapter adv1 = new BiddingInterstitialAdapter(AppContext.getApplication(), adName);
                    adv1.setFrequencyCap(priority);
                    adv1.setShowCap(retryLimit);
                    adv1.setListener(this.eventInterstitialListener);
                    interstitials.add(adv1);
                } else if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, ""))) {
                    if (EnvironmentChecks.isChannelAll()) {
                        MiscAdapterInterstitial biddingInterstitial = lastBiddingInterstitial;
                        if (biddingInterstitial == null) {
                            biddingInterstitial = new MiscAdapterInterstitial(AppContext.getApplication(), adName);
                        }
                        biddingInterstitial.resetShowCount();
                        biddingInterstitial.setFrequencyCap(priority);
                        biddingInterstitial.setShowCap(retryLimit);
                        biddingInterstitial.setListener(this.eventInterstitialListener);
                        interstitials.add(biddingInterstitial);
                    }
                } else {
                    BiddingInterstitialAdapter adv1 = new BiddingInterstitialAdapter(AppContext.getApplication(), adName);
                    adv1.setFrequencyCap(priority);
                    adv1.setShowCap(retryLimit);
                    adv1.setListener(this.eventInterstitialListener);
                    interstitials.add(adv1);
                }
            }

        } catch (Exception e) {
            // Any exception escaping the loop discards the entries built so far and leaves one
            // default BiddingInterstitialAdapter.
            interstitials.clear();
            FullScreenAd adv1 = new BiddingInterstitialAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            adv1.setListener(this.eventInterstitialListener);
            interstitials.add(adv1);
        }
        // As in the video loaders, counters reset only on a new day, with no tier check.
        if (isSdkEnabled()) {
            if (interstitials != null && interstitials.size() > 0) {
                for (int i = 0; i < interstitials.size(); i++) {
                    FullScreenAd adv1 = interstitials.get(i);
                    adv1.resetCounters();
                }
            }
        }
    }
}
