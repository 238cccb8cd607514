package cn.DorteMex.bridge.jsbridge.module;

/**
 * Base of {@link JsMap2.JsMapImpl}; no caller puts values through it yet.
 */
public class JsMapBase {
}
