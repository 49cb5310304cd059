/*
 * Covers the push path from a data message to an opened game screen. A message delivered to
 * AppsFlyerFirebaseMessageService removes the top activity's overlay whose tag matches the offer
 * code, and posts a notification titled with that code. Sending the notification's content intent
 * launches the package's launcher activity with the code as an extra.
 * ChartboostFirebaseMessageReceiver opens that same activity only for the open-activity type. The
 * setup gives the app a launcher activity and a notification manager reachable under the name the
 * code asks for.
 */
package com.sdk.chartboost.Libraries.Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.bridge.AppLifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the launch target. It is registered below as the package's MAIN/LAUNCHER activity,
     * and both tests expect it to be opened.
     */
    private final ComponentName game = new ComponentName(app, "com.game.GameActivity");

    @Before
    public void installGameActivity() {
        // the code asks for system services under hidden names, which the stand-in decoder gives as ""
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        base.setSystemService("", app.getSystemService(NotificationManager.class));
        // The package manager knows this activity only after it is added. The intent filter then
        // makes it the launch entry that the code resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
    }

    @Test
    public void dataMessagePostsNotificationWhoseTapOpensAppWithOfferCode() throws Exception {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Tells the lifecycle tracker that this activity is on top, which is where the service
        // looks for the overlay.
        AppLifecycle.getInstance().onCreate(top, null);
        View offerOverlay = new View(top);
        offerOverlay.setTag("OFFER7");
        ((ViewGroup) top.findViewById(android.R.id.content)).addView(offerOverlay);

        // The message's hidden data keys (title, body, offer code) all read "" under the decoder stand-in.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("", "OFFER7");
        // Calling create and then startCommand runs the service the way the system would deliver
        // the message intent.
        Robolectric.buildService(AppsFlyerFirebaseMessageService.class, push).create().startCommand(0, 1);

        // Pending main-thread work runs here, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(offerOverlay.getParent());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("OFFER7", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Sending the PendingIntent starts its activity, which the shadow application records as
        // the next started activity.
        posted.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(game, opened.getComponent());
        assertEquals("OFFER7", opened.getStringExtra(""));
    }

    @Test
    public void receiverOpensAppOnlyForOpenType() {
        ChartboostFirebaseMessageReceiver receiver = new ChartboostFirebaseMessageReceiver();
        receiver.onReceive(app, new Intent(app, ChartboostFirebaseMessageReceiver.class)
                .putExtra(ChartboostFirebaseMessageReceiver.TYPE_KEY, ChartboostFirebaseMessageReceiver.TYPE_DISMISS));
        // A dismiss type must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        receiver.onReceive(app, new Intent(app, ChartboostFirebaseMessageReceiver.class)
                .putExtra(ChartboostFirebaseMessageReceiver.TYPE_KEY, ChartboostFirebaseMessageReceiver.TYPE_OPEN_ACTIVITY));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(game, opened.getComponent());
        // No custom data was put in the intent, so none is forwarded to the opened activity.
        assertFalse(opened.hasExtra(ChartboostFirebaseMessageReceiver.CUSTOM_DATA_KEY));
    }
}
