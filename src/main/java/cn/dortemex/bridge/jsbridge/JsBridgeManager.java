package cn.DorteMex.bridge.jsbridge;

/**
 * Entry point for configuring the bridge.
 */
public class JsBridgeManager {

    public static JsBridgeSettings getSetting() {
        return JsBridgeSettings.getInstance();
    }
}
