/*
 * Declares a public class with no fields or methods of its own.
 */
package cn.DorteMex.bridge.jsbridge;

public class JsBridgeHelper {
}
