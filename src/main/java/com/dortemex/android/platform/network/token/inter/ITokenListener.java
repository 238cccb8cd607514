package com.dortemex.android.platform.network.token.inter;

/**
 * Answer of a token request: the current access token, or why it could not be had.
 */
public interface ITokenListener {
    void onSuccess(String token);

    void onFailure(int errorCode, String msg);
}
