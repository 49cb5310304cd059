/*
 * Plain holders for the net-opt section, each built by a static fromJson that fills a default for
 * every absent key. NetOptConfig always carries a Detail, but carries a BackupInfo only when the
 * JSON has a backup object.
 */
package app.model;

import org.json.JSONObject;

/**
 * The net-opt part of the remote config, as the server sends it.
 */
public class ConfigModels {

    /** The net-opt switch. */
    public static class RemoteConfig {
        public boolean enabled;

        public static RemoteConfig fromJson(JSONObject json) {
            RemoteConfig config = new RemoteConfig();
            // An absent key leaves the switch off.
            config.enabled = json.optBoolean("enabled", false);
            return config;
        }

        /** Takes from the newer config the fields its JSON holds. */
        public void update(RemoteConfig newer, JSONObject json) {
            // With a null JSON the newer value is always taken. With a JSON, it is taken only when
            // that JSON carries the enabled key, so a partial update leaves the switch as it was.
            if (newer != null && (json == null || json.has("enabled"))) {
                enabled = newer.enabled;
            }
        }
    }

    public static class NetOptConfig {
        public String name;
        public String url;
        public long expireTime;
        public Detail detail = new Detail();
        public BackupInfo backup;

        public static NetOptConfig fromJson(JSONObject json) {
            NetOptConfig config = new NetOptConfig();
            config.name = json.optString("name", "");
            // The url stays null when absent, whereas name falls back to an empty string.
            config.url = json.optString("url", null);
            config.expireTime = json.optLong("expireTime", 0L);
            JSONObject detail = json.optJSONObject("detail");
            // The value is empty both when the detail object is missing and when it has no value
            // key.
            config.detail.value = detail != null ? detail.optString("value", "") : "";
            JSONObject backup = json.optJSONObject("backup");
            // The backup stays null when the config names none, so readers must check it before
            // use.
            if (backup != null) {
                config.backup = new BackupInfo();
                config.backup.name = backup.optString("name", "");
                config.backup.url = backup.optString("url", null);
            }
            return config;
        }
    }

    public static class Detail {
        public String value = "";
    }

    /** A second net-opt endpoint. */
    public static class BackupInfo {
        public String name;
        public String url;
    }
}
