package cn.DorteMex.bridge.jsbridge;

import android.util.Log;

class JsBridgeLog {

    /**
     * The settings instance is read once when the class loads; isDebug is checked on every call.
     */
    private static JsBridgeSettings config = JsBridgeSettings.getInstance();

    /**
     * Writes to the "JsBridgeDebug" tag only in debug mode.
     */
    public static void d(String msg) {
        if(config.isDebug()){
            Log.d("JsBridgeDebug", msg);
        }
    }

    public static void e(String message, Throwable tr) {
        if(config.isDebug()){
            Log.e("JsBridgeDebug", message, tr);
        }
    }
}
