/*
 * Handles one quick-login result on the UI thread. It closes the loading dialog, then either sends
 * the token to the backend or closes the authorization page and falls back to another login screen
 * or a toast.
 */
package com.dortemex.android.business.login.login.util;

import android.content.Intent;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

class AuthResultRunnable implements Runnable {

  final int code;
  final String token;
  final VerifyResultListener listener;

  AuthResultRunnable(VerifyResultListener listener, int code, String token) {
    this.listener = listener;
    this.code = code;
    this.token = token;
  }

  @Override
  public void run() {
    // Nothing runs once the activity is null or finishing, so a late result never starts an
    // activity or shows a toast over a screen that is closing.
    if (listener.activity != null && !listener.activity.isFinishing()) {
      try {
        if (listener.loadingDialog != null && listener.loadingDialog.isShowing()) {
          listener.loadingDialog.dismiss();
        }

        // A token result is posted to the backend, and its outcome reaches the caller's callback
        // through ForwardingLoginCallback.
        if (code == SdkManager.CODE_TOKEN_OK) {
          SensorBuryData.trackShowElement("quick_login_get_token_success", "/login/quickLogin", "一键登录获取token成功", "show");
          SdkManager.requestLoginToken(listener.sdkManager, listener.activity, token, new ForwardingLoginCallback(this));
        } else if (code == SdkManager.CODE_OTHER_LOGIN) {
          JVerificationInterface.dismissLoginAuthActivity();
        } else {
          // Every other code, CODE_USER_CANCEL (6001) among them, closes the page and is tracked
          // as an unsupported environment before the fallback runs.
          JVerificationInterface.dismissLoginAuthActivity();
          SensorBuryData.trackShowElement("quick_login_check_verify_disable", "/login/quickLogin", "一键登录当前网络环境不支持认证", "show");
          if (SdkManager.isOtherLoginAllowedFor(listener.sdkManager, listener.loginTypes)) {
            Intent loginIntent = new Intent(listener.activity, LoginActivityV2.class);
            loginIntent.putExtra("userType", "1");
            loginIntent.putStringArrayListExtra("loginTypes", listener.loginTypes);
            listener.activity.startActivity(loginIntent);
          } else {
            SensorBuryData.trackShowElement("quick_login_check_verify_disable", "/login/quickLogin", "一键登录当前网络环境不支持认证,无其他登录方式", "show");
            ToastUtil2.getInstance().showLong(listener.activity, "一键登录失败，请稍后再试");
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }
}
