/*
 * Sends the account id to the contact route. When the reply's JSON holds a non-empty count, that
 * count is forwarded as text to the message sink. The forward happens inside the callback,
 * whenever RequestClient answers.
 */
package app.purchase;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.bridge.CachingMessageSink;
import app.launcher.AppSettings;
import callback.ResponseCallback;
import network.Response;
import request.RequestClient;

/**
 * Asks the game server for the contact-service info and passes its unread message count on to
 * the game.
 */
public class ContactNotifier {
    public static final String ROUTE = "/contact";
    private static final ContactNotifier instance = new ContactNotifier();

    public static ContactNotifier getInstance() {
        return instance;
    }

    public void fetchContactInfo() {
        Map<String, Object> request = new HashMap<>();
        request.put("contact", AppSettings.getInstance().getAccountId());
        RequestClient.getInstance().send(ROUTE, request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    // A body that is not a JSON object throws here and is only printed, so the
                    // game hears nothing.
                    String count = new JSONObject(response.body).optString("count", "");
                    // An empty or absent count is not forwarded. A count of "0" is not empty, so
                    // it does reach the game.
                    if (!count.isEmpty()) {
                        CachingMessageSink.getInstance().onContactServiceMessageCountNotify(count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
