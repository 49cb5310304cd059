/*
 * A singleton that manages one AppLovin MAX app-open ad: callers supply the Application and unit
 * id through the chained setters, then call init, preload or showAd. Every entry point first
 * checks that an Application is set and that the AppLovin SDK is initialized, and otherwise
 * returns. If the ad is missing, not ready, or came from a filtered network, the entry point
 * starts a load instead of showing. The listener on each new ad instance keeps the shared state in
 * step: the static showing flag, the last revenue and the network name. It also requests a new
 * load after the ad is hidden or fails to display.
 */
package ads2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.revenue.AdRevenueTracker;
import codec.StringDecoder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * App Open 广告管理器
 */
public class AppOpenManager {

    private static final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * The instance is created eagerly and the constructor is private, so getInstance always
     * returns this same object.
     */
    private static AppOpenManager instance = new AppOpenManager();
    public static AppOpenManager getInstance() { return instance; }

    private String          adUnitId;
    private MaxAppOpenAd    appOpenAd;
    private Application     application;
    private Activity        currentActivity = null;
    private AdListener listener = null;
    /**
     * This flag is static and changes only in the ad callbacks: it becomes true on display and
     * false on hide. While it is true, tryLoad does nothing and showAd loads instead of showing.
     */
    private static boolean  showing = false;
    private boolean         initialized = false;
    /**
     * Holds the revenue of the last loaded ad. It is reset to 0 on display and on display failure,
     * so getRevenueMicros reports 0 until the next load completes.
     */
    private double          revenue = 0;
    private String          networkName = null;
    /**
     * Defaults to true, which means no filtering; setEnabled turns it off, and only then can
     * isFilteredNetwork match.
     */
    private boolean         enabled = true;

    private AppOpenManager() {
        adUnitId = "";
    }

    private boolean isSdkInitialized() {
        return AppLovinSdk.getInstance(application).isInitialized();
    }

    /**
     * Runs only while initialized is false and records whether the SDK was ready. tryLoad sets the
     * flag back to false when the SDK is not initialized, so calling init again later retries.
     */
    public void init() {
        if (!initialized) {
            initialized = isSdkInitialized();
            tryLoad();
        }
    }

    public void setCurrentActivity(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * The argument is ignored, and whatever activity is stored is cleared.
     */
    public void clearActivity(@NonNull Activity activity) {
        currentActivity = null;
    }

    public void setActivity(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * Also requires a current activity, so showAd loads instead of showing until
     * setCurrentActivity or setActivity has been called.
     */
    public boolean isAdReady() {
        return appOpenAd != null && appOpenAd.isReady() && currentActivity != null;
    }

    public AppOpenManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    public AppOpenManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public void preload() {
        StringDecoder.decode(new byte[]{}, "");
        tryLoad();
    }

    /**
     * Unlike loadAd, this skips loading entirely while an ad is on screen.
     */
    private void tryLoad() {
        if (application == null) return;
        if (!isSdkInitialized()) {
            initialized = false;
            return;
        }
        // A ready ad is still replaced when it came from the filtered network.
        if (!showing && (appOpenAd == null || !appOpenAd.isReady() || isFilteredNetwork())) {
            loadAd();
        }
    }

    /**
     * Returns early on an empty unit id or one equal to the decoded constant. A new MaxAppOpenAd
     * is built only when there is no usable ad; in every case that passes the checks, loadAd is
     * then called on the current instance.
     */
    public void loadAd() {
        if (application == null) return;
        if (TextUtils.isEmpty(adUnitId)
                || TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }
        if (!isSdkInitialized()) {
            initialized = false;
            return;
        }
        if (appOpenAd == null || isFilteredNetwork() || !appOpenAd.isReady()) {
            // The new instance replaces the old one, and the listeners below are attached to each
            // new instance.
            appOpenAd = new MaxAppOpenAd(adUnitId, application);
            appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    AdRevenueTracker.trackAdRevenue(maxAd);
                }
            });
            appOpenAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    if (maxAd != null) {
                        // Captured here so that getRevenueMicros and getNetworkName describe the
                        // ad currently waiting to be shown.
                        revenue     = maxAd.getRevenue();
                        networkName = maxAd.getNetworkName();
                    }
                    String eventName = StringDecoder.decode(new byte[]{}, "");
                    StringBuilder log = new StringBuilder(StringDecoder.decode(new byte[]{}, ""));
                    log.append(networkName);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    String eventName = StringDecoder.decode(new byte[]{}, "");
                    StringBuilder log = new StringBuilder(StringDecoder.decode(new byte[]{}, ""));
                    log.append(error.getCode())
                       .append(StringDecoder.decode(new byte[]{}, ""))
                       .append(error.getMessage());
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    showing = true;
                    revenue = 0;
                    // Clearing the network name makes isFilteredNetwork return false until another
                    // ad loads.
                    networkName = null;

                    // 展示时打点
                    AdRevenueTracker.logAdRevenue(
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            maxAd);
                    if (listener != null) listener.onDisplayed("");
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, MaxError error) {
                    String eventName = StringDecoder.decode(new byte[]{}, "");
                    StringBuilder log = new StringBuilder(StringDecoder.decode(new byte[]{}, ""));
                    log.append(error.getCode())
                       .append(StringDecoder.decode(new byte[]{}, ""))
                       .append(error.getMessage());
                    networkName = null;
                    revenue = 0;
                    // A display failure does not touch the showing flag; it only asks for a fresh
                    // ad.
                    loadAd();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Cleared before reloading so that later tryLoad and showAd calls are no
                    // longer blocked.
                    showing = false;
                    loadAd();
                    if (listener != null) listener.onHidden("");
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    AdRevenueTracker.logAdRevenue(
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            maxAd);
                    if (listener != null) listener.onClicked("");
                }
            });
        }
        StringBuilder log = new StringBuilder(StringDecoder.decode(new byte[]{}, ""));
        log.append(adUnitId);
        appOpenAd.loadAd();
    }

    /**
     * When the ad cannot be shown, this requests a load so that a later call can succeed.
     */
    public void showAd() {
        if (application == null) return;
        if (!isSdkInitialized()) {
            initialized = false;
            return;
        }
        if (showing || !isAdReady() || isFilteredNetwork()) {
            loadAd();
        } else {
            appOpenAd.showAd();
        }
    }

    /**
     * Empty or unchanged ids are ignored. Otherwise the current ad is dropped, so the next loadAd
     * builds a MaxAppOpenAd with the new id; this method does not start a load itself.
     */
    public AppOpenManager updateAdUnitId(String newUnitId) {
        if (TextUtils.isEmpty(newUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(newUnitId, adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        adUnitId = newUnitId;
        StringDecoder.decode(new byte[]{}, "");
        appOpenAd = null;
        return this;
    }

    /**
     * Only 0 enables the manager; for example, setEnabled(1) sets enabled to false and activates
     * network filtering.
     */
    public void setEnabled(int enabled) {
        this.enabled = (enabled == 0);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public double getRevenueMicros() {
        // Multiplies the stored revenue by 1000; for example, a revenue of 0.002 returns 2.0.
        return revenue * 1000;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * Returns false when no network name is known or when the manager is enabled. Otherwise it
     * compares the normalized name against the decoded constant.
     */
    private boolean isFilteredNetwork() {
        if (TextUtils.isEmpty(networkName)) return false;
        return !enabled && AdRevenueTracker.normalizeNetworkName(networkName)
                .equals(StringDecoder.decode(new byte[]{}, ""));
    }
}
