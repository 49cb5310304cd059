/*
 * Relays runtime-permission outcomes as small JSON messages through CachingMessageSink.
 * onPermissionResult handles results from the system permission dialog. onActivityResult handles
 * returns from activities launched after setPendingRationale or setPendingPermission recorded what
 * to check. Each outcome is sent as the request code plus 0 for granted or -1 for denied.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import org.json.JSONObject;

import app.bridge.CachingMessageSink;
import app.config.AppContext;
import app.util.AppUtils;
import codec.StringDecoder;

public class PermissionHelper {

    private static PermissionHelper instance;
    private boolean pendingRationale = false;
    private String pendingPermission = null;
    private int pendingRequestCode = -1;

    private PermissionHelper() {}

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void setPendingRationale(boolean pending) {
        this.pendingRationale = pending;
    }

    public void setPendingPermission(String permission, int requestCode) {
        this.pendingPermission = permission;
        this.pendingRequestCode = requestCode;
    }

    /**
     * Failures in building or sending the message are printed and swallowed, so callers never see
     * an error.
     */
    private void sendPermissionResult(int requestCode, boolean granted) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder.decode(new byte[]{}, ""), requestCode);
            result.put(StringDecoder.decode(new byte[]{}, ""), granted ? 0 : -1);
            CachingMessageSink.getInstance().sendResult(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission's result is used. An empty result array, which Android
        // delivers when the request is interrupted, is reported as denied.
        if (grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            sendPermissionResult(requestCode, granted);

            Activity activity = AppContext.getTopActivity();
            if (activity != null && !TextUtils.isEmpty(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A denial with no rationale left to show is saved as true under the permission's
                // name through AppUtils.saveBoolean.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    AppUtils.saveBoolean(activity, permissions[0], true);
                }
            }
        } else {
            sendPermissionResult(requestCode, false);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both checks can fire in one call and send two results for the same request code. Each
        // flag is cleared once it has been used.
        if (pendingRationale) {
            sendPermissionResult(requestCode, AppUtils.hasAppOpsPermission());
            pendingRationale = false;
        }

        // Matches only the request code given to setPendingPermission, then rechecks that
        // permission against the activity.
        if (pendingRequestCode == requestCode && pendingPermission != null) {
            sendPermissionResult(requestCode, AppUtils.hasPermission(activity, pendingPermission));
            pendingPermission = null;
            pendingRequestCode = -1;
        }
    }
}
