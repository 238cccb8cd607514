/*
 * Typed push methods for a JSON array handed to JS calls; JsArrayImpl adds nothing and takes its
 * whole behaviour from JsArrayBase.
 */
package cn.DorteMex.bridge.jsbridge.module;

/**
 * Description :用于给CallJS传入的 JSON对象的包装类：JsArray 的封装
 */
public interface JsArray2 extends JsArray {
    class JsArrayImpl extends JsArrayBase {
    }

    void pushArray(JsArray2 value);

    void pushBoolean(boolean value);

    void pushCallback(JsCallback JsCallback);

    void pushDouble(double value);

    void pushInt(int value);

    void pushLong(long value);

    void pushMap(JsMap2 value);

    void pushNull();

    void pushString(String value);

}
