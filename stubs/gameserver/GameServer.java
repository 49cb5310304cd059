/*
 * Stand-in for the game server that the purchase code talks to (request.RequestClient posts JSON
 * to its base URL). A small HTTP server on loopback; the routes' names are hidden, so it tells the
 * requests apart by their bodies and answers from them: the goods list (topics), an order (expiry,
 * reason), an in-app receipt (book), a subscription verify (price), the game's ack (millis), the
 * remote config (config: its settings carry the server clock and the country of this machine's
 * default locale, and its net-opt section points at this server) and the contact-service unread count
 * (contact: an account id).
 * Receipts and verifies are answered with the order listed as a server message (items of type 1);
 * a receipt names its order by its profile id, else it is the latest order.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameServer {
    private final HttpServer server;
    private final JSONArray goods = new JSONArray();
    private final JSONArray subscriptions = new JSONArray();
    private final Map<Long, JSONObject> orders = new HashMap<>();
    private final JSONObject config = new JSONObject();
    private final Map<String, Integer> unread = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private long nextOrder = 1000;

    public GameServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        config.put("settings", new JSONObject().put("ipCountry", Locale.getDefault().getCountry()));
        config.put("netopt", new JSONObject().put("enabled", true).put("url", baseUrl()));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A contact-service message for the account, unread until the server is stopped. */
    public synchronized void addContactMessage(String accountId) {
        unread.merge(accountId, 1, Integer::sum);
    }

    /** Adds a product to the goods list, priced in micros. */
    public void addGoods(String productId, long priceMicros, boolean subscription) throws Exception {
        (subscription ? subscriptions : goods).put(new JSONObject()
                .put("ref", new JSONObject().put("productId", productId)).put("price", priceMicros));
    }

    /** The kinds of the requests received, in order: goods, order, receipt, verify, ack, config, contact. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            byte[] answer = answer(new JSONObject(body.toString("UTF-8"))).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized JSONObject answer(JSONObject request) throws Exception {
        JSONObject answer = new JSONObject().put("code", 0).put("message", "");
        if (request.has("topics")) {
            received.add("goods");
            return answer.put("data", new JSONObject().put("primaryItems", goods).put("secondaryItems", subscriptions));
        }
        if (request.has("expiry")) {
            received.add("order");
            long order = nextOrder++;
            orders.put(order, request);
            return answer.put("data", new JSONObject().put("amount", order));
        }
        if (request.has("config")) {
            received.add("config");
            JSONObject answerConfig = new JSONObject(config.toString());
            answerConfig.getJSONObject("settings").put("serverTime", System.currentTimeMillis());
            return answerConfig;
        }
        if (request.has("contact")) {
            received.add("contact");
            return new JSONObject().put("count", unread.getOrDefault(request.optString("contact"), 0));
        }
        if (request.has("millis")) {
            received.add("ack");
            return orders.containsKey(request.getLong("millis")) ? answer : answer.put("code", 1).put("message", "unknown order");
        }
        JSONObject purchase;
        if (request.has("book")) {
            received.add("receipt");
            purchase = new JSONObject(request.getJSONObject("book").getString("venue"));
        } else if (request.has("price")) {
            received.add("verify");
            purchase = new JSONObject(request.getJSONObject("price").getString("symbol"));
        } else {
            received.add("unknown");
            return answer.put("code", 1).put("message", "unknown request");
        }
        long order = purchase.optLong("obfuscatedProfileId", nextOrder - 1);
        if (!orders.containsKey(order)) {
            return answer.put("code", 1).put("message", "no such order");
        }
        JSONObject item = new JSONObject().put("type", 1).put("id", order).put("orderId", purchase.getString("orderId"))
                .put("productId", purchase.getString("productId")).put("price", String.valueOf(orders.get(order).getLong("expiry")))
                .put("extraJson", new JSONObject().put("reason", orders.get(order).optString("reason")).toString());
        return answer.put("items", new JSONArray().put(item));
    }
}
