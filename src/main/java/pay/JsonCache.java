/*
 * Stores values of any type by string key in an unsynchronized HashMap; getJson hands back an
 * entry only when it is a JSONObject.
 */
package pay;

import java.util.HashMap;

import org.json.JSONObject;

public final class JsonCache implements JsonStore {

    private HashMap<String, Object> cache = new HashMap<>();

    public final JSONObject getJson(String key) {
        Object data = cache.get(key);
        // A missing key and a value of another type both give null; the null check is already
        // covered by instanceof.
        return (data != null && data instanceof JSONObject) ? (JSONObject) data : null;
    }

    public final void putValue(String key, Object value) {
        cache.put(key, value);
    }

}
