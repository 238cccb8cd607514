package com.dortemex.android.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL 编解码（UTF-8）
 */
public class UrlCodec {

    /**
     * URL 解码；null 原样返回
     */
    public static String deCode(String value) throws UnsupportedEncodingException {
        if (value == null) {
            return null;
        }
        return URLDecoder.decode(value, "UTF-8");
    }
}
