package model;

import base.BaseModel;
import tracking.EventTracker;

public class Heartbeat extends BaseModel {
    @EventTracker("")
    public long expiry;

    @EventTracker("")
    public String reason = null;
}
