// Stand-in for the iFlytek speech SDK (com.iflytek), which the registry does not serve; a cloud speech service, so a
// plain stand-in: recognition goes to the platform speech recognizer when one is installed, synthesis to the
// platform text-to-speech engine.
package com.iflytek.cloud.msc.util.log;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "MscSpeechLog";

    private DebugLog() {
    }

    public static void LogE(Throwable e) {
        Log.e(TAG, "", e);
    }
}
