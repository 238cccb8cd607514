/*
 * Six constants naming token caller kinds: two native, two H5, one RN and one Flutter.
 */
package com.dortemex.android.platform.network.token;

public enum TokenCallerType {
    //原生Token过期
    TOKEN_CALLER_NATIVE_EXPIRED,
    TOKEN_CALLER_NATIVE_UNAUTHORIZED,
    TOKEN_CALLER_H5,
    TOKEN_CALLER_H5_FORCE,
    TOKEN_CALLER_RN,
    TOKEN_CALLER_Flutter
}
