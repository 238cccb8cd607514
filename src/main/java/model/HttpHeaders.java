package model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Headers of one request, in insertion order. Putting a null name or value is ignored, so an
 * unset token simply sends no header.
 */
public final class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        headers.put(name, value);
    }

    public String get(String name) {
        return headers.get(name);
    }

    public Set<String> getNames() {
        return headers.keySet();
    }
}
