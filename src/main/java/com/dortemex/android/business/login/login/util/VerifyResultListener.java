/*
 * Holds the state that startAuth gathered (manager, activity, loading dialog, caller callback and
 * allowed login types) and receives the SDK's auth result, which it hands to AuthResultRunnable.
 */
package com.dortemex.android.business.login.login.util;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.verifysdk.api.VerifyListener;

import com.dortemex.android.lib.uikit.loading.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONObject;

class VerifyResultListener implements VerifyListener {

  final SdkManager sdkManager;
  final FragmentActivity activity;
  final LoadingDialog loadingDialog;
  final LoginCallback callback;
  final ArrayList loginTypes;

  VerifyResultListener(SdkManager sdkManager, FragmentActivity activity, LoadingDialog loadingDialog, LoginCallback callback, ArrayList loginTypes) {
    this.sdkManager = sdkManager;
    this.activity = activity;
    this.loadingDialog = loadingDialog;
    this.callback = callback;
    this.loginTypes = loginTypes;
  }

  @Override
  public void onResult(int code, String content, String operator, JSONObject operatorReturn) {
    // runOnUiThread runs the runnable on the activity's UI thread, at once if it is already there;
    // the SDK's content string is passed on as the token.
    activity.runOnUiThread(new AuthResultRunnable(this, code, content));

  }
}
