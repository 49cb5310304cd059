/* Stand-in for the Facebook SDK's log categories (com.facebook.LoggingBehavior). */
package com.facebook;

public enum LoggingBehavior {
    REQUESTS, INCLUDE_ACCESS_TOKENS, INCLUDE_RAW_RESPONSES, CACHE, APP_EVENTS, DEVELOPER_ERRORS,
    GRAPH_API_DEBUG_WARNING, GRAPH_API_DEBUG_INFO
}
