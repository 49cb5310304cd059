/*
 * BaseModel subclass wrapping one nested Price, which holds a double amount with currency and
 * symbol strings.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Quote extends BaseModel {
    @JsonField("")
    public Price price;

    public static class Price {
        @JsonField("")
        public double amount;

        @JsonField("")
        public String currency;

        @JsonField("")
        public String symbol;
    }
}
