/*
 * Checks that a connectivity broadcast makes ChartBoostAdsReceiver refresh the app settings from
 * the game server. The test accepts privacy and routes the receiver's connectivity lookup to the
 * platform's connectivity manager. It points RequestClient at a local GameServer through a system
 * property, then polls until AppSettings reports the country the server sends.
 */
package com.sdk.chartboost.Libraries.Tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.launcher.AppSettings;
import app.util.AppUtils;
import codec.StringDecoder;
import gameserver.GameServer;
import request.RequestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class ChartBoostAdsReceiverTest {

    @Test
    public void connectivityBroadcastRefreshesSettingsFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the privacy flag and the system-service names are hidden: "" under the stand-in decoder
        String hidden = StringDecoder.decode(new byte[]{}, "");
        AppUtils.saveBoolean(app, hidden, true);
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        // The registered manager is the platform's own, so the receiver sees Robolectric's default
        // network state.
        base.setSystemService(hidden, app.getSystemService(Context.CONNECTIVITY_SERVICE));
        GameServer server = new GameServer();
        System.setProperty(RequestClient.BASE_URL_SETTING, server.baseUrl());
        try {
            // Calling onReceive directly, instead of sending a broadcast, lets the test control
            // when the refresh begins.
            new ChartBoostAdsReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            // the settings refresh asks the game server for the remote config, whose settings arrive
            for (int i = 0; i < 100 && !"US".equals(AppSettings.getInstance().getIpCountry()); i++) {
                // The loop runs at most 100 rounds of idling the main looper and sleeping 50 ms,
                // so the wait gives up after about 5 seconds. The server's answer arrives
                // asynchronously and is applied only when the looper runs.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("US", AppSettings.getInstance().getIpCountry());
        } finally {
            // These steps are in finally, so the property is cleared and the server stopped even
            // when the assertion fails, and later tests do not reach this server.
            System.clearProperty(RequestClient.BASE_URL_SETTING);
            server.stop();
        }
    }
}
