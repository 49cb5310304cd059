package model;

import base.BaseModel;
import tracking.EventTracker;

public class Quote extends BaseModel {
    @EventTracker("")
    public Price price;

    public static class Price {
        @EventTracker("")
        public double amount;

        @EventTracker("")
        public String currency;

        @EventTracker("")
        public String symbol;
    }
}
