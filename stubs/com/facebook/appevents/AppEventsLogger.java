/*
 * Stand-in for the Facebook SDK's app-events logger (com.facebook.appevents.AppEventsLogger).
 * Nothing is sent to Facebook: the events logged to any logger are kept here, in order.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<Event> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, 0.0, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        logEvent(eventName, 0.0, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        synchronized (events) {
            events.add(new Event(eventName, valueToSum, parameters == null ? null : new Bundle(parameters)));
        }
    }

    /**
     * Not part of the Facebook SDK's logger; it reads back a copy of what every logger has logged
     * so far.
     */
    public static List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final double valueToSum;
        public final Bundle params;

        Event(String name, double valueToSum, Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params;
        }
    }
}
