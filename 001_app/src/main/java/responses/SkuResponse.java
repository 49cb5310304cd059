/*
 * Nests the goods list under code, message and data. Each item pairs a product id reference with a
 * price held as a long.
 */
package responses;

import java.util.List;

/** The game server's goods list: the in-app products and the subscriptions. */
public class SkuResponse {
    public int code;
    public String message;
    public SkuData data;

    public static class SkuData {
        public List<SkuItem> primaryItems;
        public List<SkuItem> secondaryItems;
    }

    public static class SkuItem {
        public Ref ref;
        public long price;
    }

    public static class Ref {
        public String productId;
    }
}
