/*
 * Holds a parsed sync reply: a top-level type, items that each carry their own type, a numeric id,
 * order and product ids, a price and extra JSON, and a payload whose header holds a free-form key
 * map.
 */
package sync;

import java.util.List;
import java.util.Map;

/** A server message listing orders (type 1) and acknowledged receipts (type 3). */
public class SyncResponse {
    public List<SyncItem> items;
    public int type;
    public Payload payload;

    public static class SyncItem {
        public int type;
        public long id;
        public String orderId;
        public String productId;
        public String price;
        public String extraJson;
    }

    public static class Payload {
        public Header header;
    }

    public static class Header {
        public Map<String, Object> key;
    }
}
