/*
 * Stand-in for the Facebook SDK's app-events logger (com.facebook.appevents.AppEventsLogger).
 * Nothing is sent to Facebook: the events logged through any logger are kept, in order.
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
        logEvent(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        logEvent(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        logEvent(eventName, Double.valueOf(valueToSum), parameters);
    }

    private void logEvent(String eventName, Double valueToSum, Bundle parameters) {
        synchronized (events) {
            events.add(new Event(eventName, valueToSum, parameters == null ? null : new Bundle(parameters)));
        }
    }

    public static List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle params;

        Event(String name, Double valueToSum, Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params;
        }
    }
}
