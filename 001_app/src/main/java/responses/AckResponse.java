/*
 * Holds a numeric status code and a text message.
 */
package responses;

public class AckResponse {
    public int code;
    public String message;
}
