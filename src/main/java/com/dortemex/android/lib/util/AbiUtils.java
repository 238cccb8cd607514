package com.dortemex.android.lib.util;

import android.os.Build;

/**
 * The CPU instruction set the app runs with.
 */
public class AbiUtils {

    /**
     * The device's preferred ABI, such as "arm64-v8a" or "armeabi-v7a".
     */
    public static String getAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0];
        }
        return "";
    }
}
