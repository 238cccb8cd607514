package model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Parameters of one request, in insertion order; a null name or value is ignored.
 */
public final class HttpParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String name, Object value) {
        if (name == null || value == null) {
            return;
        }
        params.put(name, value);
    }

    public Object get(String name) {
        return params.get(name);
    }

    public Set<String> getNames() {
        return params.keySet();
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }
}
