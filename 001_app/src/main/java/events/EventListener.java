/*
 * Receives an event's id and payload, always on the main thread.
 */
package events;

public interface EventListener {
    void onEvent(int eventId, Object data);
}
