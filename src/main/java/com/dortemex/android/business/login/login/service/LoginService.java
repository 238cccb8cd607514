package com.dortemex.android.business.login.login.service;

import android.app.Activity;

import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.login.model.LoginResult;
import com.dortemex.android.business.login.login.model.LoginUserInfo;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.ResultCallback;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import app.login.LoginSessionInfo;

/**
 * The login requests of the older login screens, handed on to LoginHelper (the requests the current login page
 * makes): password login and the WeCom code exchange, answered as the session or as its user.
 */
public class LoginService {

    private static final LoginService INSTANCE = new LoginService();

    /** The session of the last login answered as its user only. */
    private LoginSessionInfo lastSession;

    private LoginService() {
    }

    public static LoginService getInstance() {
        return INSTANCE;
    }

    public void doUserLogin(Activity activity, String loginType, String account, String password, String rkey,
                            ResponseCallback<LoginResult> callback) {
        LoginHelper.getInstance().doUserLogin(activity, loginType, account, password, rkey, "", raw(callback));
    }

    public void doUserLogin(Activity activity, String account, String password, String rkey,
                            ResultCallback<LoginUserInfo> callback) {
        LoginHelper.getInstance().doUserLogin(activity, "0", account, password, rkey, "", userOf(callback));
    }

    public void getWeWorkUserInfo(Activity activity, String type, String code, ResponseCallback<LoginResult> callback) {
        LoginHelper.getInstance().getWeWorkUserInfo(activity, type, code, raw(callback));
    }

    public void getWeWorkUserInfo(Activity activity, String code, ResultCallback<LoginUserInfo> callback) {
        LoginHelper.getInstance().getWeWorkUserInfo(activity, "0", code, userOf(callback));
    }

    public LoginSessionInfo getLastSession() {
        return lastSession;
    }

    /** The caller's callback parses the answer as its own type, LoginResult (a session). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static THHttpPlatFormResponse<LoginSessionInfo> raw(ResponseCallback<LoginResult> callback) {
        return (THHttpPlatFormResponse) callback;
    }

    private THHttpPlatFormResponse<LoginSessionInfo> userOf(ResultCallback<LoginUserInfo> callback) {
        return new THHttpPlatFormResponse<LoginSessionInfo>() {
            @Override
            public void success(LoginSessionInfo session) {
                lastSession = session;
                callback.success(session == null ? null : session.getUserInfo());
            }

            @Override
            public void failed(int code, String msg, String traceId) {
                callback.failed(code, msg, traceId);
            }
        };
    }
}
