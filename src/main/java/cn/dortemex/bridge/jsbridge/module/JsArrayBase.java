package cn.DorteMex.bridge.jsbridge.module;

/**
 * Base of {@link JsArray2.JsArrayImpl}; no caller pushes values through it yet.
 */
public class JsArrayBase {
}
