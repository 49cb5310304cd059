/*
 * BaseModel subclass wrapping a single JsonField-tagged string value.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Label extends BaseModel {
    @JsonField("")
    public String value;
}
