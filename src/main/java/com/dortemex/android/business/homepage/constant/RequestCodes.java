/*
 * Holds 8001, the request code that tags this module's permission requests so their results can be
 * recognised.
 */
package com.dortemex.android.business.homepage.constant;

public class RequestCodes {
    public static final int PERMISSION_REQUEST_CODE = 8001;//权限请求码
}
