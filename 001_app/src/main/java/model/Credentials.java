/*
 * BaseModel subclass with JsonField-tagged name, value and unit strings.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Credentials extends BaseModel {
    @JsonField("")
    public String name;

    @JsonField("")
    public String value;

    @JsonField("")
    public String unit;
}
