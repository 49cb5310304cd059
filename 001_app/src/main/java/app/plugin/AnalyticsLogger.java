/*
 * A single shared instance passes each event code and status straight to the plugin's static
 * eventStatusLog, adding nothing and keeping no state of its own.
 */
package app.plugin;

import com.sdk.chartboost.Libraries.Privacy.model.plugin.ChartBoostAndroidPlugin;

/**
 * Status events the registry logs itself go the way of the plugin's own logStatusEvent.
 */
public class AnalyticsLogger {
    private static final AnalyticsLogger instance = new AnalyticsLogger();

    public static AnalyticsLogger getInstance() {
        return instance;
    }

    public void logStatusEvent(String eventCode, String status) {
        ChartBoostAndroidPlugin.eventStatusLog(eventCode, status);
    }
}
