/* Stand-in for the Facebook SDK's global settings (com.facebook.FacebookSdk): its debug and logging switches have nothing to act on here. */
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
