/*
 * Stand-in for the Adjust attribution SDK's entry point (com.adjust.sdk.Adjust). No attribution
 * server is reached: the SDK starts from its config, keeps the tracked events and ad revenue, and hands an attribution that arrives (receiveAttribution, the stand-in's way in
 * for what the server would answer) to the config's listener when it differs from the current one.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || adjustConfig.context == null || adjustConfig.appToken == null) {
            return;
        }
        config = adjustConfig;
    }

    /**
     * Empty here, so no session starts or ends; in the Adjust SDK these two calls mark the app's
     * session activity.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static String getSdkVersion() {
        return "android4-standin";
    }

    /**
     * Events are only kept in a list here; the Adjust SDK sends them to its server.
     */
    public static void trackEvent(AdjustEvent event) {
        if (config != null && event != null && event.isValid()) {
            trackedEvents.add(event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null && adRevenue != null) {
            adRevenues.add(adRevenue);
        }
    }

    public static List<AdjustEvent> getTrackedEvents() {
        return trackedEvents;
    }

    public static List<AdjustAdRevenue> getAdRevenues() {
        return adRevenues;
    }

    /** What the attribution server would answer: stored, and told to the listener when it changed. */
    public static void receiveAttribution(AdjustAttribution newAttribution) {
        if (config == null || newAttribution == null || newAttribution.equals(attribution)) {
            return;
        }
        attribution = newAttribution;
        if (config.onAttributionChangedListener != null) {
            config.onAttributionChangedListener.onAttributionChanged(newAttribution);
        }
    }
}
