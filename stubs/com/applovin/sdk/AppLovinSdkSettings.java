/* Stand-in for AppLovin MAX's SDK settings: the verbose-logging switch has no log to act on here. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean enabled) {
    }
}
