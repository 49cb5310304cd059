package model;

import base.BaseModel;
import tracking.EventTracker;

public class Attribute extends BaseModel {
    @EventTracker("")
    public int count;

    @EventTracker("")
    public Object payload;

    @EventTracker("")
    public String label;
}
