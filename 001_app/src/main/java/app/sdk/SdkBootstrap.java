/*
 * A static init that takes the application, the service key, the debug flag and the publisher id.
 * Calls with any arguments, null included, return at once.
 */
package app.sdk;

import android.app.Application;

/**
 * Started by SdkInitializer with the SDK settings; nothing else in this build reads them, so it
 * holds no work yet.
 */
public class SdkBootstrap {

    public static void init(Application application, String serviceKey, boolean debug, String publisherId) {
    }
}
