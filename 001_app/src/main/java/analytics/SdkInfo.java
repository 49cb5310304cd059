/*
 * Returns fixed constants, so every caller gets version code 1 and build tag "1.0" for the life of
 * the process.
 */
package analytics;

/** This layer's own build: its version code and build tag, answered to the game. */
public class SdkInfo {

    private static final int VERSION_CODE = 1;
    private static final String BUILD_TAG = "1.0";

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getBuildTag() {
        return BUILD_TAG;
    }
}
