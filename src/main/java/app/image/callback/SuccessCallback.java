/*
 * Callback with a success signal that carries no result, plus the inherited onError.
 */
package app.image.callback;

public interface SuccessCallback extends ErrorCallback {
    void onSuccess();
}
