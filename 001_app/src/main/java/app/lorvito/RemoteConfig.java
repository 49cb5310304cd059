/*
 * Holds one JSON object that update replaces whole. The update and the section reads are
 * synchronized on the shared instance, so a reader sees either the old object or the new one.
 * Before the first update the object is empty.
 */
package app.lorvito;

import org.json.JSONObject;

/**
 * The last remote config the fetcher received; the ad managers read their sections from it.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    private JSONObject config = new JSONObject();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public synchronized void update(JSONObject config) {
        this.config = config;
    }

    /**
     * A missing section gives an empty string. An object or array section comes back as its JSON
     * text.
     */
    public synchronized String getSection(String name) {
        Object section = config.opt(name);
        return section == null ? "" : section.toString();
    }

    public String getAdConfig() {
        return getSection("ad");
    }
}
