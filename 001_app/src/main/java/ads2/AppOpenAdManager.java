/*
 * Manages a single app-open ad through the AppLovin MAX SDK behind an eagerly created singleton.
 * Callers first supply the Application and the ad unit id, then call initializeIfNeeded,
 * onForeground or show. Each of these checks that the SDK is initialized, and when no usable ad
 * exists, load builds a MaxAppOpenAd, wires its revenue and lifecycle callbacks, and requests an
 * ad. The callbacks keep the static isShowing flag and the last loaded network name current,
 * reload after the ad closes or fails to display, and forward events to an optional AdListener.
 */
package ads2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import ads.revenue.AdRevenueTracker;
import codec.StringDecoder;

public class AppOpenAdManager{
    /**
     * Static, and set only by the display and hidden callbacks. While it is true, ensureLoaded
     * skips loading and show falls through to load instead of showing.
     */
    private static boolean isShowing;
    private static AppOpenAdManager instance;
    private String adUnitId = "";
    private MaxAppOpenAd appOpenAd;
    private Activity currentActivity = null;
    private AdListener listener = null;
    /**
     * Network of the last loaded ad. It is cleared on display or on display failure, and
     * isPlacementExcluded reads it.
     */
    private String networkName = null;
    private static final String tag;
    private Application application;
    /**
     * Set by setShowOnStart. When false, an ad from the network matched in isPlacementExcluded is
     * treated as unusable.
     */
    private boolean showOnStart = true;
    /**
     * Records whether initializeIfNeeded already ran while the SDK was initialized. Every check
     * that finds the SDK uninitialized resets it, so a later call tries again.
     */
    private boolean initRequested = false;

    static {
        tag = StringDecoder.decode(new byte[]{}, "");
        isShowing = false;
        instance = new AppOpenAdManager();
    }

    private AppOpenAdManager() { }

    /**
     * True only when a network name is known, showOnStart is false and the normalized name equals
     * the decoded constant. An empty name never excludes.
     */
    private boolean isPlacementExcluded() {
        if (TextUtils.isEmpty(networkName)) return false;
        return !showOnStart && AdRevenueTracker.normalizeNetworkName(networkName).equals(StringDecoder.decode(new byte[]{}, ""));
    }

    public static AppOpenAdManager getInstance() {
        return instance;
    }

    private boolean isSdkInitialized() {
        return AppLovinSdk.getInstance(application).isInitialized();
    }

    /**
     * Loads only when an Application is set, the SDK is initialized, no ad is on screen, and the
     * current ad is missing, not ready or excluded.
     */
    private void ensureLoaded() {
        if (application == null) return;
        if (!isSdkInitialized()) {
            initRequested = false;
            return;
        }
        if (!isShowing) {
            if (appOpenAd == null || !appOpenAd.isReady() || isPlacementExcluded()) {
                load();
            }
        }
    }

    public void onForeground() {
        StringDecoder.decode(new byte[]{}, "");
        ensureLoaded();
    }

    /**
     * initRequested becomes true only if the SDK is already initialized. A call made before SDK
     * init therefore leaves it false, and the next call tries again.
     */
    public void initializeIfNeeded() {
        if (!initRequested) {
            initRequested = isSdkInitialized();
            ensureLoaded();
        }
    }

    public void setActivity(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * Requires an attached activity as well as a ready ad. Because show relies on this, with no
     * activity set it loads instead of showing.
     */
    public boolean isAdReady() {
        return appOpenAd != null && appOpenAd.isReady() && currentActivity != null;
    }

    /**
     * Shows only when nothing is on screen, the ad is ready, an activity is attached and the
     * network is not excluded. Every other case that passes the init checks asks load for an ad.
     */
    public void show() {
        if (application == null || !AppLovinSdk.getInstance(application).isInitialized()) {
            return;
        }

        if (!isSdkInitialized()) {
            initRequested = false;
            return;
        }

        if (!isShowing && isAdReady() && !isPlacementExcluded()) {
            appOpenAd.showAd();
        } else {
            load();
        }
    }

    public AppOpenAdManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    public AppOpenAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Returns without loading when no Application is set, when the unit id is empty or equals the
     * decoded constant, or when the SDK is not initialized.
     */
    public void load() {
        if (application == null) return;

        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        if (!isSdkInitialized()) {
            initRequested = false;
            return;
        }

        // The existing ad object is reused unless it is missing, excluded or not ready. Otherwise
        // a new one replaces it with fresh listeners. loadAd runs in both cases.
        if (appOpenAd == null || isPlacementExcluded() || !appOpenAd.isReady()) {
            appOpenAd = new MaxAppOpenAd(adUnitId, application);
            appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    AdRevenueTracker.trackAdRevenue(maxAd);
                }
            });
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(@NonNull MaxAd ad) {
                    if (ad != null) {
                        // Stored so that isPlacementExcluded can judge this ad before it is shown.
                        networkName = ad.getNetworkName();
                    }
                    StringDecoder.decode(new byte[]{}, "");
                    String loadedMessage = StringDecoder.decode(new byte[]{}, "") + networkName;
                    if (listener != null) listener.onLoaded("");
                }

                @Override
                public void onAdDisplayed(@NonNull MaxAd ad) {
                    // Marks the ad as on screen, which stops ensureLoaded from loading until
                    // onAdHidden clears the flag.
                    isShowing = true;
                    networkName = null;
                    AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                    if (listener != null) listener.onDisplayed("");
                }

                @Override
                public void onAdHidden(@NonNull MaxAd ad) {
                    isShowing = false;
                    // Starts the next load as soon as the ad closes, so an ad can be ready for the
                    // next show.
                    load();
                    if (listener != null) listener.onHidden("");
                }

                @Override
                public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
                    // isShowing is left unchanged here. The network name is cleared and load
                    // requests a replacement ad.
                    networkName = null;
                    StringDecoder.decode(new byte[]{}, "");
                    String failureMessage = StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage();
                    load(); // Try to reload
                }

                @Override
                public void onAdClicked(@NonNull MaxAd ad) {
                    AdRevenueTracker.logAdRevenue(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
                    if (listener != null) listener.onClicked("");
                }

                @Override
                public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                    StringDecoder.decode(new byte[]{}, "");
                    String failureMessage = StringDecoder.decode(new byte[]{}, "") + error.getCode() + StringDecoder.decode(new byte[]{}, "") + error.getMessage();
                    if (listener != null) listener.onLoadFailed("");
                }
            });
        }
        String loadMessage = StringDecoder.decode(new byte[]{}, "") + adUnitId;
        appOpenAd.loadAd();
    }

    /**
     * A policy of 0 enables showOnStart. Any other value, for example 1, disables it and turns on
     * the network exclusion check.
     */
    public void setShowOnStart(int policy) {
        showOnStart = (policy == 0);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void attachActivity(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * Clears the activity whatever argument is passed. isAdReady then stays false until an
     * activity is attached again.
     */
    public void clearActivity(@NonNull Activity activity) {
        currentActivity = null;
    }

    /**
     * An empty or unchanged id leaves state alone. A new id drops the current ad so the next load
     * builds one for it, but no load starts here.
     */
    public AppOpenAdManager changeAdUnitId(String newAdUnitId) {
        if (TextUtils.isEmpty(newAdUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(newAdUnitId, adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }

        adUnitId = newAdUnitId;
        StringDecoder.decode(new byte[]{}, "");
        appOpenAd = null;
        return this;
    }
}
