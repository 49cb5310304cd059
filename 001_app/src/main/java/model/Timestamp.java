/*
 * BaseModel subclass holding a single JsonField-tagged long named millis.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Timestamp extends BaseModel {
  @JsonField("")
  public long millis;
}
