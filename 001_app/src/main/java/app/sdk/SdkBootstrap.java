package app.sdk;

import android.app.Application;

/**
 * Keeps the SDK settings SdkInitializer starts with (service key, publisher id, debug).
 */
public class SdkBootstrap {
    private static String serviceKey;
    private static String publisherId;
    private static boolean debug;

    public static void init(Application application, String serviceKey, boolean debug, String publisherId) {
        SdkBootstrap.serviceKey = serviceKey;
        SdkBootstrap.debug = debug;
        SdkBootstrap.publisherId = publisherId;
    }
}
