/*
 * Maps request-method codes to URLs: only REQ_METHOD_GET_USERS resolves, to the mutable BASE_URL,
 * and any other code, REQ_METHOD_POST included, gives an empty string.
 */
package com.dortemex.mpos.utils;

public class HuPuRes {
    public static String BASE_URL = "http://172.16.21.44:8081";

    public static final int REQ_METHOD_GET_USERS = 1;

    public static final int REQ_METHOD_POST = 100000;

    public static String getUrl(int reqMethod, String input) {
        return getUrl(reqMethod);
    }

    public static String getUrl(int reqMethod) {
        switch(reqMethod){
            case REQ_METHOD_GET_USERS:
                return BASE_URL;

            default:
                return "";

        }
    }
}
