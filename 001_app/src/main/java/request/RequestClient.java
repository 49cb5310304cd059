/*
 * Turns a route and a body into a JSON POST that runs on a background thread, then hands the
 * answer back on the main thread. Requests run one at a time, in the order they were sent, because
 * the executor has a single thread. The base URL is read from the system property on every send,
 * so changing it affects only later requests.
 */
package request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.RequestTracker;
import app.util.AppUtils;
import callback.ResponseCallback;
import events.EventBus;
import network.Response;

/**
 * Sends the game's requests to the game server: the body as JSON, posted to the server's base
 * URL (the system setting {@value #BASE_URL_SETTING}) plus the route. Each answer goes to the
 * request's callback and, as a server message, to the {@link EventBus} (event 16).
 */
public class RequestClient {
    public static final String BASE_URL_SETTING = "game.server.url";
    private static final RequestClient instance = new RequestClient();
    private final RequestTracker tracker = new RequestTracker();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RequestClient getInstance() {
        return instance;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING);
    }

    /** Queues the request; false when no server is set. */
    public boolean send(final String route, Object body, final ResponseCallback callback) {
        final String base = getBaseUrl();
        // Without a base URL, nothing is queued and the callback never runs.
        if (base == null || base.isEmpty()) {
            return false;
        }
        final String json = tracker.toJson(body);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String answer = AppUtils.postRequest(base + route, json);
                // A null answer becomes an empty body, so the callback always receives a Response.
                final Response response = new Response(answer == null ? "" : answer, route);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                        // A null answer is not published, so bus listeners see only answers that
                        // were received.
                        if (answer != null) {
                            EventBus.getInstance().publish(EventBus.EVENT_SERVER_MESSAGE, response);
                        }
                    }
                });
            }
        });
        return true;
    }
}
