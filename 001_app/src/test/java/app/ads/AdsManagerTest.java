/*
 * Drives the ad stack through the game-facing ChartBoostPlugin, SdkFacade and single adapters on
 * Robolectric, and checks the order of callbacks each kind of ad delivers. A Recorder implements
 * every listener interface and appends an event name with its ad, so tests compare the names list
 * against expected sequences. Before each test, AppContext and AdsManager are initialized, the
 * second rewarded unit id is set without a load, and a fresh activity is made top. The main looper
 * is then drained so that queued loads finish first. Managers are singletons that keep state
 * between tests, so several tests first undo state an earlier test may have left.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.adjust.sdk.Adjust;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.chartboost.Libraries.Events.ads.core.mediation.misc.ad.MiscAdapterVideoCtrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdSlot;
import ads.AdSourceListener;
import ads.FullScreenAd;
import ads.RewardedVideoListener;
import ads.NativeAd;
import ads.ValueAd;
import ads.VideoAd;
import ads2.AppOpenAdManager;
import ads2.RewardedAdManager;
import app.AppLovinBootstrap;
import app.adapters.MaxRewardedAdapter;
import app.adapters.BiddingInterstitialAdapter;
import app.adapters.MiscAdapterVideo;
import app.adapters.MaxAppOpenAdapter;
import app.adapters.WaterfallAppOpenAdapter;
import app.adapters.MaxInterstitialAdapter;
import app.adjust.AttributionTracker;
import app.ads.callback.AdCallback;
import app.ads.callback.AdPlacementCallback;
import app.ads.callback.AdEventListener;
import app.ads.callback.AppOpenCallback;
import app.config.AppContext;
import app.plugin.BannerListener;
import app.plugin.ChartBoostPlugin;
import app.util.AppUtils;
import sdk.core.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SdkFacade ads = SdkFacade.getInstance();
    /**
     * The plugin is new for each test, but the managers behind it are shared singletons.
     */
    private final ChartBoostPlugin game = new ChartBoostPlugin();
    /**
     * JUnit builds a new test object for each test, so every test starts with an empty Recorder.
     */
    private final Recorder events = new Recorder();
    private Activity activity;

    /** The game's listener: records each event it gets, by name. */
    static class Recorder implements AdCallback, AdEventListener, AppOpenCallback, AdPlacementCallback, BannerListener,
            RewardedVideoListener, AdSourceListener {
        /**
         * names and ads are parallel lists: index i holds an event name and the ad or string that
         * came with it.
         */
        final List<String> names = new ArrayList<>();
        final List<Object> ads = new ArrayList<>();
        /**
         * The value is boxed so a test can tell a call to setFallback apart from none: null means
         * it was never called.
         */
        Boolean fallback;

        void add(String name, Object ad) { names.add(name); ads.add(ad); }
        /**
         * Callbacks from every ad type map to the same few names, so one expected list fits any
         * source; most load callbacks and failures record nothing.
         */
        public void onAdLoaded(FullScreenAd ad) { }
        public void onAdLoadFailed(FullScreenAd ad) { }
        public void onAdShown(FullScreenAd ad) { add("shown", ad); }
        public void onAdClosed(FullScreenAd ad) { add("closed", ad); }
        public void setFallback(boolean fallback) { this.fallback = fallback; }
        public void onAdLoaded(VideoAd ad) { }
        public void onAdLoadFailed(VideoAd ad) { }
        public void onAdShown(VideoAd ad) { add("shown", ad); }
        public void onAdClosed(VideoAd ad) { add("closed", ad); }
        public void onRewarded(VideoAd ad) { add("rewarded", ad); }
        public void onAdLoaded(ValueAd ad) { }
        public void onAdLoadFailed(ValueAd ad) { }
        public void onAdClicked(ValueAd ad) { }
        public void onAdShown(ValueAd ad) { add("shown", ad); }
        public void onAdClosed(ValueAd ad) { add("closed", ad); }
        /**
         * String-keyed callbacks are recorded too: a start counts as shown and a finish as closed.
         */
        public void onAdLoaded(String s) { add("loaded", s); }
        public void onAdFailed(String s) { }
        public void onAdStarted(String s) { add("shown", s); }
        public void onAdFinished(String s) { add("closed", s); }
        public void onAdRequested(String s) { }
        public void onAdCompleted(String s) { }
        public void onBannerShow(String s) { add("shown", s); }
        public void onBannerClose(String s) { add("closed", s); }
        public void onBannerClicked(String s) { }
        public void onAdLoaded(AdSlot ad) { add("loaded", ad); }
        public void onAdStarted(AdSlot ad) { add("shown", ad); }
        public void onAdFinished(AdSlot ad) { add("closed", ad); }
        /**
         * Completion of an AdSlot counts as the reward.
         */
        public void onAdCompleted(AdSlot ad) { add("rewarded", ad); }
        public void onAdClicked(AdSlot ad) { }
        public void onRewardChanged(AdSlot ad, boolean complete) { }
        public void onAdLoaded(NativeAd ad) { add("loaded", ad); }
        /**
         * Only native ads record load failures.
         */
        public void onAdLoadFailed(NativeAd ad) { add("failed", ad); }
        public void onAdShown(NativeAd ad) { add("shown", ad); }
        public void onAdClosed(NativeAd ad) { add("closed", ad); }
    }

    @Before
    public void startAds() {
        // The ad unit ids are the manifest's meta-data, under hidden keys ("" with the decoder stand-in).
        AppContext.init(app);
        AdsManager.getInstance().init(app);
        // The second MAX stack's rewarded unit has its own id (its key reads "" here too).
        RewardedAdManager.getInstance().setAdUnitIdWithoutLoad("unit-2");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is made top so that code looking up the top activity, as StartupRunner
        // does, finds it.
        AppContext.setTopActivity(activity);
        // Drains the loads queued by init before any test asks whether an ad is ready.
        idle();
    }

    private static void idle() {
        // Runs every task that is due now on the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialShowReachesTheListenerAsDisplayedThenHidden() {
        // The listener is set before the readiness check and the show, so every callback of the
        // show is recorded.
        MediationAdManager.getInstance().setAdListener(events);
        assertTrue(game.isInterstitialAdReady("level_end"));
        game.displayInterstitialAd(activity, "level_end");
        idle();
        // Exactly shown then closed: the Recorder ignores full-screen load callbacks, so a reload
        // after close adds nothing.
        assertEquals(Arrays.asList("shown", "closed"), events.names);
    }

    @Test
    public void rewardedShowDeliversTheReward() {
        MediationAdManager.getInstance().setRewardListener(events);
        assertTrue(game.isRewardAdReady("revive"));
        game.displayRewardedVideoAd(activity, "revive");
        idle();
        // The reward must be reported between shown and closed.
        assertEquals(Arrays.asList("shown", "rewarded", "closed"), events.names);
    }

    private static int popupY(PopupWindow popup) {
        // Reads the y offset of the popup window: the test expects 0 for a banner at the top and a
        // positive value for one at the bottom.
        return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
    }

    @Test
    public void bannerShowsAtTopOrBottomAndIsDismissed() {
        game.setBannerListener(events);
        game.startEngine(activity, null);
        // Position 2 puts the banner at the top (y is 0), and position 1 further down puts it at
        // the bottom (y above 0).
        game.displayBannerAd(activity, 2);
        idle();
        PopupWindow top = shadowOf(app).getLatestPopupWindow();
        assertTrue(top.isShowing());
        assertEquals(0, popupY(top));

        // After dismiss, the same popup object must no longer be showing.
        game.dismissBannerAd();
        idle();
        assertFalse(top.isShowing());
        assertTrue(events.names.contains("shown")); // the reloaded banner's impression reached the host

        game.displayBannerAd(activity, 1);
        idle();
        PopupWindow bottom = shadowOf(app).getLatestPopupWindow();
        assertTrue(bottom.isShowing());
        assertTrue(popupY(bottom) > 0);
    }

    @Test
    public void bannerShownAgainStaysInItsPopupAndMovesToANewActivity() {
        game.startEngine(activity, null);
        game.dismissBannerAd(); // a banner an earlier test left on its own activity
        game.displayBannerAd(activity, 2);
        idle();
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        // A second show on the same activity must keep the first popup showing with its content
        // still attached.
        game.displayBannerAd(activity, 2);
        idle();
        assertTrue(first.isShowing());
        assertNotNull(first.getContentView().getParent());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing on a new activity hides the old popup and opens a new one whose window token is
        // the new activity's decor view token.
        game.displayBannerAd(next, 2);
        idle();
        PopupWindow moved = shadowOf(app).getLatestPopupWindow();
        assertFalse(first.isShowing());
        assertTrue(moved.isShowing());
        assertEquals(next.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) moved.getContentView().getRootView().getLayoutParams()).token);
        // Dismissing at the end keeps the shared banner out of later tests.
        game.dismissBannerAd();
        idle();
    }

    @Test
    public void appOpenShowsWhenReady() {
        // Force mode and the zeroed stored switch are both set before the readiness check; the
        // test expects the ad to be available and shown with them.
        AppContext.setForceMode(true);
        AppUtils.saveInt(app, "", 0); // the stored app-open switch: its hidden key ("") is shared with other counts
        MediationAdManager.getInstance().setAppOpenListener(events);
        assertTrue(game.hasAppOpenAd());
        assertTrue(game.showAppOpenAd());
        idle();
        assertEquals(Arrays.asList("shown", "closed"), events.names);
    }

    @Test
    public void appOpenSlotsReportLoadShowAndCloseInOrder() {
        // The adapter and its listener exist before AppOpenAdManager.load runs, so the first
        // loaded entry is recorded.
        MaxAppOpenAdapter max = new MaxAppOpenAdapter(app, "");
        max.setListener(events);
        AppOpenAdManager.getInstance().load();
        idle();
        assertTrue(max.isReady());
        max.show();
        idle();
        // After close the slot loads again, so a second loaded entry follows closed.
        assertEquals(Arrays.asList("loaded", "shown", "closed", "loaded"), events.names);

        // The names are cleared so the waterfall slot is checked on its own.
        events.names.clear();
        AppContext.setForceMode(true);
        AppUtils.saveInt(app, "", 0); // the stored app-open switch, as in appOpenShowsWhenReady
        WaterfallAppOpenAdapter waterfall = new WaterfallAppOpenAdapter(app, "");
        waterfall.setListener(events);
        // The waterfall slot must be ready without its own load call, and it reports only shown
        // and closed.
        assertTrue(waterfall.isReady());
        waterfall.show();
        idle();
        assertEquals(Arrays.asList("shown", "closed"), events.names);
    }

    @Test
    public void rewardedSlotReportsShownRewardClosedThenTheReload() {
        MaxRewardedAdapter slot = new MaxRewardedAdapter(app, "revive");
        slot.setListener(events);
        assertTrue(slot.loadAd("revive"));
        assertTrue(slot.showAd(activity, "revive"));
        idle();
        // The list starts at shown, so loadAd records no loaded entry before the show; the
        // trailing loaded is the reload after close.
        assertEquals(Arrays.asList("shown", "rewarded", "closed", "loaded"), events.names);
    }

    @Test
    public void mediationDebuggerCallReachesTheSdk() {
        // The shown count is compared before and after, so calls made by earlier tests don't
        // matter.
        int before = AppLovinSdk.getInstance(app).getMediationDebuggerShownCount();
        game.showMediationDebugger();
        assertEquals(before + 1, AppLovinSdk.getInstance(app).getMediationDebuggerShownCount());
    }

    @Test
    public void paidImpressionReachesAttribution() {
        // Attribution is initialized here, so the paid impression of the interstitial must add
        // exactly one ad revenue entry in Adjust.
        AttributionTracker.initialize(app, "token");
        int before = Adjust.getAdRevenues().size();
        game.displayInterstitialAd(activity, "level_end");
        idle();
        assertEquals(before + 1, Adjust.getAdRevenues().size());
    }

    @Test
    public void frequencyAndLoadCapsHoldAcrossInstancesThroughStoredCounts() {
        BiddingInterstitialAdapter capped = new BiddingInterstitialAdapter(app, "caps");
        // The counts are stored, so they are reset first to clear any left by earlier runs.
        capped.resetCounters();
        // With a cap of 2, two shows pass and the third availability check fails.
        capped.setFrequencyCap(2);
        for (int i = 0; i < 2; i++) {
            assertTrue(capped.isAvailable(false));
            capped.show(activity, "caps");
            idle();
        }
        assertFalse(capped.isAvailable(false));
        // A new instance under the same name reads the same stored count, so it is capped at once
        // until resetCounters clears it.
        BiddingInterstitialAdapter again = new BiddingInterstitialAdapter(app, "caps");
        again.setFrequencyCap(2);
        assertFalse(again.isAvailable(false));
        again.resetCounters();
        assertTrue(again.isAvailable(false));

        // The MAX interstitial slot's load cap counts impressions under its network key.
        MaxInterstitialAdapter slot = new MaxInterstitialAdapter(app, "");
        slot.setLoadCount(0); // other counts share the hidden key ("" here): start from none
        // With a limit of one load, a single recorded impression is enough: a slot reopened under
        // the same key reads the stored count and needs no load.
        slot.setMaxLoads(1);
        assertTrue(slot.needsLoad());
        slot.recordImpression();
        MaxInterstitialAdapter reopened = new MaxInterstitialAdapter(app, "");
        reopened.setMaxLoads(1);
        assertFalse(reopened.needsLoad());
    }

    @Test
    public void videoWaterfallShowsTheHighestPriceAndTellsTheBidderItWon() {
        // The misc video bidder gets price 5.0 and is initialized before its bid joins the
        // waterfall.
        MiscAdapterVideoCtrl.getInstance().setPrice(5.0);
        MiscAdapterVideoCtrl.getInstance().initMiscVideoSdk();
        AdWaterfallManager.getInstance().addBiddingAds();
        idle();
        MediationAdManager.getInstance().setRewardListener(events);
        ads.showRewardedAd(activity, "revive");
        idle();
        // The first recorded ad must be the MiscAdapterVideo, the highest-priced source.
        assertTrue(events.ads.get(0) instanceof MiscAdapterVideo);
        // After the show, the controller's win price must read exactly 0.0.
        assertEquals(0.0, MiscAdapterVideoCtrl.getInstance().getWinPrice(), 0.0);
    }

    @Test
    public void rewardedNotReadyFallsBackToAnInterstitialMarkedAsFallback() {
        MediationAdManager.getInstance().setAdListener(events);
        // The first request starts the rewarded ad without idling, so the second request arrives
        // while that ad is still being shown.
        ads.showRewardedAd(activity, "revive");
        // the rewarded ad is being shown, so it is not ready for this second request
        ads.showRewardedAd(activity, "revive");
        idle();
        // The listener set through setAdListener must see fallback set to true and then exactly
        // one shown-and-closed pair.
        assertEquals(Boolean.TRUE, events.fallback);
        assertEquals(Arrays.asList("shown", "closed"), events.names);
    }
}
