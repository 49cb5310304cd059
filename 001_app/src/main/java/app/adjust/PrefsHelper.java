/*
 * Stores and reads typed values in one private SharedPreferences file, opened lazily from the
 * first Context and cached for the process. Each put uses commit, so it blocks until the value is
 * written. Each getter returns the caller's default for a null context or for a key holding
 * another type. Also parses a JSON object into a string map and wraps JSONObject puts so any
 * exception is printed and swallowed.
 */
package app.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import codec.StringDecoder;

/**
 * Lint's commit warning is suppressed because every put below commits synchronously.
 */
@SuppressLint("ApplySharedPref")
public class PrefsHelper {
  /**
   * Set by the first getPrefs call and shared by all helpers, so later contexts never switch
   * files.
   */
  private static SharedPreferences prefs;

  /**
   * Synchronized so threads racing on the first call cache a single instance; the context must be
   * non-null then.
   */
  private static synchronized SharedPreferences getPrefs(Context context) {
    if (prefs == null) {
      // The file name is the package name with a decoded suffix appended.
      prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{},""), Context.MODE_PRIVATE);
    }
    return prefs;
  }


  public static void putBoolean(Context context, String key, boolean value) {
    if (context == null) return;
    // Each put opens its own editor and commits one value, so writing several keys means several
    // disk writes.
    getPrefs(context).edit().putBoolean(key, value).commit();
  }

  public static void putFloat(Context context, String key, float value) {
    if (context == null) return;
    getPrefs(context).edit().putFloat(key, value).commit();
  }

  public static void putInt(Context context, String key, int value) {
    if (context == null) return;
    getPrefs(context).edit().putInt(key, value).commit();
  }

  public static void putLong(Context context, String key, long value) {
    if (context == null) return;
    getPrefs(context).edit().putLong(key, value).commit();
  }

  public static void putString(Context context, String key, String value) {
    if (context == null) return;
    getPrefs(context).edit().putString(key, value).commit();
  }

  /**
   * Tests the FLAG_DEBUGGABLE bit; the context must be non-null because nothing checks it here.
   */
  public static boolean isDebuggable(Context context) {
    return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
  }

  // Every stored key is hidden, so one key may hold a value of another type: read it as absent.
  public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
    if (context == null) return defaultValue;
    try {
      // The platform getter takes a primitive default, so defaultValue must be non-null.
      return getPrefs(context).getBoolean(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  public static float getFloat(Context context, String key, float defaultValue) {
    if (context == null) return defaultValue;
    try {
      // A float read of a key written by putInt throws ClassCastException and returns
      // defaultValue.
      return getPrefs(context).getFloat(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  public static int getInt(Context context, String key, int defaultValue) {
    if (context == null) return defaultValue;
    try {
      return getPrefs(context).getInt(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  public static long getLong(Context context, String key, long defaultValue) {
    if (context == null) return defaultValue;
    try {
      return getPrefs(context).getLong(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  public static String getString(Context context, String key, String defaultValue) {
    if (context == null) return defaultValue;
    try {
      return getPrefs(context).getString(key, defaultValue);
    } catch (ClassCastException e) {
      return defaultValue;
    }
  }

  /**
   * Returns null for null, empty or malformed input; otherwise a new map from each non-empty key
   * to its value as text, e.g. {"a":1,"":"x"} gives {a="1"}.
   */
  public static Map<String, String> parseMap(String attributionString) {
    if (TextUtils.isEmpty(attributionString)) {
      return null;
    } else {
      try {
        JSONObject jsonObject = new JSONObject(attributionString);
        Map<String, String> returnMap = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
          String key = iterator.next();

          if (!TextUtils.isEmpty(key)) {
            // has is true for every key from keys(); getString turns non-string values into text.
            String value = jsonObject.has(key) ? jsonObject.getString(key) : "";
            returnMap.put(key, value);

          }
        }
        return returnMap;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  /**
   * NaN or infinite values make put throw; the catch prints it and leaves the object unchanged.
   */
  public static void putJsonDouble(JSONObject jsonObject, String key, double value) {
    try {jsonObject.put(key, value);} catch (Exception e) {e.printStackTrace();}
  }

  public static void putJsonInt(JSONObject jsonObject, String key, int value) {
    try {jsonObject.put(key, value);} catch (Exception e) {e.printStackTrace();}
  }

  public static void putJsonLong(JSONObject jsonObject, String key, long value) {
    try {jsonObject.put(key, value);} catch (Exception e) {e.printStackTrace();}
  }

  public static void putJsonObject(JSONObject jsonObject, String key, Object value) {
    // NaN is skipped silently instead of reaching put, which would throw; infinity still reaches
    // put and its exception is printed.
    try {if (!(value instanceof Double) || !((Double) value).isNaN()) {jsonObject.put(key, value);}} catch (Exception e) {e.printStackTrace();}
  }

  public static void putJsonString(JSONObject jsonObject, String key, String value) {
    // A null value removes the key, as JSONObject.put does.
    try {jsonObject.put(key, value);} catch (Exception e) {e.printStackTrace();}
  }
  public static void putJsonBoolean(JSONObject jsonObject, String key, boolean value) {
    try {jsonObject.put(key, value);} catch (Exception e) {e.printStackTrace();}
  }

}
