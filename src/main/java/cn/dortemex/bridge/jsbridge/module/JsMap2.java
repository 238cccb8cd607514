/*
 * Typed put methods, one per value kind including nested arrays, maps, callbacks and null, for a
 * JSON object handed to JS calls; JsMapImpl adds nothing and inherits everything from JsMapBase.
 */
package cn.DorteMex.bridge.jsbridge.module;

/**
 * Description :用于给CallJS传入的 JSON对象的包装类
 */
public interface JsMap2 extends JsMap {
    class JsMapImpl extends JsMapBase {
    }

    void putArray(String key, JsArray2 value);

    void putBoolean(String key, boolean value);

    void putCallback(String key, JsCallback callback);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putMap(String key, JsMap2 value);

    void putNull(String key);

    void putString(String key, String value);

}
