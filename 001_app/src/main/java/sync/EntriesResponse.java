/*
 * Holds a parsed server reply: a list of entries, each with order and product ids, a price string,
 * numeric currency and timestamp fields, and extra JSON text.
 */
package sync;

import java.util.List;

/** A server message listing subscription entries. */
public class EntriesResponse {
    public List<Entry> items;

    public static class Entry {
        public String orderId;
        public long currency;
        public String productId;
        public long timestamp;
        public String price;
        public String extraJson;
    }
}
