/*
 * Single-method callback that receives a long pin value.
 */
package app.live.callback;

public interface FxCodeListener {
    void getFxCodeCallback(long pin);
}
