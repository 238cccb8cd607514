/*
 * Relays the backend quick-login outcome to the callback held by the runnable's listener, and
 * drops it when that callback is null.
 */
package com.dortemex.android.business.login.login.util;

import app.login.LoginSessionInfo;

class ForwardingLoginCallback implements LoginCallback {

  final AuthResultRunnable runnable;

  ForwardingLoginCallback(AuthResultRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void loginError(int code, String message) {
    if (runnable.listener.callback != null) {
      runnable.listener.callback.loginError(code, message);
    }

  }

  @Override
  public void loginSuccess(LoginSessionInfo loginSessionInfo) {
    if(this.runnable.listener.callback != null) {
      this.runnable.listener.callback.loginSuccess(loginSessionInfo);
    }

  }
}
