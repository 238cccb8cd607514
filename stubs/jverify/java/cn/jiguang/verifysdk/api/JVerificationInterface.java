// Stand-in for the one-tap phone-number login SDK (cn.jiguang.verifysdk), which the registry does not
// serve. No carrier sign-in is reachable here: the environment is reported as unable to verify, and
// an attempt to log in ends with a failure through the listener, so the app falls back to its other
// login screens.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /** Result code of a login attempt when no carrier sign-in is available. */
    public static final int CODE_NOT_AVAILABLE = 6001;

    private static boolean debugMode;
    private static boolean initialized;
    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = context != null;
    }

    /** No carrier network verification here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
        uiConfig = portraitConfig;
    }

    /** No auth page can be shown: the listener is told at once that login is not available. */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        if (listener != null) {
            listener.onResult(CODE_NOT_AVAILABLE, initialized ? "login not available" : "not initialized", null, null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
