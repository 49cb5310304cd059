/*
 * BaseModel subclass with a JsonField-tagged long expiry and a reason that starts as null.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Heartbeat extends BaseModel {
    @JsonField("")
    public long expiry;

    @JsonField("")
    public String reason = null;
}
