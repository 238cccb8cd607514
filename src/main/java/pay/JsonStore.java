package pay;

import org.json.JSONObject;

/**
 * A store of values by key, from which JSON objects are read back.
 */
public interface JsonStore {

    JSONObject getJson(String key);

    void putValue(String key, Object value);
}
