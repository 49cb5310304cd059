/*
 * Forwards named events to attribution tracking, and sends purchases with their revenue and order
 * id.
 */
package json;

import app.adjust.AttributionTracker;

/** Sends the game's and the purchases' events to attribution under their keys. */
public class JsonDispatcher {

    public void dispatch(String eventName, String params) {
        AttributionTracker.trackKeyedEvent(eventName);
    }

    /**
     * The currency is fixed at "USD", so revenueUsd must already be in dollars.
     */
    public void dispatch(String eventName, double revenueUsd, String orderId) {
        AttributionTracker.trackMappedEventWithOrder(eventName, revenueUsd, "USD", orderId);
    }
}
