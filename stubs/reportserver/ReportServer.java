/*
 * Stand-in for the report server that analytics2's uploader posts event batches to. A small HTTP
 * server on a loopback port: the uploader's setting (its base URL) is pointed at getUrl(). It
 * answers a sequence request with the last id it has taken in, and keeps each batch of events.
 * Keys are the uploader's own (hidden) names, read through the same decoder.
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.StringDecoder;

public class ReportServer {

    private static final String CODE_KEY = StringDecoder.decode(new byte[]{}, "");
    private static final String ID_KEY = StringDecoder.decode(new byte[]{}, "");

    private final HttpServer server;
    private final List<JSONArray> batches = new ArrayList<>();
    private long lastId;

    private ReportServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free loopback port. */
    public static ReportServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final ReportServer reportServer = new ReportServer(http);
        http.createContext("/", reportServer::handle);
        http.start();
        return reportServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The event arrays of the batches taken in, in order. */
    public synchronized List<JSONArray> getBatches() {
        return new ArrayList<>(batches);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(readBody(exchange.getRequestBody()));
            JSONArray events = findEvents(request);
            synchronized (this) {
                if (events != null) {
                    batches.add(events);
                    lastId += events.length();
                } else {
                    answer.put(ID_KEY, lastId);
                }
            }
            // The code goes last: it must read 0 even where the hidden names coincide.
            answer.put(CODE_KEY, 0);
        } catch (Exception e) {
            status = 400;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONArray findEvents(JSONObject request) {
        Iterator<String> keys = request.keys();
        while (keys.hasNext()) {
            Object value = request.opt(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toString("UTF-8");
    }
}
