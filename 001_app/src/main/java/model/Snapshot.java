/*
 * BaseModel subclass holding one book Level, a plain nested class with a double bidPrice and
 * symbol, venue, side and kind strings.
 */
package model;

import base.BaseModel;
import app.json.JsonField;

public class Snapshot extends BaseModel {
    @JsonField("")
    public Level book;

    public static class Level {
        @JsonField("")
        public double bidPrice;

        @JsonField("")
        public String symbol;

        @JsonField("")
        public String venue;

        @JsonField("")
        public String side;

        @JsonField("")
        public String kind;
    }
}
