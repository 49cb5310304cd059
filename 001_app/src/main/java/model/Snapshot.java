package model;

import base.BaseModel;
import tracking.EventTracker;

public class Snapshot extends BaseModel {
    @EventTracker("")
    public Level book;

    public static class Level {
        @EventTracker("")
        public double bidPrice;

        @EventTracker("")
        public String symbol;

        @EventTracker("")
        public String venue;

        @EventTracker("")
        public String side;

        @EventTracker("")
        public String kind;
    }
}
