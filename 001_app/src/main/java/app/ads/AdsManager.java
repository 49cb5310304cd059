/*
 * Sets up the ad stack once per init call. init first stores the Application and routes
 * AdManager's per-placement events to the host sink, then starts AppLovinBootstrap with the
 * manifest meta-data. It then registers lifecycle callbacks that pass each activity event on to
 * AppLovinBootstrap. The ad views are attached only on the first resumed activity, guarded by
 * adViewsShown. enableTestMode depends on the Application stored by init.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;


import app.AppLovinBootstrap;
import app.adjust.AttributionTracker;
import app.ads.callback.AdPlacementCallback;
import app.bridge.CachingMessageSink;
import app.bridge.MessageSink;
import app.util.AppUtils;

/**
 * What SdkInitializer starts for ads: AppLovinBootstrap's setup with the ad unit ids from the
 * manifest's meta-data, the activity events it tracks, (on the first resumed activity) the ad
 * views, which initialise the SDK and load both ads2 stacks, and AdManager's events handed to the
 * host through the message sink.
 */
public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();
    private Application application;
    /**
     * init resets this and the first onActivityResumed sets it, so showAdViews runs once per init,
     * using that activity's content view as the parent.
     */
    private boolean adViewsShown = false;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        adViewsShown = false;
        // The sink callbacks are in place before AppLovinBootstrap is started.
        forwardEventsToHost(CachingMessageSink.getInstance());
        AppLovinBootstrap.initFromConfig(app, AppUtils.getMetaData(app));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) {
                AppLovinBootstrap.onActivityStarted(activity);
            }
            public void onActivityResumed(Activity activity) {
                AppLovinBootstrap.onActivityResumed(activity);
                if (!adViewsShown) {
                    adViewsShown = true;
                    // The cast assumes the activity's content view is a ViewGroup.
                    AdManager.getInstance().showAdViews(activity, (ViewGroup) activity.findViewById(android.R.id.content));
                }
            }
            public void onActivityPaused(Activity activity) {
                AppLovinBootstrap.onActivityPaused(activity);
            }
            public void onActivityStopped(Activity activity) {
                // Every stopped activity reports the app as backgrounded, not only the last
                // visible one.
                AppLovinBootstrap.onAppBackgrounded();
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) {
                AppLovinBootstrap.onActivityDestroyed(activity);
            }
        });
    }

    /**
     * Maps each placement's callbacks onto the sink: onAdStarted to display or play start,
     * onAdFinished to close, onAdRequested to click, and onAdCompleted to a reward for rewarded
     * videos only. Load and failure events are not forwarded anywhere.
     */
    private static void forwardEventsToHost(final MessageSink host) {
        // rewarded videos
        AdManager.getInstance().setRewardedCallback(new AdPlacementCallback() {
            public void onAdLoaded(String source) { }
            public void onAdFailed(String source) { }
            public void onAdStarted(String source) { host.callStartPlayRewardedVideoAd(source); }
            public void onAdFinished(String source) { host.callCloseRewardedVideoAd(source); }
            public void onAdRequested(String source) { host.callClickPlayRewardedVideoAd(source); }
            public void onAdCompleted(String source) { host.callRewarded(source); }
        });
        // interstitials
        AdManager.getInstance().setInterstitialCallback(new AdPlacementCallback() {
            public void onAdLoaded(String source) { }
            public void onAdFailed(String source) { }
            public void onAdStarted(String source) { host.callDisplayInterstitialAd(source); }
            public void onAdFinished(String source) { host.callCloseInterstitialAd(source); }
            public void onAdRequested(String source) { host.callClickInterstitialAd(source); }
            public void onAdCompleted(String source) { }
        });
        // banners
        AdManager.getInstance().setBannerCallback(new AdPlacementCallback() {
            public void onAdLoaded(String source) { }
            public void onAdFailed(String source) { }
            public void onAdStarted(String source) { host.callDisplayBanner(source); }
            public void onAdFinished(String source) { host.callCloseBanner(source); }
            public void onAdRequested(String source) { host.callClickBanner(source); }
            public void onAdCompleted(String source) { }
        });
    }

    public void onAttributionChanged() {
        // Privacy settings receive true when a non-empty attribution network is stored, and false
        // when none is.
        AppLovinBootstrap.applyPrivacySettings(!TextUtils.isEmpty(AttributionTracker.getStoredNetwork()));
    }

    public void enableTestMode() {
        // init must have run first, because application is null until then.
        AppLovinSdk.getInstance(application).getSettings().setVerboseLogging(true);
    }

}
