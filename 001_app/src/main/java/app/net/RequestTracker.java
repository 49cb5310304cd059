/*
 * Converts objects to JSON and back by reflection over their declared instance fields, walking up
 * the class chain. wrap handles the outgoing side; read handles the incoming side, driven by the
 * target Type. Both public entry points catch every exception, print it and return null, so a
 * malformed body or a type that cannot be built gives null rather than a throw. resolveUrl is
 * separate: it joins relative paths onto RequestClient's base URL.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import request.RequestClient;

/**
 * JSON to and from the model classes, field by field (the fields' JSON names are hidden, so each
 * field goes under its own name), and the game server's URLs.
 */
public class RequestTracker {
    /** Nothing in this build reads the app id or the secure mode. */
    public static void configure(String id, boolean secureMode) {
    }

    /** A relative URL is resolved against the game server's base URL. */
    public String resolveUrl(String url) {
        // A URL containing a scheme separator is already absolute and is returned as it is; null
        // also passes through.
        if (url == null || url.contains("://")) {
            return url;
        }
        String base = RequestClient.getBaseUrl();
        // With no base URL the relative path comes back unchanged. Otherwise the two are simply
        // concatenated, with no slash added or removed.
        return base == null ? url : base + url;
    }

    public String toJson(Object value) {
        try {
            Object json = wrap(value);
            // wrap turns null into JSONObject.NULL, whose text is "null", so serializing null
            // gives the string "null" rather than a null return.
            return json == null ? null : json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String serialize(Object value) {
        return toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return fromJsonType(json, type);
    }

    @SuppressWarnings("unchecked")
    public <T> T fromJsonType(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            String text = json.trim();
            // Text starting with [ or { is parsed as an array or an object. Anything else goes to
            // read as a plain string, which read can still turn into a number, a boolean or a
            // String.
            Object value = text.startsWith("[") ? new JSONArray(text) : text.startsWith("{") ? new JSONObject(text) : text;
            return (T) read(value, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        // Walks from the class up to, but not including, Object, so fields declared in every
        // superclass are included.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Static, transient and synthetic fields (such as an inner class's reference to
                // its outer instance) are skipped, so they are neither written nor read.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    // Needed so that private fields can be read and set.
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Object wrap(Object value) throws Exception {
        if (value == null) {
            // Null becomes JSONObject.NULL, so lists, arrays and maps keep a JSON null slot for
            // it.
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            // Values that JSON already holds pass through unchanged.
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            // Characters and enums are written as their toString text.
            return value.toString();
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys become strings through String.valueOf, so a map keyed by the number 1 is
                // written under the key "1".
                object.put(String.valueOf(e.getKey()), wrap(e.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        // Primitive and object arrays both go through java.lang.reflect.Array, which boxes
        // primitive elements before wrap sees them.
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(wrap(Array.get(value, i)));
            }
            return array;
        }
        // Any other object becomes a JSON object of its fields, each under its own field name.
        JSONObject object = new JSONObject();
        for (Field f : fields(value.getClass())) {
            Object v = f.get(value);
            // Null fields are left out rather than written as null, so on reading, such a field
            // keeps whatever its constructor set.
            if (v != null) {
                object.put(f.getName(), wrap(v));
            }
        }
        return object;
    }

    private static Object read(Object json, Type type) throws Exception {
        // A Java null and a JSON null both read as null.
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        // For a generic type such as List<String>, raw is List and args holds String. A plain
        // Class has no type arguments.
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (raw == String.class) {
            // Non-string JSON is turned into its text, so the number 5 read as a String gives "5".
            return json instanceof String ? json : json.toString();
        }
        if (raw == Object.class || raw == JSONObject.class || raw == JSONArray.class) {
            // Object and the JSON types take the parsed value as it is, so a Map<String, Object>
            // ends up holding nested JSONObject and JSONArray values.
            return json;
        }
        // Numbers go through toNumber and are narrowed by the Number methods. For example, JSON
        // 3.9 read as int gives 3, and the string "42" read as long gives 42.
        if (raw == int.class || raw == Integer.class) return toNumber(json).intValue();
        if (raw == long.class || raw == Long.class) return toNumber(json).longValue();
        if (raw == double.class || raw == Double.class) return toNumber(json).doubleValue();
        if (raw == float.class || raw == Float.class) return toNumber(json).floatValue();
        if (raw == short.class || raw == Short.class) return toNumber(json).shortValue();
        if (raw == byte.class || raw == Byte.class) return toNumber(json).byteValue();
        if (raw == boolean.class || raw == Boolean.class) {
            // Any other value is judged by its text: "true" in any letter case gives true, and
            // everything else gives false.
            return json instanceof Boolean ? json : Boolean.parseBoolean(json.toString());
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject object = (JSONObject) json;
            // An interface such as Map gets a HashMap. A concrete map class needs an accessible
            // no-argument constructor for newInstance.
            Map<String, Object> map = raw.isInterface() ? new HashMap<String, Object>() : (Map<String, Object>) raw.newInstance();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is read with the second type argument; with a raw Map, values stay as
                // parsed.
                map.put(key, read(object.get(key), args.length > 1 ? args[1] : Object.class));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray array = (JSONArray) json;
            Collection<Object> list = !raw.isInterface() ? (Collection<Object>) raw.newInstance()
                    : Set.class.isAssignableFrom(raw) ? new HashSet<Object>() : new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                // Elements are read with the first type argument, or kept as parsed when there is
                // none.
                list.add(read(array.get(i), args.length > 0 ? args[0] : Object.class));
            }
            return list;
        }
        if (raw.isArray()) {
            JSONArray array = (JSONArray) json;
            // Array.newInstance builds int[] and Integer[] alike, and each element is read
            // recursively by the component type.
            Object result = Array.newInstance(raw.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, read(array.get(i), raw.getComponentType()));
            }
            return result;
        }
        // Anything else must be a JSON object and a class with a no-argument constructor, which
        // may be private. JSON of any other shape throws ClassCastException, which the public
        // entry points turn into null.
        JSONObject object = (JSONObject) json;
        java.lang.reflect.Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        for (Field f : fields(raw)) {
            // Only keys present in the JSON are set, so fields the JSON lacks keep the values the
            // constructor gave them.
            if (object.has(f.getName())) {
                f.set(result, read(object.get(f.getName()), f.getGenericType()));
            }
        }
        return result;
    }

    private static Number toNumber(Object json) throws JSONException {
        // Non-number JSON, such as a string, is parsed as a double; text that is not a number
        // throws NumberFormatException.
        return json instanceof Number ? (Number) json : Double.valueOf(json.toString());
    }
}
