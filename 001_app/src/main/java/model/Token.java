package model;

import base.BaseModel;
import tracking.EventTracker;

public class Token extends BaseModel {
    @EventTracker("")
    public String name;
}
