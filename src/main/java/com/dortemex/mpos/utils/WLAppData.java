/*
 * Global debug switch, false until set; WLLog checks it on every call.
 */
package com.dortemex.mpos.utils;

public class WLAppData {
    /**
     * 是否debug 模式
     */
    public static boolean DEBUG;

}
