/*
 * BaseModel subclass whose JsonField-tagged fields are a count, an untyped payload and a label.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Attribute extends BaseModel {
    @JsonField("")
    public int count;

    @JsonField("")
    public Object payload;

    @JsonField("")
    public String label;
}
