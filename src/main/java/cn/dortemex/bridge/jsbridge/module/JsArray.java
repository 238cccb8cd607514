/*
 * Index-based, read-only view of an array from JavaScript, with typed getters, nested map and
 * array access, callbacks, and a type code for each slot.
 */
package cn.DorteMex.bridge.jsbridge.module;

public interface JsArray extends JsConvertible {
    int size();
    boolean isEmpty();

    boolean isNull(int index);
    boolean getBoolean(int index);
    double getDouble(int index);
    int getInt(int index);
    long getLong(int index);
    String getString(int index);

    Object get(int index);
    JsMap getMap(int index);
    JsArray getArray(int index);

    JsCallback getCallback(int index);


    int getType(int index);
}
