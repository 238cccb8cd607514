package com.dortemex.android.platform.wework;

import android.content.Context;

/**
 * WeWorkLogin on an IWeWorkAuthorization (by default the shop app's WeCom app, environment "1" of the login
 * page's configuration); an error answer counts as a failure.
 */
public class DefaultWeWorkLogin implements WeWorkLogin {

    private final IWeWorkAuthorization authorization;

    public DefaultWeWorkLogin() {
        this(new app.wework.WeWorkAuthConfig("1"));
    }

    public DefaultWeWorkLogin(IWeWorkAuthorization authorization) {
        this.authorization = authorization;
    }

    @Override
    public void register(Context context) {
        authorization.register(context);
    }

    @Override
    public void unRegister() {
        authorization.unRegister();
    }

    @Override
    public void login(Callback callback) {
        authorization.login(new IWeWorkAuthorization.AuthorizationInterface() {
            @Override
            public void fail() {
                callback.fail();
            }

            @Override
            public void success(String code) {
                callback.success(code);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }

            @Override
            public void onResp(String errCode, String errMsg) {
                callback.fail();
            }
        });
    }
}
