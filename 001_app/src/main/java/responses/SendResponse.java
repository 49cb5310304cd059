/*
 * Holds a numeric status code and a text message.
 */
package responses;

public class SendResponse {
    public int code;
    public String message;
}
