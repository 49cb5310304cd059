/*
 * Immutable answer body and route. RequestClient stores an empty body when postRequest returns
 * null.
 */
package network;

/** The game server's answer to a route: its body and the route it answers (its type). */
public class Response {
    public final String body;
    public final String type;

    public Response(String body, String type) {
        this.body = body;
        this.type = type;
    }
}
