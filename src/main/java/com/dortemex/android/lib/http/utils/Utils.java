package com.dortemex.android.lib.http.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 描述：工具类
 */
public class Utils {

    public static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    public static void close(Closeable close) {
        if (close != null) {
            try {
                close.close();
            } catch (IOException e) {
                HttpLog.e(e.getMessage());
            }
        }
    }
}
