/*
 * BaseModel subclass with a single JsonField-tagged string name.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Token extends BaseModel {
    @JsonField("")
    public String name;
}
