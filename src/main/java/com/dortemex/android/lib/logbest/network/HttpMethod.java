package com.dortemex.android.lib.logbest.network;

/**
 * The request methods the log reporting uses.
 */
public enum HttpMethod {
    GET,
    POST
}
