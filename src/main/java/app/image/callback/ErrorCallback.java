/*
 * Base callback carrying only a failure; each of the image callbacks extends it.
 */
package app.image.callback;

/**
 * 异常回调
 */
public interface ErrorCallback {

    void onError(Throwable e);
}
