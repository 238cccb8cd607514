package com.dortemex.android.business.login.login.util;

import app.login.LoginSessionInfo;

/**
 * Login result listener: success with session data, or an error code and message.
 */
public interface LoginCallback {

    /**
     * 登录成功
     *
     * @param loginSessionInfo 登录后返回的信息
     */
    void loginSuccess(LoginSessionInfo loginSessionInfo);

    /**
     * 登录失败
     *
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void loginError(int errorCode, String errorMessage);

}
