package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import gameserver.GameServer;
import layaair.game.browser.ExportJavaFunction;
import request.RequestClient;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void callbackAnswersTheGameThroughTheEngine() {
        Object callback = new Object();
        JsBridge.callbackCountry(callback);
        ExportJavaFunction.Call call = ExportJavaFunction.calls.get(ExportJavaFunction.calls.size() - 1);
        assertEquals(callback, call.callback);
        assertEquals(Locale.getDefault().getCountry(), call.value);
    }

    @Test
    public void sessionStartPassesTheAccountsUnreadContactCountOn() throws Exception {
        GameServer server = new GameServer();
        System.setProperty(RequestClient.BASE_URL_SETTING, server.baseUrl());
        List<Object> counts = new ArrayList<>();
        CachingMessageSink.getInstance().setDelegate((MessageSink) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MessageSink.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onContactServiceMessageCountNotify")) counts.add(args[0]);
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        try {
            server.addContactMessage("player-7");
            server.addContactMessage("player-7");
            server.addContactMessage("player-8");
            JsBridge.setAccountId("player-7");
            JsBridge.startSession();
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
