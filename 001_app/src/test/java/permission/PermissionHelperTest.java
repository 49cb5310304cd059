/*
 * Checks that permission outcomes reach the game through CachingMessageSink. One outcome comes
 * from an activity result for a pending permission request, the other from a direct permission
 * result. The test replaces the sink's delegate with a sender that records results. Because the
 * sink is a singleton, a LoggingCallback delegate is restored afterwards.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.sdk.chartboost.Libraries.Privacy.model.plugin.ChartBoostAndroidPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.bridge.AbstractMessageSender;
import app.bridge.CachingMessageSink;
import app.bridge.LoggingCallback;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @After
    public void restoreSink() {
        CachingMessageSink.getInstance().setDelegate(new LoggingCallback());
    }

    @Test
    public void grantAndDenialReachTheGame() throws Exception {
        List<String> sent = new ArrayList<>();
        // Only sendResult is recorded. sendRaw just reports success, since the test looks only at
        // results.
        CachingMessageSink.getInstance().setDelegate(new AbstractMessageSender() {
            @Override
            public boolean sendResult(String result) {
                return sent.add(result);
            }

            @Override
            protected boolean sendRaw(String type, String subject) {
                return true;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting CAMERA first means the check after the activity result finds the permission
        // granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // Storing request code 7 with CAMERA lets the activity result with code 7 below be matched
        // to it.
        PermissionHelper.getInstance().setPendingPermission(Manifest.permission.CAMERA, 7);
        ChartBoostAndroidPlugin.onResultAct(activity, 7, Activity.RESULT_OK, null);
        // The denial here comes straight from the grant-results array passed in.
        PermissionHelper.getInstance().onPermissionResult(8, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        // both values go under hidden keys, "" with the stand-in decoder: the later (granted 0 / denied -1) stays
        assertEquals(2, sent.size());
        assertEquals(0, new JSONObject(sent.get(0)).getInt(""));
        assertEquals(-1, new JSONObject(sent.get(1)).getInt(""));
    }
}
