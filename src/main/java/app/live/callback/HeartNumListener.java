/*
 * Single-method callback that receives an updated integer heart count.
 */
package app.live.callback;

public interface HeartNumListener {
    void updateHeartNum(int heartNum);
}
