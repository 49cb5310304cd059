/*
 * Adds to the code and message an order amount held as a long.
 */
package responses;

/** The game server's answer to an order. */
public class LaunchResponse {
    public int code;
    public String message;
    public OrderData data;

    public static class OrderData {
        public long amount;
    }
}
