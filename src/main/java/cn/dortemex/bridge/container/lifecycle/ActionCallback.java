/*
 * Declares success and failure callbacks that carry an int code and no data.
 */
package cn.DorteMex.bridge.container.lifecycle;

/**
 * 对于不用返回数据的操作
 */
public abstract class ActionCallback {
    public abstract void onSucceed(int code);

    public abstract void onFailed(int code);
}
