package model;

import base.BaseModel;
import tracking.EventTracker;

public class Timestamp extends BaseModel {
  @EventTracker("")
  public long millis;
}
