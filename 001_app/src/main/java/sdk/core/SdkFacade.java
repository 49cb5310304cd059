/*
 * Process-wide singleton that mostly delegates. Show calls go to AdManager. Readiness checks ask
 * AdManager first and fall back to MediationAdManager. The remaining calls go straight to
 * MediationAdManager. Several methods share the same target, so changing a delegate changes every
 * entry point that uses it.
 */
package sdk.core;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

import app.ads.AdManager;
import app.ads.MediationAdManager;
import app.config.AppContext;

/**
 * The ad facade that the JS bridge, the activity actions and AdManager call: show requests go to
 * AdManager (whose lists hold interstitials, rewarded videos, app-open ads under "native" and
 * banners under "card"; with a list empty it shows through MediationAdManager), readiness asks both,
 * reports go to MediationAdManager; the flags AdManager keeps while a full-screen ad is up live here.
 */
public class SdkFacade {
    private static final SdkFacade INSTANCE = new SdkFacade();

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean gdprEnabled = false;
    private boolean consentFlag = false;

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    /**
     * Looks AdManager up on every call instead of caching it in a field.
     */
    private static AdManager ads() {
        return AdManager.getInstance();
    }

    // interstitials
    public void showSplash(Activity activity, String placement) {
        ads().showInterstitial(activity, placement);
    }

    /**
     * Uses AppContext's top activity, so the caller passes no activity.
     */
    public void showRewarded(String placement) {
        ads().showInterstitial(AppContext.getTopActivity(), placement);
    }

    public boolean isAvailable(String placement) {
        // Because the || short-circuits, MediationAdManager is asked only when AdManager has no
        // ready interstitial.
        return ads().isInterstitialReady(placement) || MediationAdManager.getInstance().isInterstitialReady(placement);
    }

    // rewarded videos
    public void showVideoAd(Activity activity, String placement) {
        ads().showRewarded(activity, placement);
    }

    public void showRewardedAd(Activity activity, String placement) {
        ads().showRewarded(activity, placement);
    }

    public void show(String placement) {
        ads().showRewarded(AppContext.getTopActivity(), placement);
    }

    public void load(String placement) {
        isLoaded(placement);
    }

    public boolean isLoaded(String placement) {
        // Checks AdManager's rewarded list first, then MediationAdManager's readiness for the
        // placement.
        return ads().isRewardedReady(placement) || MediationAdManager.getInstance().isAdReady(placement);
    }

    public boolean isRewardedReady(String placement) {
        return isLoaded(placement);
    }

    public void prefetch(String placement) {
        MediationAdManager.getInstance().reportAndShow(placement);
    }

    public void cache(String placement) {
        // Goes to MediationAdManager's showInterstitial for the placement, not to AdManager.
        MediationAdManager.getInstance().showInterstitial(placement);
    }

    public void trackEvent(String placement) {
        MediationAdManager.getInstance().trackImpression(placement);
    }

    public void request(String placement) {
        MediationAdManager.getInstance().trackClick(placement);
    }

    public void clearCache(String placement) {
        MediationAdManager.getInstance().trackImpression(placement);
    }

    public void ignore(String placement) {
        MediationAdManager.getInstance().showDefault(placement);
    }

    public void cancel(String placement) {
    }

    public void setAutoPlay(String placement, boolean autoPlay) {
    }

    // banners
    public void showSplashWithDelay(Activity activity, int position) {
        ads().showCardAd(activity, position);
    }

    public void showBanner(Activity activity, String placement, int position, int y, int width, int height) {
        // Places the card ad by position alone, just as showSplashWithDelay does.
        ads().showCardAd(activity, position);
    }

    public void reset() {
        MediationAdManager.getInstance().destroyBanner();
    }

    // app-open
    public boolean isInitialized() {
        // Reports the AppLovin SDK's own initialization state for the application, independent of
        // AdManager.
        return AppLovinSdk.getInstance(AppContext.getApplication()).isInitialized();
    }

    public boolean isReady() {
        // App-open readiness checks AdManager's native list first, then MediationAdManager's
        // app-open ad.
        return ads().isNativeReady() || MediationAdManager.getInstance().isAppOpenReady();
    }

    public boolean isAllowed() {
        return ads().hasPermission();
    }

    public void launch() {
        ads().showNative();
    }

    public void setLevel(int level) {
    }

    // flags kept while a full-screen ad is up
    public void setGdprEnabled(boolean enabled) {
        gdprEnabled = enabled;
    }

    public boolean isGdprEnabled() {
        return gdprEnabled;
    }

    public void setConsentFlag(boolean flag) {
        consentFlag = flag;
    }

    public boolean isShowBlocked() {
        // Shows are blocked exactly while the flag set through setConsentFlag is true.
        return consentFlag;
    }

    public boolean isShowSuppressed() {
        // This is not a stored flag; each call asks AdManager whether permission was revoked.
        return ads().isPermissionRevoked();
    }
}
