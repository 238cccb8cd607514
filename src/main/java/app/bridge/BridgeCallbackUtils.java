/*
 * Holds two static helpers that take an IBridgeCallbackListener. The class is final, so callers
 * reach it only through these static methods.
 */
package app.bridge;

import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;

public final class BridgeCallbackUtils {

    public static void sendResult(IBridgeCallbackListener bridgeCallbackListener, String code, String success, String codes) {


    }

    /**
     * Returns null for any listener, so callers must treat the result as possibly null.
     */
    public static Object fetchResult(IBridgeCallbackListener bridgeCallbackListener) {
        return null;
    }
}
