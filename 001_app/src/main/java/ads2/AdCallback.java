/*
 * Single-method callback interface that receives an event as a string.
 */
package ads2;

public interface AdCallback {
    void onEvent(String event);
}
