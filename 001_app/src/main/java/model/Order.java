package model;

import base.BaseModel;
import tracking.EventTracker;
import codec.StringDecoder;
import java.util.List;
import java.util.Map;

public class Order extends BaseModel {
    @EventTracker("")
    public long timestamp;

    @EventTracker("")
    public String orderId;

    @EventTracker("")
    public Contact contact;

    @EventTracker("")
    public String symbol;
    
    @EventTracker("")
    public String side;
    
    @EventTracker("")
    public String type;
    
    @EventTracker("")
    public String status;

    @EventTracker("")
    public boolean filled;

    @EventTracker("")
    public String currency;

    @EventTracker("")
    public int quantity;

    @EventTracker("")
    public String venue;

    @EventTracker("")
    public OrderDetail detail;

    @EventTracker("")
    public int priority = 0;

    @EventTracker("")
    public String clientId = StringDecoder.decode(new byte[]{}, "");
    
    @EventTracker("")
    public String accountId = StringDecoder.decode(new byte[]{}, "");

    public static class Contact {
        @EventTracker("")
        public String street;
        @EventTracker("")
        public String city;
        @EventTracker("")
        public String zip;
        @EventTracker("")
        public String country;
    }

    public static class OrderDetail {
        @EventTracker("")
        public int code;
        @EventTracker("")
        public String reference;
        @EventTracker("")
        public String note;
        @EventTracker("")
        public String source;
        @EventTracker("")
        public int attempts;
        @EventTracker("")
        public String destination;
        @EventTracker("")
        public String channel;
        @EventTracker("")
        public String region;
        @EventTracker("")
        public String title;
        @EventTracker("")
        public List<String> tags;
        @EventTracker("")
        public int level;
        @EventTracker("")
        public String description;
        @EventTracker("")
        public String summary;
        @EventTracker("")
        public Map<String, Integer> attributes;
        @EventTracker("")
        public int version;
    }
}
