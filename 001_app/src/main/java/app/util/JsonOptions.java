/*
 * Typed readers for a JSONObject that return the caller's default when the key is absent, the
 * stored value cannot be coerced to the requested type, or anything else throws, including a null
 * src.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonOptions {

    public static double optDouble(JSONObject src, String key, double def) {
        double result = def;
        try {
            // has() is true for a key mapped to JSON null, so getDouble then throws and def is
            // kept; numeric strings such as "2.5" are coerced to 2.5.
            if (src.has(key)) {
                result = src.getDouble(key);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int optInt(JSONObject src, String key, int def) {
        int result = def;
        try {
            // getInt coerces numbers and numeric strings, so "12" gives 12 and 3.9 gives 3, while
            // "abc" throws and leaves def.
            if (src.has(key)) {
                result = src.getInt(key);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static long optLong(JSONObject src, String key, long def) {
        long result = def;
        try {
            // Same coercion as optInt, but into a long.
            if (src.has(key)) {
                result = src.getLong(key);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String optString(JSONObject src, String key, String def) {
        String result = def;
        try {
            if (src.has(key)) {
                result = src.getString(key);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static JSONArray optJSONArray(JSONObject src, String key, JSONArray def) {
        JSONArray result = def;
        try {
            if (src.has(key)) {
                result = src.getJSONArray(key);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static JSONObject optJSONObject(JSONObject src, String key, JSONObject def) {
        JSONObject result = def;
        try {
            if (src.has(key)) {
                result = src.getJSONObject(key);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean optBoolean(JSONObject src, String key, boolean def) {
        boolean result = def;
        try {
            // getBoolean accepts booleans and the strings "true" and "false" in any case; anything
            // else leaves def.
            if (src.has(key)) {
                result = src.getBoolean(key);
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
