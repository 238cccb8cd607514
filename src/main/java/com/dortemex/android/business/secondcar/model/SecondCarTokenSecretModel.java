package com.dortemex.android.business.secondcar.model;

import java.io.Serializable;

/**
 * The shop's encrypted secret and the token that yields its key.
 */
public class SecondCarTokenSecretModel implements Serializable {

    private String secret;
    private String token;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
