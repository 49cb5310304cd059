/*
 * Keeps a map from event id to a list of listeners, guarded by the bus's own lock. Each publish is
 * delivered by posting to the main looper. Delivery copies the list under the lock and calls the
 * listeners outside it, so a listener can subscribe during delivery without disturbing the loop.
 * Once startTicks has run, a tick runnable reposts itself every second.
 */
package events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands events (the server's answers and pushes, the session's ticks) to the listeners that
 * subscribed to their id, on the main thread.
 */
public class EventBus {
    public static final int EVENT_TICK = 5;
    public static final int EVENT_SERVER_MESSAGE = 16;
    private static final EventBus instance = new EventBus();
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int ticks;
    private boolean ticking;

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void subscribe(EventListener listener, int eventId) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // A listener subscribed twice to the same id is stored once, so it receives each event
        // once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void publish(final int eventId, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<EventListener> list;
                synchronized (EventBus.this) {
                    // An id with no subscribers yields an empty copy, so the event is dropped.
                    list = listeners.containsKey(eventId) ? new ArrayList<>(listeners.get(eventId)) : new ArrayList<EventListener>();
                }
                for (EventListener listener : list) {
                    listener.onEvent(eventId, data);
                }
            }
        });
    }

    /** Starts the session clock: one tick event a second, carrying the count of seconds. */
    public void startTicks() {
        // ticking is never reset, so calls after the first do nothing, and ticks keeps rising for
        // the life of the process.
        if (ticking) {
            return;
        }
        ticking = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                publish(EVENT_TICK, ++ticks);
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }
}
