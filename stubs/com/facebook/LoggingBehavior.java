/* Stand-in for the Facebook SDK's log categories (com.facebook.LoggingBehavior). */
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only one category here, unlike the real enum, which has many.
     */
    APP_EVENTS
}
