package com.dortemex.android.lib.dt.core.network;

/**
 * The request methods the monitoring reports use.
 */
public enum HttpMethod {
    GET,
    POST
}
