package com.dortemex.android.platform.network.token.inter;

import android.content.Context;

/**
 * The host's side of token refreshing: the context the token store uses, and what to do when the
 * login can no longer be refreshed (the code says why).
 */
public interface IRefreshTokenListener {
    Context getContext();

    void refreshTokenFailure(int code, String message);
}
