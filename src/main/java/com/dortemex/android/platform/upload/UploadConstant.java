/*
 * Process-wide switches read by UploadNetWorkImpl: client choice and optional millisecond timeout
 * overrides.
 */
package com.dortemex.android.platform.upload;

public class UploadConstant {
    public static boolean isAloneRequest = false;//是否需要使用独立的okhttp网络框架
    public static boolean isUseNetWork = false;//true  使用下面自定义的超时时间
    public static int connectTimeout = 5000;//连接超时(毫秒)
    public static int readTimeout =  1000 * 30 ;//读取超时(毫秒)
    public static int writeTimeout =  1000 * 30 ;//写入超时(毫秒)
}
