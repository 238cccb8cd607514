// Stand-in for the Hyphenate IM SDK (com.hyphenate): its log, handed to Android's.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
