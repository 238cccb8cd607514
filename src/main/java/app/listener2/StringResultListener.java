/*
 * Callback that delivers a single String result.
 */
package app.listener2;

public interface StringResultListener {
    void onResult(String result);
}
