/*
 * Shares one global BillingEventListener, a mutable label and a Handler bound to the main looper,
 * whose posted work runs on the UI thread.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;

public class BillingHub {
    public static BillingEventListener listener;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String label = "";

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
