/*
 * Runs the whole layer against local servers the way a game would. It fills the game server's
 * goods and the billing store's products with the same three items, accepts privacy, calls
 * initApp, sets printing listeners, starts GameActivity, and waits out the delayed goods request.
 * It then plays a list of commands. Each command is printed and dispatched either to the plugin or
 * to a static JsBridge method, followed by main-loop idling so callbacks can print. Banner
 * commands are also followed by a check of whether a popup is on screen. The shared plugin field
 * ties the activity's lifecycle forwarding to the test body.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.bridge.JsBridge;
import app.plugin.BannerListener;
import app.plugin.BillingListener;
import app.plugin.ChartBoostPlugin;
import app.plugin.InitCallback;
import app.plugin.NetOptStatusListener;
import app.plugin.PluginError;
import app.plugin.RewardListener;
import app.util.AppUtils;
import codec.StringDecoder;
import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import gameserver.GameServer;
import request.RequestClient;

/**
 * The game's part, for trying the layer: an activity that starts the engine and forwards its
 * lifecycle, the stand-ins' catalogues, listeners that print, and host-API or JS-bridge calls read from -Dgame.input
 * (commands split by ';', e.g. "getIpCountryCode;trackEvent level_up;js callbackCountry").
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * A single static plugin means GameActivity, which Robolectric builds itself, and the test
     * body use the same instance.
     */
    static final ChartBoostPlugin plugin = new ChartBoostPlugin();

    public static class GameActivity extends Activity {
        /**
         * Lifecycle calls are forwarded after super on the way up and before super on the way
         * down, so the plugin handles each step while the activity is in the matching state.
         */
        @Override protected void onCreate(Bundle state) { super.onCreate(state); plugin.forwardActivityCreate(this, state);
            // The engine starts from onCreate, so setup() in the test body triggers it. Its result
            // is only printed.
            plugin.startEngine(this, new InitCallback() {
                public void success() { System.out.println("engine: success"); }
                public void failure(PluginError e) { System.out.println("engine: failure " + e.code + " " + e.message); }
            });
        }
        @Override protected void onStart() { super.onStart(); plugin.forwardActivityStart(this); }
        @Override protected void onResume() { super.onResume(); plugin.forwardActivityResume(this); }
        @Override protected void onPause() { plugin.forwardActivityPause(this); super.onPause(); }
        @Override protected void onStop() { plugin.forwardActivityStop(this); super.onStop(); }
        @Override protected void onDestroy() { plugin.forwardActivityDestroy(this); super.onDestroy(); }
    }

    @Test
    public void run() throws Exception {
        GameServer game = new GameServer();
        // RequestClient reads its base address from this property, so its requests go to the local
        // game server.
        System.setProperty(RequestClient.BASE_URL_SETTING, game.baseUrl());
        // the catalogues as the outside world holds them: the game server's goods and the store's products
        for (String[] p : new String[][]{{"gems_100", "990000", "false"}, {"gems_500", "4990000", "false"}, {"vip_month", "2990000", "true"}}) {
            game.addGoods(p[0], Long.parseLong(p[1]), Boolean.parseBoolean(p[2]));
            BillingClient.addProduct(p[0], Long.parseLong(p[1]), "USD", Boolean.parseBoolean(p[2]));
        }
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.saveBoolean(app, StringDecoder.decode(new byte[]{}, ""), true); // the player accepted privacy
        // initApp runs after the flag is saved. Before that, the privacy gate would keep the layer
        // from starting.
        plugin.initApp(app);
        plugin.setNetOptStatusListener(new NetOptStatusListener() {
            public void onNetOptStatus(int s) { System.out.println("net-opt status: " + s); }
        });
        plugin.setNetworkOptListener(opt -> System.out.println("net-opt in use: " + opt));
        plugin.setRewardListener(new RewardListener() {
            public void onReward(String id) { System.out.println("reward: " + id); }
            public void onRewardedVideoAdPlayStart(String id) { System.out.println("rewarded start: " + id); }
            public void onRewardedVideoAdPlayClicked(String id) { System.out.println("rewarded click: " + id); }
            public void onRewardedVideoAdClosed(String id) { System.out.println("rewarded closed: " + id); }
        });
        plugin.setBannerListener(new BannerListener() {
            public void onBannerClicked(String id) { System.out.println("banner clicked: " + id); }
            public void onBannerClose(String id) { System.out.println("banner closed: " + id); }
            public void onBannerShow(String id) { System.out.println("banner shown: " + id); }
        });
        plugin.setBillingListener(new BillingListener() {
            public void onBillingIapItemDetails(String s) { System.out.println("iap details: " + s); }
            public void onBillingIapUnconsumedItemUpdated(String s) { System.out.println("unconsumed: " + s); }
            public void onBillingPurchasesResult(String s) { System.out.println("purchase result: " + s); }
            public void onBillingSubscribeItemDetails(String s) { System.out.println("subs details: " + s); }
            public void onBillingSubscribeUpdated(String s) { System.out.println("subs updated: " + s); }
            public void onInviteCode(String s) { System.out.println("invite code: " + s); }
            public void onStuffTurnChanged(boolean on) { System.out.println("stuff turn: " + on); }
        });
        // setup() drives create, start and resume, so the engine start and the lifecycle
        // forwarding happen here.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        ShadowLooper.idleMainLooper(38, TimeUnit.SECONDS); // the layer asks the game server for its goods 37 s after the start
        // A second idle lets the goods response reach its callbacks after the clock jump.
        idle();
        // The default list is used when game.input is unset. It exercises the network option,
        // billing, a banner and a JS callback, in that order.
        for (String command : System.getProperty("game.input", "setNetworkOpt 1;isNetworkOptSuccessUsed;startBillingFlow gems_100;displayBannerAd 2;dismissBannerAd;getIpCountryCode;js callbackCountry").split(";")) {
            // The split happens at the first space only, so an argument may itself contain spaces.
            // A bare command gets an empty argument.
            String[] c = command.trim().split(" ", 2);
            String arg = c.length > 1 ? c[1] : "";
            System.out.println("> " + command.trim());
            switch (c[0]) {
                case "trackEvent": plugin.trackEvent(arg); break;
                case "logEvent": plugin.logEvent(arg); break;
                // Integer.parseInt throws on a missing or non-numeric argument, which ends the
                // run. The same holds for displayBannerAd.
                case "setNetworkOpt": plugin.setNetworkOpt(Integer.parseInt(arg)); break;
                case "isNetworkOptSuccessUsed": System.out.println(plugin.isNetworkOptSuccessUsed()); break;
                case "getLanguageCode": System.out.println(plugin.getLanguageCode()); break;
                case "getIpCountryCode": System.out.println(plugin.getIpCountryCode()); break;
                case "getUid": System.out.println(plugin.getUid()); break;
                case "getUidToken": System.out.println(plugin.getUidToken()); break;
                case "getServiceTimeMillis": System.out.println(plugin.getServiceTimeMillis()); break;
                case "submitFeedback": System.out.println(plugin.submitFeedback(arg)); break;
                case "isBillingSuccess": System.out.println(plugin.isBillingSuccess()); break;
                case "startBillingFlow": plugin.startBillingFlow(arg); break;
                case "displayRewardedVideoAd": plugin.displayRewardedVideoAd(null, arg); break;
                case "displayBannerAd": plugin.displayBannerAd(activity, Integer.parseInt(arg)); break;
                case "dismissBannerAd": plugin.dismissBannerAd(); break;
                case "showMediationDebugger": plugin.showMediationDebugger();
                    System.out.println("mediation debugger shown: " + AppLovinSdk.getInstance(app).getMediationDebuggerShownCount()); break;
                // Looks up a public static JsBridge method that is named by the argument and takes
                // one Object, then calls it with "cb". A wrong name throws NoSuchMethodException.
                case "js": JsBridge.class.getMethod(arg, Object.class).invoke(null, "cb"); break;
                default: System.out.println("unknown command");
            }
            // Idling after each command lets that command's listener output print before the next
            // command line.
            idle();
            // Both displayBannerAd and dismissBannerAd end in BannerAd, so each is followed by a
            // report on the latest popup window.
            if (c[0].endsWith("BannerAd")) {
                PopupWindow banner = Shadows.shadowOf(app).getLatestPopupWindow();
                // A null popup means none was ever shown. A dismissed popup is reported as not
                // showing.
                System.out.println("banner on screen: " + (banner != null && banner.isShowing()));
            }
        }
        game.stop();
    }

    /** Runs the main thread's work, and what the stand-in servers answer meanwhile. */
    private static void idle() throws InterruptedException {
        // Each of the ten rounds advances the main looper by 20 ms and sleeps 20 ms. That gives
        // about 200 ms of both looper time and real time for answers from other threads to be
        // posted and run.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
