package model;

import base.BaseModel;
import tracking.EventTracker;
import codec.StringDecoder;
import java.util.List;

public class Subscription extends BaseModel {
    public final static String exchangeKey = StringDecoder.decode(new byte[]{}, "");
    public final static String routingKey = StringDecoder.decode(new byte[]{}, "");
    public final static String subscribeAction = StringDecoder.decode(new byte[]{}, "");

    @EventTracker("")
    public List<String> topics;
}
