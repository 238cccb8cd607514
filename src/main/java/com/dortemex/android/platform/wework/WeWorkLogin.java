package com.dortemex.android.platform.wework;

import android.content.Context;

/**
 * WeCom authorization as the older login screens call it: register, then login, whose callback gets the
 * authorization code, a failure or a cancel; unRegister pairs with register.
 */
public interface WeWorkLogin {

    void register(Context context);

    void unRegister();

    void login(Callback callback);

    interface Callback {
        void success(String code);

        void fail();

        void cancel();
    }
}
