/*
 * Wraps one private SharedPreferences file for storing and removing string values by key,
 * reopening the file by name on every call and writing through apply.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import codec.StringDecoder;

/** A small local key-value store of the report queue: values kept and dropped by key. */
public class LocalStore {

    /**
     * The file name is the package name plus a decoded suffix, so every call in the app opens the
     * same file.
     */
    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        store(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        store(context).edit().remove(key).apply();
    }
}
