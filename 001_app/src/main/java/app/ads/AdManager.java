/*
 * Keeps four lists of ad adapters (card, interstitial, rewarded and native) and runs a show pass
 * over each one, trying adapters in list order and falling back to the first default waterfall
 * adapter. Adapters come from remote JSON through parseAds, or from createAd defaults when a list
 * would otherwise be empty. Every adapter reports to one shared listener per kind, built once in
 * the constructor. Those listeners toggle two SdkFacade flags, log events and forward to whichever
 * AdPlacementCallback is currently set. The pending flags link a show pass to the later close or
 * finish event, which resets every adapter's session counters again. An empty list hands the
 * request to MediationAdManager instead.
 */
package app.ads;

import ads.AdSlot;
import ads.AdSlotListener;
import ads.AdSourceListener;
import ads.RewardedVideoAd;
import ads.CardAd;
import ads.RewardedVideoListener;
import ads.NativeAd;
import ads.InterstitialAd;

import ads2.BannerAdManager;
import ads2.InterstitialManager;
import ads2.RewardedAdManager;

import analytics2.EventTracker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.adapters.MaxRewardedAdapter;
import app.adapters.WaterfallInterstitialAdapter;
import app.adapters.WaterfallBannerAdapter;
import app.adapters.MaxBannerAdapter;
import app.adapters.MaxAppOpenAdapter;
import app.adapters.WaterfallAppOpenAdapter;
import app.adapters.MaxInterstitialAdapter;
import app.adapters.WaterfallRewardedAdapter;

import app.config.AppContext;
import app.config.EnvironmentChecks;
import app.lorvito.RemoteConfig;
import app.util.AppUtils;

import app.ads.callback.AdPlacementCallback;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.core.SdkFacade;

/**
 * Eager singleton: the instance is built during class initialisation, so the listeners and default
 * adapters exist before getInstance first returns.
 */
public class AdManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final AdManager instance = new AdManager();
    /**
     * The four ad lists are swapped out per type by clearAds and parseAds. Each show method treats
     * list order as priority.
     */
    private List<CardAd> cardAds = new ArrayList<>();
    private List<InterstitialAd> interstitialAds = new ArrayList<>();
    private List<RewardedVideoAd> rewardedAds = new ArrayList<>();
    private List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * One listener object per ad kind is shared by every adapter of that kind. The forwarding
     * callbacks below can therefore be replaced later without touching the adapters.
     */
    private AdSourceListener nativeListener;
    private AdSlotListener interstitialListener;
    private AdPlacementCallback interstitialCallback;
    private AdPlacementCallback bannerListener;
    private AdPlacementCallback bannerCallback;
    private AdPlacementCallback rewardedCallback;
    private RewardedVideoListener rewardedListener;
    /**
     * Set by a show pass that ended by resetting session counters, and read by refreshRewarded,
     * refreshInterstitials or refreshNatives on finish or close. Each stays set until the next
     * multi-adapter show pass of its kind writes it again.
     */
    private boolean rewardedPending = false;
    private boolean interstitialPending = false;
    private boolean nativePending = false;
    /**
     * Starts true and is overwritten only by parseConfig. A missing or unparsable config keeps the
     * last value.
     */
    private boolean adsEnabled = true;

    /**
     * Builds the shared rewarded listener. It must exist before createDefaultAds or parseAds hands
     * it to an adapter, or those adapters would hold null.
     */
    private void createRewardedListener() {
        rewardedListener = new RewardedVideoListener() {
            @Override
            public void onAdLoaded(AdSlot adSlot) {
                // Marks an ad as loaded on the SdkFacade flag that showNative checks. showNative
                // consumes the flag and skips one native show while it is set.
                SdkFacade.getInstance().setGdprEnabled(true);
                if (rewardedCallback != null) rewardedCallback.onAdLoaded(adSlot.getAdSource());
            }

            @Override
            public void onAdCompleted(AdSlot adSlot) {
                // The slot's extra info and metadata fill the namespace and unit id parts of the
                // logged event.
                logEvent(StringDecoder.decode(new byte[]{}, ""), adSlot.getExtraInfo(), adSlot.getMetadata(), adSlot.getAdSource());
                if (rewardedCallback != null) rewardedCallback.onAdCompleted(adSlot.getAdSource());
            }

            @Override
            public void onAdFinished(AdSlot adSlot) {
                // Clears both SdkFacade flags before forwarding, so a callback that tries another
                // show sees them cleared.
                SdkFacade.getInstance().setConsentFlag(false);
                SdkFacade.getInstance().setGdprEnabled(false);
                if (rewardedCallback != null) rewardedCallback.onAdFinished(adSlot.getAdSource());
                // Runs after the callback. If the last rewarded show pass ended with a reset,
                // every rewarded adapter's session counters are reset again here.
                refreshRewarded();
                updateAudio(adSlot, false);
            }

            @Override
            public void onAdStarted(AdSlot adSlot) {
                logEvent(StringDecoder.decode(new byte[]{}, ""), adSlot.getExtraInfo(), adSlot.getMetadata(), adSlot.getAdSource());
                SdkFacade.getInstance().setConsentFlag(true);
                if (rewardedCallback != null) rewardedCallback.onAdStarted(adSlot.getAdSource());
                updateAudio(adSlot, true);
            }

            @Override
            public void onAdClicked(AdSlot adSlot) {
                // A click is passed on to the rewarded callback as onAdRequested.
                if (rewardedCallback != null) rewardedCallback.onAdRequested(adSlot.getAdSource());
            }

            @Override
            public void onRewardChanged(AdSlot adSlot, boolean complete) {
                if (interstitialAds != null) {
                    for (int i = 0; i < interstitialAds.size(); i++) {
                        interstitialAds.get(i).rewardGranted = complete;
                    }
                }
            }
        };
    }

    /**
     * Passes audioEnabled to SdkFacade.setConsentFlag for the slot. The rewarded listener calls it
     * with true on start and false on finish.
     */
    private void updateAudio(AdSlot adSlot, boolean audioEnabled) {
        if (adSlot instanceof RewardedVideoAd) {
            SdkFacade.getInstance().setConsentFlag(audioEnabled);
        } else {
            SdkFacade.getInstance().setConsentFlag(audioEnabled);
        }
    }

    private void createInterstitialListener() {
        interstitialListener = new AdSlotListener() {
            @Override
            public void onAdLoaded(AdSlot adSlot) {
                SdkFacade.getInstance().setGdprEnabled(true);
                if (interstitialCallback != null) interstitialCallback.onAdLoaded(adSlot.getAdSource());
            }

            @Override
            public void onAdClosed(AdSlot adSlot) {
                SdkFacade.getInstance().setConsentFlag(false);
                SdkFacade.getInstance().setGdprEnabled(false);
                // On an interstitial whose rewardGranted was set by onRewardChanged, the close
                // also raises onAdCompleted and then onAdFinished on the rewarded callback. This
                // happens before the interstitial callback's own onAdFinished. rewardGranted is
                // not cleared here.
                if (adSlot instanceof InterstitialAd && ((InterstitialAd) adSlot).rewardGranted) {
                    logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adSlot.getMetadata(), adSlot.getAdSource());
                    if (rewardedCallback != null) {
                        rewardedCallback.onAdCompleted(adSlot.getAdSource());
                        rewardedCallback.onAdFinished(adSlot.getAdSource());
                    }
                }
                if (interstitialCallback != null) interstitialCallback.onAdFinished(adSlot.getAdSource());
                // Runs last, so the counter reset follows both callbacks. It does anything only
                // when interstitialPending was left true by showInterstitial.
                refreshInterstitials();
            }

            @Override
            public void onAdShown(AdSlot adSlot) {
                SdkFacade.getInstance().setConsentFlag(true);
                // Logs the show as a reward event only for interstitials carrying rewardGranted. A
                // plain interstitial is only forwarded.
                if (adSlot instanceof InterstitialAd && ((InterstitialAd) adSlot).rewardGranted) {
                    logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adSlot.getMetadata(), adSlot.getAdSource());
                }
                if (interstitialCallback != null) interstitialCallback.onAdStarted(adSlot.getAdSource());
            }
        };
    }

    /**
     * Banner adapters hold this fixed relay, not bannerCallback itself. That lets
     * setBannerCallback swap or clear the target at any time. Each of the six events is forwarded
     * only while bannerCallback is non-null.
     */
    private void createBannerListener() {
        bannerListener = new AdPlacementCallback() {
            @Override
            public void onAdRequested(String source) {
                if (bannerCallback != null) bannerCallback.onAdRequested(source);
            }

            @Override
            public void onAdCompleted(String source) {
                if (bannerCallback != null) bannerCallback.onAdCompleted(source);
            }

            @Override
            public void onAdFailed(String source) {
                if (bannerCallback != null) bannerCallback.onAdFailed(source);
            }

            @Override
            public void onAdLoaded(String source) {
                if (bannerCallback != null) bannerCallback.onAdLoaded(source);
            }

            @Override
            public void onAdStarted(String source) {
                if (bannerCallback != null) bannerCallback.onAdStarted(source);
            }

            @Override
            public void onAdFinished(String source) {
                if (bannerCallback != null) bannerCallback.onAdFinished(source);
            }
        };
    }

    /**
     * Native adapters share this listener. A close and a failed load are handled alike: both
     * SdkFacade flags are cleared and refreshNatives may reset counters.
     */
    private void createNativeListener() {
        nativeListener = new AdSourceListener() {
            @Override
            public void onAdClosed(NativeAd ad) {
                SdkFacade.getInstance().setConsentFlag(false);
                SdkFacade.getInstance().setGdprEnabled(false);
                refreshNatives();
            }

            @Override
            public void onAdLoadFailed(NativeAd ad) {
                SdkFacade.getInstance().setConsentFlag(false);
                SdkFacade.getInstance().setGdprEnabled(false);
                refreshNatives();
            }

            @Override
            public void onAdShown(NativeAd ad) {
                SdkFacade.getInstance().setConsentFlag(true);
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                // Sets the same flag the other onAdLoaded handlers set, which makes the next
                // showNative call return early.
                SdkFacade.getInstance().setGdprEnabled(true);
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        };
    }

    /**
     * Gates the daily impression reset in parseAds. AppContext.isNewDay is evaluated again for
     * each of the four lists.
     */
    private boolean isReady() {
        return AppContext.isNewDay();
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Private so that the static instance is the only one and initAll runs exactly once.
     */
    private AdManager() {
        initAll();
    }

    /**
     * The order matters: the four listeners are created before createDefaultAds, because each
     * adapter receives its listener reference when it is constructed.
     */
    private void initAll() {
        createRewardedListener();
        createInterstitialListener();
        createBannerListener();
        createNativeListener();
        createDefaultAds();
    }

    /**
     * Creates defaults for three types unconditionally. The fourth is added only when
     * EnvironmentChecks.isTierMax() is true.
     */
    private void createDefaultAds() {
        createAd(StringDecoder.decode(new byte[]{}, ""));
        createAd(StringDecoder.decode(new byte[]{}, ""));
        createAd(StringDecoder.decode(new byte[]{}, ""));
        if (EnvironmentChecks.isTierMax()) {
            createAd(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Adds one default waterfall adapter for the matching type, and only when that type's list is
     * empty, so repeated calls never duplicate it. A type matching none of the four constants
     * changes nothing.
     */
    private void createAd(String type) {
        if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (cardAds.size() == 0) {
                WaterfallBannerAdapter banner = new WaterfallBannerAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                // Defaults get -1 for frequency cap and timeout, the same value parseAds uses when
                // the config gives zero or nothing.
                banner.setFrequencyCap(-1);
                banner.setTimeoutSeconds(-1);
                banner.setListener(bannerListener);
                cardAds.add(banner);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (interstitialAds.size() == 0) {
                WaterfallInterstitialAdapter interstitial = new WaterfallInterstitialAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                interstitial.setFrequencyCap(-1);
                interstitial.setTimeoutSeconds(-1);
                interstitial.setListener(interstitialListener);
                interstitialAds.add(interstitial);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (rewardedAds.size() == 0) {
                WaterfallRewardedAdapter rewarded = new WaterfallRewardedAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                rewarded.setFrequencyCap(-1);
                rewarded.setTimeoutSeconds(-1);
                rewarded.setListener(rewardedListener);
                rewardedAds.add(rewarded);
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (nativeAds.size() == 0) {
                WaterfallAppOpenAdapter fallbackAdapter = new WaterfallAppOpenAdapter(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                fallbackAdapter.setFrequencyCap(-1);
                fallbackAdapter.setTimeoutSeconds(-1);
                fallbackAdapter.setListener(nativeListener);
                nativeAds.add(fallbackAdapter);
            }
        }
    }

    private void initSdk(Activity activity) {
        InterstitialManager.getInstance().load(activity);
    }

    /**
     * Runs InterstitialManager.load, then RewardedAdManager.preload, then BannerAdManager.attach
     * into adContainer, in that order.
     */
    private void initAdViews(Activity activity, ViewGroup adContainer) {
        initSdk(activity);
        cleanupActivity(activity);
        destroyViews(activity, adContainer);
    }

    /**
     * Despite its name, this attaches the banner manager to adContainer. Nothing is destroyed.
     */
    private void destroyViews(Activity activity, ViewGroup adContainer) {
        BannerAdManager.getInstance().attach(activity, adContainer);
    }

    /**
     * Despite its name, this preloads the rewarded manager for the activity.
     */
    private void cleanupActivity(Activity activity) {
        RewardedAdManager.getInstance().preload(activity);
    }

    // reads the ad switch from the remote config
    public boolean checkEnabled() {
        // An empty or null remote config skips parsing. The cached adsEnabled, true until first
        // parsed, is then returned.
        String config = RemoteConfig.getInstance().getAdConfig();
        if (!TextUtils.isEmpty(config)) {
            parseConfig(config);
        }
        return adsEnabled;
    }

    public void parseConfig(String config) {
        try {
            JSONObject configObject = new JSONObject(config);
            // optInt yields 0 for an absent or non-numeric key, so ads stay enabled unless the key
            // holds a non-zero number. Invalid JSON throws and leaves adsEnabled unchanged.
            adsEnabled = configObject.optInt(StringDecoder.decode(new byte[]{}, "")) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // map ID to ad
    public void parseAds(JSONArray pareAds, String type) {
        if (pareAds != null && pareAds.length() > 0) {
            // Clears only the list matching type, before any entry is parsed. If every entry then
            // fails, the list is empty until createAd below adds the default.
            clearAds(type);
            for (int i = 0; i < pareAds.length(); i++) {
                // optJSONObject gives null for a non-object entry. The following ad.opt then
                // throws, and the catch adds the default adapter instead.
                JSONObject ad = pareAds.optJSONObject(i);
                try {
                    int frequencyCap = -1;
                    if (ad.opt(StringDecoder.decode(new byte[]{}, "")) != null) {
                        try {
                            // Numbers pass through String.valueOf and Double.parseDouble, then
                            // truncate to int, so 12 or "12.9" both give 12. Unparsable text keeps
                            // -1.
                            frequencyCap = (int) Double.parseDouble(String.valueOf(ad.opt(StringDecoder.decode(new byte[]{}, ""))));
                        } catch (Exception e) {
                        }
                    }
                    int timeout = -1;
                    if (ad.opt(StringDecoder.decode(new byte[]{}, "")) != null) {
                        try {
                            timeout = (int) Double.parseDouble(String.valueOf(ad.opt(StringDecoder.decode(new byte[]{}, ""))));
                        } catch (Exception e) {

                        }
                    }
                    int maxLoads = -1;
                    if (ad.opt(StringDecoder.decode(new byte[]{}, "")) != null) {
                        try {
                            maxLoads = (int) Double.parseDouble(String.valueOf(ad.opt(StringDecoder.decode(new byte[]{}, ""))));
                        } catch (Exception e) {

                        }
                    }
                    // A non-string unit id throws ClassCastException here, before any adapter is
                    // built. The entry is then replaced by the createAd default, which is added
                    // only if the list is still empty.
                    String unitId = (String) ad.opt(StringDecoder.decode(new byte[]{}, ""));
                    // Zero for frequency cap or timeout is folded into -1, so the adapters see the
                    // same value for zero and unset. maxLoads keeps a zero.
                    if (frequencyCap == 0) {
                        frequencyCap = -1;
                    }
                    if (timeout == 0) {
                        timeout = -1;
                    }
                    if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        CardAd banner;
                        // A unit id equal to the decoded constant selects the Max adapter. Any
                        // other id becomes a waterfall adapter, which the show methods later pick
                        // as the fallback.
                        if (StringDecoder.decode(new byte[]{}, "").equals(unitId)) {
                            banner = new MaxBannerAdapter(AppContext.getApplication(), unitId);
                        } else {
                            banner = new WaterfallBannerAdapter(AppContext.getApplication(), unitId);
                        }
                        banner.setFrequencyCap(frequencyCap);
                        banner.setTimeoutSeconds(timeout);
                        banner.setListener(bannerListener);
                        cardAds.add(banner);
                    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        InterstitialAd interstitial;
                        if (StringDecoder.decode(new byte[]{}, "").equals(unitId)) {
                            interstitial = new MaxInterstitialAdapter(AppContext.getApplication(), unitId);
                            // maxLoads is applied only to Max adapters. Banners and waterfall
                            // adapters never receive it.
                            interstitial.setMaxLoads(maxLoads);
                        } else {
                            interstitial = new WaterfallInterstitialAdapter(AppContext.getApplication(), unitId);
                        }
                        interstitial.setFrequencyCap(frequencyCap);
                        interstitial.setTimeoutSeconds(timeout);
                        interstitial.setListener(interstitialListener);
                        interstitialAds.add(interstitial);
                    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        RewardedVideoAd rewarded;
                        if (StringDecoder.decode(new byte[]{}, "").equals(unitId)) {
                            rewarded = new MaxRewardedAdapter(AppContext.getApplication(), unitId);
                            rewarded.setMaxLoads(maxLoads);
                        } else {
                            rewarded = new WaterfallRewardedAdapter(AppContext.getApplication(), unitId);
                        }
                        rewarded.setFrequencyCap(frequencyCap);
                        rewarded.setTimeoutSeconds(timeout);
                        rewarded.setListener(rewardedListener);
                        rewardedAds.add(rewarded);
                    } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
                        NativeAd nativeAd;
                        if (StringDecoder.decode(new byte[]{}, "").equals(unitId)) {
                            nativeAd = new MaxAppOpenAdapter(AppContext.getApplication(), unitId);
                            nativeAd.setMaxLoads(maxLoads);
                        } else {
                            nativeAd = new WaterfallAppOpenAdapter(AppContext.getApplication(), unitId);
                        }
                        // Unlike the other types, the native listener is attached before the caps
                        // are set.
                        nativeAd.setListener(nativeListener);
                        nativeAd.setFrequencyCap(frequencyCap);
                        nativeAd.setTimeoutSeconds(timeout);
                        nativeAds.add(nativeAd);
                    }
                    String adsString = StringDecoder.decode(new byte[]{}, "") + type + StringDecoder.decode(new byte[]{}, "") + unitId
                            + StringDecoder.decode(new byte[]{}, "") + frequencyCap + StringDecoder.decode(new byte[]{}, "") + timeout;
                } catch (Exception e) {
                    // A failing entry is skipped, not fatal. The remaining entries are still
                    // parsed, and the default is added only if nothing has been added yet.
                    createAd(type);
                }
            }
        }
        // Guarantees at least one adapter for a known type when parsing yields nothing.
        createAd(type);
        // When AppContext reports a new day, impressions are reset on every adapter of all four
        // lists, not just the type parsed.
        if (isReady()) {
            if (cardAds != null && cardAds.size() > 0) {
                for (int i = 0; i < cardAds.size(); i++) {
                    cardAds.get(i).resetImpressions();
                }
            }
        }
        if (isReady()) {
            if (interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    interstitialAds.get(i).resetImpressions();
                }
            }
        }
        if (isReady()) {
            if (rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    rewardedAds.get(i).resetImpressions();
                }
            }
        }
        if (isReady()) {
            if (nativeAds != null && nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    nativeAds.get(i).resetImpressions();
                }
            }
        }
    }

    //remove previous ads
    private void clearAds(String type) {
        if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (cardAds != null) {
                cardAds.clear();
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (interstitialAds != null) {
                interstitialAds.clear();
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (rewardedAds != null) {
                rewardedAds.clear();
            }
        } else if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (nativeAds != null) {
                nativeAds.clear();
            }
        }
    }

    public boolean hasPermission() {
        // True only on tier max with ads enabled and the stored value at its default 0. A stored
        // -1 makes isPermissionRevoked true instead, and any other value makes both false.
        return EnvironmentChecks.isTierMax() && adsEnabled && AppUtils.getInt(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0) == 0;
    }

    public boolean isPermissionRevoked() {
        return EnvironmentChecks.isTierMax() && adsEnabled && AppUtils.getInt(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, ""), 0) == -1;
    }

    // cards
    public void showCardAd(Activity activity, int delay) {
        if (cardAds != null && cardAds.size() > 0) {
            int size = cardAds.size();
            if (size == 1) {
                CardAd card = cardAds.get(0);
                card.show(activity, delay);
            } else {
                CardAd fallback = null;
                for (int i = 0; i < size; i++) {
                    CardAd card = cardAds.get(i);
                    if (card instanceof WaterfallBannerAdapter) {
                        // The fallback is the first waterfall banner in list order. If there is
                        // none, an exhausted pass shows nothing after the reset.
                        fallback = cardAds.get(i);
                        break;
                    }
                }
                for (int i = 0; i < size; i++) {
                    CardAd card = cardAds.get(i);
                    if (card.needsLoad()) {
                        card.show(activity, delay);
                        return;
                    } else {
                        if (i == size - 1) {
                            for (CardAd current : cardAds) {
                                current.resetSessionCounters();
                            }
                            if (fallback != null) fallback.show(activity, delay);
                        }
                    }
                }
            }
        } else {
            // An empty or null list delegates the whole request to MediationAdManager.
            MediationAdManager.getInstance().showBannerAt(activity, delay);
        }
    }

    /**
     * Calls load on every card in list order. An empty list does nothing.
     */
    public void loadCards() {
        if (cardAds != null && cardAds.size() > 0) {
            for (CardAd ad : cardAds) {
                ad.load();
            }
        }
    }

    // interstitials
    public void setInterstitialCallback(AdPlacementCallback callback) {
        interstitialCallback = callback;
    }

    /**
     * With one adapter it is shown and no reset is recorded. With more, and only on tier max,
     * adapters are tried in order, and the pass may end by resetting every adapter's session
     * counters and setting interstitialPending. Off tier max, the pass shows only the fallback.
     * For example, with [Max, Waterfall] and Max needing a load that fails, the waterfall is shown
     * with no reset.
     */
    public void showInterstitial(Activity activity, String namespace) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            int size = interstitialAds.size();
            if (size == 1) {
                InterstitialAd card = interstitialAds.get(0);
                card.showAd(activity, namespace);
                interstitialPending = false;
            } else {
                boolean shown = false;
                boolean reset = false;
                WaterfallInterstitialAdapter fallback = null;
                for (int i = 0; i < size; i++) {
                    InterstitialAd card = interstitialAds.get(i);
                    if (card instanceof WaterfallInterstitialAdapter) {
                        fallback = (WaterfallInterstitialAdapter) interstitialAds.get(i);
                        break;
                    }
                }
                // tries the ads in order; the default adapter serves as the fallback
                if (EnvironmentChecks.isTierMax()) {
                    for (int i = 0; i < size; i++) {
                        InterstitialAd card = interstitialAds.get(i);
                        // A Max adapter that needs a load gets an immediate loadAd attempt. On
                        // success it is shown. On failure the waterfall fallback is shown, or,
                        // with no fallback, continue moves to the next adapter and skips the
                        // last-index reset check below.
                        if (card instanceof MaxInterstitialAdapter) {
                            if (card.needsLoad()) {
                                boolean loaded = card.loadAd(namespace);
                                if (loaded) {
                                    if (card.isReadyToShow()) {
                                        // The pass is marked for reset only if the adapter shown
                                        // is the last in the list and reports isReadyToShow.
                                        if (i == size - 1) {
                                            reset = true;
                                        }
                                    }
                                    card.showAd(activity, namespace);
                                } else if (fallback != null) {
                                    fallback.showAd(activity, namespace);
                                } else {
                                    continue;
                                }
                                shown = true;
                                break;
                            } else if (i == size - 1) {
                                if (fallback != null) {
                                    fallback.showAd(activity, namespace);
                                    reset = true;
                                    shown = true;
                                    break;
                                }
                            }
                        } else {
                            // Non-Max adapters are shown as soon as needsLoad() is true, without a
                            // loadAd call.
                            if (card.needsLoad()) {
                                if (card.isReadyToShow()) {
                                    if (i == size - 1) {
                                        reset = true;
                                    }
                                }
                                card.showAd(activity, namespace);
                                shown = true;
                                break;
                            } else if (i == size - 1) {
                                if (fallback != null) {
                                    fallback.showAd(activity, namespace);
                                    reset = true;
                                    shown = true;
                                    break;
                                }
                            }
                        }
                        // Reached only on an iteration that did not break, so getting through the
                        // last index without showing marks a reset.
                        if (i == size - 1) {
                            reset = true;
                        }
                    }
                } else {
                    shown = false;
                    reset = false;
                }
                // Covers both the non-tier-max path and a tier-max pass that showed nothing. The
                // fallback is then shown, but reset keeps its earlier value.
                if (!shown) {
                    if (fallback != null) {
                        fallback.showAd(activity, namespace);
                    }
                }
                // pendingness ends up equal to reset, and the counters are reset immediately as
                // well. refreshInterstitials repeats the reset when the shown ad closes.
                interstitialPending = false;
                if (reset) {
                    interstitialPending = true;
                    if (interstitialAds != null && interstitialAds.size() > 0) {
                        for (InterstitialAd ad : interstitialAds) {
                            ad.resetSessionCounters();
                        }
                    }
                }
            }
        } else {
            // An empty or null list hands the request to MediationAdManager, bypassing these
            // adapters.
            MediationAdManager.getInstance().showAdWithoutListener(activity, namespace);
        }
    }

    /**
     * Runs on interstitial close. It only acts when the last show pass ended in a reset.
     */
    private void refreshInterstitials() {
        if (interstitialPending && interstitialAds != null && interstitialAds.size() > 0) {
            for (InterstitialAd ad : interstitialAds) {
                ad.resetSessionCounters();
            }
        }
    }

    /**
     * Runs on rewarded finish, under the same rule, using rewardedPending.
     */
    private void refreshRewarded() {
        if (rewardedPending && rewardedAds != null && rewardedAds.size() > 0) {
            for (RewardedVideoAd ad : rewardedAds) {
                ad.resetSessionCounters();
            }
        }
    }

    /**
     * Calls loadAd(namespace) on each adapter in order and stops at the first that returns true.
     * Later adapters are not called, and an empty list gives false.
     */
    public boolean isInterstitialReady(String namespace) {
        boolean ready = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (InterstitialAd ad : interstitialAds) {
                boolean loaded = ad.loadAd(namespace);
                if (loaded) {
                    ready = true;
                    break;
                }
            }
        }
        return ready;
    }

    // rewarded videos and natives
    public void setRewardedCallback(AdPlacementCallback callback) {
        rewardedCallback = callback;
    }

    /**
     * Same pass as showInterstitial, over the rewarded list. A reset sets rewardedPending, which
     * refreshRewarded consumes on finish. An empty list goes to MediationAdManager.showAd.
     */
    public void showRewarded(Activity activity, String namespace) {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            int size = rewardedAds.size();
            if (size == 1) {
                RewardedVideoAd card = rewardedAds.get(0);
                card.showAd(activity, namespace);
                rewardedPending = false;
            } else {
                boolean shown = false;
                boolean reset = false;
                WaterfallRewardedAdapter fallback = null;
                for (int i = 0; i < size; i++) {
                    RewardedVideoAd card = rewardedAds.get(i);
                    if (card instanceof WaterfallRewardedAdapter) {
                        fallback = (WaterfallRewardedAdapter) rewardedAds.get(i);
                        break;
                    }
                }
                // tries the ads in order; the default adapter serves as the fallback
                if (EnvironmentChecks.isTierMax()) {
                    for (int i = 0; i < size; i++) {
                        RewardedVideoAd card = rewardedAds.get(i);
                        // Max rewarded adapters needing a load are loaded on the spot. A failed
                        // load falls back to the waterfall, or continues to the next adapter when
                        // there is none.
                        if (card instanceof MaxRewardedAdapter) {
                            if (card.needsLoad()) {
                                boolean loaded = card.loadAd(namespace);
                                if (loaded) {
                                    if (card.isReadyToShow()) {
                                        if (i == size - 1) {
                                            reset = true;
                                        }
                                    }
                                    card.showAd(activity, namespace);
                                } else if (fallback != null) {
                                    fallback.showAd(activity, namespace);
                                } else {
                                    continue;
                                }
                                shown = true;
                                break;
                            } else if (i == size - 1) {
                                if (fallback != null) {
                                    fallback.showAd(activity, namespace);
                                    reset = true;
                                    shown = true;
                                    break;
                                }
                            }
                        } else {
                            // Any other rewarded adapter is shown once needsLoad() is true.
                            if (card.needsLoad()) {
                                if (card.isReadyToShow()) {
                                    if (i == size - 1) {
                                        reset = true;
                                    }
                                }
                                card.showAd(activity, namespace);
                                shown = true;
                                break;
                            } else if (i == size - 1) {
                                if (fallback != null) {
                                    fallback.showAd(activity, namespace);
                                    reset = true;
                                    shown = true;
                                    break;
                                }
                            }
                        }
                        // Reaching the last index without a break marks the pass for reset.
                        if (i == size - 1) {
                            reset = true;
                        }
                    }
                } else {
                    shown = false;
                    reset = false;
                }
                // Off tier max, or when nothing was shown, the waterfall fallback is shown if
                // present.
                if (!shown) {
                    if (fallback != null) {
                        fallback.showAd(activity, namespace);
                    }
                }
                // As with interstitials, rewardedPending ends equal to reset, and the counters are
                // reset here and again on finish.
                rewardedPending = false;
                if (reset) {
                    rewardedPending = true;
                    if (rewardedAds != null && rewardedAds.size() > 0) {
                        for (RewardedVideoAd ad : rewardedAds) {
                            ad.resetSessionCounters();
                        }
                    }
                }
            }
        } else {
            MediationAdManager.getInstance().showAd(activity, namespace);
        }
    }

    /**
     * Returns true at the first rewarded adapter whose loadAd(namespace) returns true. Later
     * adapters are not called.
     */
    public boolean isRewardedReady(String namespace) {
        boolean ready = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (RewardedVideoAd ad : rewardedAds) {
                boolean loaded = ad.loadAd(namespace);
                if (loaded) {
                    ready = true;
                    break;
                }
            }
        }
        return ready;
    }

    /**
     * The early returns are checked in order: ads disabled, SdkFacade blocked, SdkFacade
     * suppressed, then the loaded flag. That flag is cleared and the call returns without showing,
     * so a set flag costs exactly one call. Only in AppContext force mode are the local native
     * adapters used. Otherwise MediationAdManager shows its app-open ad.
     */
    public void showNative() {
        if (!adsEnabled) {
            return;
        }
        if (SdkFacade.getInstance().isShowBlocked()) {
            return;
        }
        if (SdkFacade.getInstance().isShowSuppressed()) {
            return;
        }
        if (SdkFacade.getInstance().isGdprEnabled()) {
            SdkFacade.getInstance().setGdprEnabled(false);
            return;
        }
        if (AppContext.isForceMode()) {
            if (nativeAds != null && nativeAds.size() > 0) {
                int size = nativeAds.size();
                if (size == 1) {
                    NativeAd card = nativeAds.get(0);
                    card.show();
                    nativePending = false;
                } else {
                    boolean shown = false;
                    boolean reset = false;
                    WaterfallAppOpenAdapter fallback = null;
                    for (int i = 0; i < size; i++) {
                        NativeAd card = nativeAds.get(i);
                        if (card instanceof WaterfallAppOpenAdapter) {
                            fallback = (WaterfallAppOpenAdapter) nativeAds.get(i);
                            break;
                        }
                    }
                    // tries the ads in order; the default adapter serves as the fallback
                    if (EnvironmentChecks.isTierMax()) {
                        for (int i = 0; i < size; i++) {
                            NativeAd card = nativeAds.get(i);
                            // For Max adapters, isReady() stands in for the loadAd attempt used by
                            // the other show methods. A not-ready adapter falls back to the
                            // waterfall, or continues when there is no fallback.
                            if (card instanceof MaxAppOpenAdapter) {
                                if (card.needsLoad()) {
                                    boolean loaded = card.isReady();
                                    if (loaded) {
                                        if (card.isReadyToShow()) {
                                            if (i == size - 1) {
                                                reset = true;
                                            }
                                        }
                                        card.show();
                                    } else if (fallback != null) {
                                        fallback.show();
                                    } else {
                                        continue;
                                    }
                                    shown = true;
                                    break;
                                } else if (i == size - 1) {
                                    if (fallback != null) {
                                        fallback.show();
                                        reset = true;
                                        shown = true;
                                        break;
                                    }
                                }
                            } else {
                                // Other native adapters are shown once needsLoad() is true.
                                if (card.needsLoad()) {
                                    if (card.isReadyToShow()) {
                                        if (i == size - 1) {
                                            reset = true;
                                        }
                                    }
                                    card.show();
                                    shown = true;
                                    break;
                                } else if (i == size - 1) {
                                    if (fallback != null) {
                                        fallback.show();
                                        reset = true;
                                        shown = true;
                                        break;
                                    }
                                }
                            }
                            // Passing the last index without a break marks the pass for reset.
                            if (i == size - 1) {
                                reset = true;
                            }
                        }
                    } else {
                        shown = false;
                        reset = false;
                    }
                    if (!shown) {
                        if (fallback != null) {
                            fallback.show();
                        }
                    }
                    // nativePending ends equal to reset. refreshNatives resets counters again when
                    // a native ad closes or fails to load.
                    nativePending = false;
                    if (reset) {
                        nativePending = true;
                        if (nativeAds != null && nativeAds.size() > 0) {
                            for (NativeAd ad : nativeAds) {
                                ad.resetSessionCounters();
                            }
                        }
                    }
                }
            } else {
                // Force mode with an empty or null native list also falls through to
                // MediationAdManager.
                MediationAdManager.getInstance().showAppOpen();
            }
        } else {
            MediationAdManager.getInstance().showAppOpen();
        }
    }

    private void refreshNatives() {
        if (nativePending && nativeAds != null && nativeAds.size() > 0) {
            for (NativeAd ad : nativeAds) {
                ad.resetSessionCounters();
            }
        }
    }

    /**
     * Unlike the interstitial and rewarded checks, this asks each adapter isReady(), not loadAd.
     * It stops at the first true, and an empty list gives false.
     */
    public boolean isNativeReady() {
        boolean ready = false;
        if (nativeAds != null && nativeAds.size() > 0) {
            for (NativeAd ad : nativeAds) {
                boolean loaded = ad.isReady();
                if (loaded) {
                    ready = true;
                    break;
                }
            }
        }
        return ready;
    }

    /**
     * Takes effect for all banner adapters, because they hold the bannerListener relay, which
     * reads this field on each event.
     */
    public void setBannerCallback(AdPlacementCallback callback) {
        bannerCallback = callback;
    }

    /**
     * MediationAdManager is initialised with the container before the interstitial load, rewarded
     * preload and banner attach run.
     */
    public void showAdViews(Activity activity, ViewGroup adContainer) {
        MediationAdManager.getInstance().init(activity, adContainer);
        initAdViews(activity, adContainer);
    }

    /**
     * Builds an inner object holding the event plus namespace, unit id and source. Each of the
     * last three is added only when non-empty, and TextUtils.isEmpty also skips null. The inner
     * object is wrapped in an outer object with one fixed pair and sent through
     * EventTracker.logJsonObject. A JSON failure is printed and the event is dropped.
     */
    private void logEvent(String event, String namespace, String unitId, String source) {
        try {
            JSONObject object = new JSONObject();
            JSONObject adObject = new JSONObject();
            adObject.put(StringDecoder.decode(new byte[]{}, ""), event);
            if (!TextUtils.isEmpty(namespace)) {
                adObject.put(StringDecoder.decode(new byte[]{}, ""), namespace);
            }
            if (!TextUtils.isEmpty(unitId)) {
                adObject.put(StringDecoder.decode(new byte[]{}, ""), unitId);
            }
            if (!TextUtils.isEmpty(source)) {
                adObject.put(StringDecoder.decode(new byte[]{}, ""), source);
            }
            object.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            object.put(StringDecoder.decode(new byte[]{}, ""), adObject);
            EventTracker.logJsonObject(StringDecoder.decode(new byte[]{}, ""), object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
