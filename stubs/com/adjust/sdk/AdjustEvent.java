/* Stand-in for an Adjust SDK event (com.adjust.sdk.AdjustEvent): its token. */
package com.adjust.sdk;

public class AdjustEvent {

    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Revenue and order id are dropped here; the Adjust SDK stores them on the event.
     */
    public void setRevenue(double revenue, String currency) {
    }

    public void setOrderId(String orderId) {
    }

    public boolean isValid() {
        return eventToken != null;
    }

    public String getEventToken() {
        return eventToken;
    }
}
