// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.m35class;

import java.util.HashMap;

/** Texts for the terminal's numeric error codes. */
public class ErrorResult {
    private static final HashMap<Integer, String> DESC = new HashMap<Integer, String>();

    public static void init() {
        DESC.put(30, "终端返回成功");
        DESC.put(31, "终端处理失败");
        DESC.put(32, "终端操作超时");
        DESC.put(33, "终端取消操作");
        DESC.put(34, "终端数据格式错误");
    }

    public static String getErrorDesc(int code) {
        String s = DESC.get(code);
        return s != null ? s : "终端返回错误(" + code + ")";
    }
}
