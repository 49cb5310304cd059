/*
 * Holds a validation result as a numeric status code and a text message.
 */
package responses;

public class ValidateResponse {
    public int code;
    public String message;
}
