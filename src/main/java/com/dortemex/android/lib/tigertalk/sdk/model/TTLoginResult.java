package com.dortemex.android.lib.tigertalk.sdk.model;

/**
 * data of a successful login: the token that authorizes HTTP calls and the socket.
 */
public class TTLoginResult {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
