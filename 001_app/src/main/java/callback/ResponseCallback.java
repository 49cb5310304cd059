/*
 * Receives a server answer; RequestClient calls it on the main thread.
 */
package callback;

import network.Response;

public interface ResponseCallback {
    void onResponse(Response response);
}
