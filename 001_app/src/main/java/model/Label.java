package model;

import base.BaseModel;
import tracking.EventTracker;

public class Label extends BaseModel {
    @EventTracker("")
    public String value;
}
