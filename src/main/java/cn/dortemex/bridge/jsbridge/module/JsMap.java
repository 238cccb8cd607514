/*
 * Name-keyed counterpart of JsArray, with typed getters, nested map and array access and
 * callbacks, plus the key set and presence and null checks.
 */
package cn.DorteMex.bridge.jsbridge.module;

import java.util.Set;

public interface JsMap extends JsConvertible {

    Set<String> keySet();

    boolean isEmpty();
    boolean hasKey(String name);
    boolean isNull(String name);
    boolean getBoolean(String name);
    double getDouble(String name);
    int getInt(String name);
    long getLong(String name);
    String getString(String name);

    Object get(String name);
    JsMap getJBMap(String name);
    JsArray getJBArray(String name);

    JsCallback getCallback(String name);



}
