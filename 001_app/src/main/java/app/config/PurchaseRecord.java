package app.config;

/** A subscription entry as the game receives it. */
public class PurchaseRecord
{
    public String orderId;
    public String currency;
    public String productId;
    public long timestamp;
    public String price;
    public String status;
}
