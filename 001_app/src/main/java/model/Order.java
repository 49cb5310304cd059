/*
 * Order record whose JsonField-tagged top-level fields carry timing, identifiers, trading terms
 * and status, with two nested static classes holding a contact address and a detail block. Order
 * extends BaseModel, while Contact and OrderDetail are plain holders that extend nothing. priority
 * starts at 0, and clientId and accountId get their starting values from StringDecoder through
 * field initializers. Every other field keeps the Java default: zero, false or null.
 */
package model;

import base.BaseModel;
import app.json.JsonField;
import codec.StringDecoder;
import java.util.List;
import java.util.Map;

public class Order extends BaseModel {
    @JsonField("")
    public long timestamp;

    @JsonField("")
    public String orderId;

    @JsonField("")
    public Contact contact;

    @JsonField("")
    public String symbol;
    
    @JsonField("")
    public String side;
    
    @JsonField("")
    public String type;
    
    @JsonField("")
    public String status;

    @JsonField("")
    public boolean filled;

    @JsonField("")
    public String currency;

    @JsonField("")
    public int quantity;

    @JsonField("")
    public String venue;

    @JsonField("")
    public OrderDetail detail;

    @JsonField("")
    public int priority = 0;

    /**
     * Field initializer that runs each time an Order is constructed, so the decode call is
     * repeated for every instance.
     */
    @JsonField("")
    public String clientId = StringDecoder.decode(new byte[]{}, "");
    
    @JsonField("")
    public String accountId = StringDecoder.decode(new byte[]{}, "");

    public static class Contact {
        @JsonField("")
        public String street;
        @JsonField("")
        public String city;
        @JsonField("")
        public String zip;
        @JsonField("")
        public String country;
    }

    /**
     * Nested holder that is not a BaseModel; the tags list and attributes map stay null until
     * assigned.
     */
    public static class OrderDetail {
        @JsonField("")
        public int code;
        @JsonField("")
        public String reference;
        @JsonField("")
        public String note;
        @JsonField("")
        public String source;
        @JsonField("")
        public int attempts;
        @JsonField("")
        public String destination;
        @JsonField("")
        public String channel;
        @JsonField("")
        public String region;
        @JsonField("")
        public String title;
        @JsonField("")
        public List<String> tags;
        @JsonField("")
        public int level;
        @JsonField("")
        public String description;
        @JsonField("")
        public String summary;
        @JsonField("")
        public Map<String, Integer> attributes;
        @JsonField("")
        public int version;
    }
}
