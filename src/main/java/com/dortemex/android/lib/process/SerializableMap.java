package com.dortemex.android.lib.process;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries request parameters (a map) or a request body object across processes in a Bundle.
 * The contents must themselves be serializable.
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;
    private Object object;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
