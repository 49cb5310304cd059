/* Stand-in for AppLovin MAX's SDK settings: keeps the verbose-logging switch. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }
}
