/*
 * Covers four JsBridge paths. A callback is answered through ExportJavaFunction with the device
 * country. A value stored as text is read back as a boolean. Notification custom data the game
 * refused is sent again during the delayed init. A session start passes the account's unread
 * contact-message count to the plugin's listener. The last test points RequestClient at a local
 * GameServer through a system property and clears that property afterward.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.config.AppContext;
import app.plugin.ChartBoostPlugin;
import gameserver.GameServer;
import layaair.game.browser.ExportJavaFunction;
import request.RequestClient;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void callbackAnswersTheGameThroughTheEngine() {
        Object callback = new Object();
        JsBridge.callbackCountry(callback);
        // The newest recorded call is the one this callback produced.
        ExportJavaFunction.Call call = ExportJavaFunction.calls.get(ExportJavaFunction.calls.size() - 1);
        assertEquals(callback, call.callback);
        // The answer is the default locale's country code, for example "US" under en_US.
        assertEquals(Locale.getDefault().getCountry(), call.value);
    }

    @Test
    public void aBooleanStoredAsTextIsReadAsTheText() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The value is stored as the text "true", so getBooleanOrDefault must parse it rather than
        // fall back to false.
        JsBridge.setKeyValue(1, "music", "true");
        assertEquals(true, JsBridge.getBooleanOrDefault("music", false));
    }

    @Test
    public void notificationCustomDataTheGameRefusedIsSentAgainAtTheDelayedInit() {
        List<String> sent = new ArrayList<>();
        boolean[] ready = {false};
        MessageSink sink = new AbstractMessageSender() {
            @Override
            public boolean onPostNotificationCustomData(String data) {
                // While ready is false this returns false, so the first post counts as refused.
                // Once ready, it records the data and returns true, since add on an ArrayList
                // returns true.
                return ready[0] && sent.add(data);
            }

            @Override
            protected boolean sendRaw(String type, String subject) {
                return true;
            }
        };
        try {
            // CachingMessageSink is a process-wide singleton, so the finally block puts a
            // LoggingCallback back for later tests.
            CachingMessageSink.getInstance().setDelegate(sink);
            CachingMessageSink.getInstance().onPostNotificationCustomData("offer=7");
            ready[0] = true;
            // attach gives AppLifecycle a created activity and the same sink, which is where the
            // resend must arrive.
            AppLifecycle.getInstance().attach(Robolectric.buildActivity(Activity.class).create().get(), sink, null);
            JsBridge.startDelayedInit();
            // Runs the main-looper tasks due within 50 ms, and the delayed resend must be among
            // them.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertEquals(List.of("offer=7"), sent);
        } finally {
            CachingMessageSink.getInstance().setDelegate(new LoggingCallback());
        }
    }

    @Test
    public void sessionStartPassesTheAccountsUnreadContactCountToTheHost() throws Exception {
        GameServer server = new GameServer();
        // Set before startEngine, so that requests go to the local server.
        System.setProperty(RequestClient.BASE_URL_SETTING, server.baseUrl());
        List<String> counts = new ArrayList<>();
        ChartBoostPlugin plugin = new ChartBoostPlugin();
        plugin.setContactServiceListener(counts::add);
        plugin.startEngine(Robolectric.buildActivity(Activity.class).create().get(), null);
        try {
            // player-7 gets two messages and player-8 one; only the session account's own messages
            // count, so "2" is expected.
            server.addContactMessage("player-7");
            server.addContactMessage("player-7");
            server.addContactMessage("player-8");
            JsBridge.setAccountId("player-7");
            JsBridge.startSession();
            // The count comes back from a background request, so the loop alternates idling the
            // main looper and sleeping, for up to 100 rounds of 50 ms, about five seconds.
            for (int i = 0; i < 100 && counts.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(List.of("2"), counts);
        } finally {
            System.clearProperty(RequestClient.BASE_URL_SETTING);
            server.stop();
        }
    }
}
