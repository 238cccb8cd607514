package com.dortemex.android.platform.network.token;

/**
 * The token store under the name some pages use. Tokens are kept by {@link TokenKeeper}; this
 * hands out that one instance.
 */
public final class TokenManager {

    private TokenManager() {
    }

    public static TokenKeeper getInstance() {
        return TokenKeeper.getInstance();
    }
}
