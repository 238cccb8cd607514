/*
 * Callback that receives a production-live flag, an app id and a sign string.
 */
package app.live.callback;

public interface LoginResultListener {
    void loginResult(boolean isProductLive,String appId, String sign);
}
