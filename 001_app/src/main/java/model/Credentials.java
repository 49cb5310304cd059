package model;

import base.BaseModel;
import tracking.EventTracker;

public class Credentials extends BaseModel {
    @EventTracker("")
    public String name;

    @EventTracker("")
    public String value;

    @EventTracker("")
    public String unit;
}
