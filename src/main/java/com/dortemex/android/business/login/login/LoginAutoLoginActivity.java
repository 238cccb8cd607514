/*
 * Logs in as soon as the screen is built, using a fixed account and password and the same
 * encryption and LoginService request as the manual login screen. On success it saves the login
 * state and hands the user to the base class; on failure it only shows a toast. Back simply
 * finishes the screen.
 */
package com.dortemex.android.business.login.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import it.sauronsoftware.base64.Base64;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.service.LoginService;
import com.dortemex.android.business.login.login.model.LoginUserInfo;
import com.dortemex.android.lib.util.encrypt.SignatureUtils;
import com.dortemex.android.platform.ResultCallback;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.UUID;

public class LoginAutoLoginActivity extends LoginBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_auto_login;
    }

    @Override
    public void initViews(Context context, View _rootview) {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
        // Called from initViews, so one login request is sent each time the activity is created.
        autoLogin();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        finishTransparent();
    }
    private void autoLogin() {
        account = "13000000000";
        // account is set to a non-empty constant just above, and the password is a non-empty
        // literal, so both checks always pass.
        if (TextUtils.isEmpty(account)) {
            showToast("请输入您的手机号");
            return;
        }
        if (TextUtils.isEmpty("YOUR_TEST_PASSWORD")) {
            showToast("请输入您的密码");
            return;
        }
        CurrentLoginInfo.getInstance().setEmailAddress(account);
        try {
            UUID uuid = SignatureUtils.generateVer3UUID();
            String uuidStr = uuid.toString();
            // The same key rule as the manual login: the first and last characters of the UUID
            // string are dropped.
            uuidStr = uuidStr.substring(1, uuidStr.length() - 1);
            String encryptPassword = SignatureUtils.setEncrypt("YOUR_TEST_PASSWORD", uuidStr);
            encryptPassword = Base64.encode(encryptPassword, "UTF-8");
            LoginService.getInstance().doUserLogin(this, account, encryptPassword, uuid.toString(), new ResultCallback<LoginUserInfo>() {
                @Override
                public void success(LoginUserInfo result) {
                    saveLoginState();
                    handleLoginUser(result);
                }

                @Override
                public void failed(int code, String msg, String traceId) {
                    // There is no button to re-enable here; the screen stays as it is after the
                    // toast.
                    showToast(msg);
                }
            });

        } catch (Exception e) {
            showToast("您输入的密码不正确");
            e.printStackTrace();
        }
    }

}
