/*
 * Abstract callback type declaring one no-argument method for subclasses to implement.
 */
package cn.DorteMex.bridge.jsbridge;

public abstract class JsBridgeCallback {

    public abstract void OnJsBridgeReady();
}
