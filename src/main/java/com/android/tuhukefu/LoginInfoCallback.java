/*
 * Finishes the H5 path that ChatTypeStarter begins. On a successful login-info reply it stores any
 * non-empty app key in TuHuKeFuManager and opens the degraded page for the returned IM username. A
 * failure or unsuccessful reply ends through showErrorAndFinish, with the server's message or a
 * default text.
 */
package com.android.tuhukefu;

import android.text.TextUtils;

import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.LoginInfo;
import com.android.tuhukefu.callback.ApiCallback;

class LoginInfoCallback extends ApiCallback<ApiResponseBean<LoginInfo>> {
    final ChatTypeStarter starter;
    final KeFuParams params;

    LoginInfoCallback(ChatTypeStarter starter, KeFuParams params) {
        this.starter = starter;
        this.params = params;
    }

    @Override
    public void onFailure(Exception e) {
        starter.keFuSdkManager.showErrorAndFinish(
                starter.activity, "服务器异常，请稍后再试", params.isNeedFinishContext());
    }

    @Override
    public void onSuccess(ApiResponseBean<LoginInfo> responseMap) {
        if (responseMap!=null&&responseMap.isSuccess()) {
            //保存appkey
            if (!TextUtils.isEmpty(responseMap.getResult().getAppKey())) {
                // Only a non-empty key is saved, so a blank key never replaces one already stored.
                TuHuKeFuManager.getInstance().setAPP_KEY(responseMap.getResult().getAppKey());
            }
            starter.keFuSdkManager.startDegradedChat(starter.activity, params,
                    responseMap.getResult().getImUsername());
        } else {
            starter.keFuSdkManager.showErrorAndFinish(
                    starter.activity, responseMap!=null&&responseMap.getError() != null ? responseMap.
                            getError().getMessage() : "服务器异常，请稍后再试", params.isNeedFinishContext());
        }
    }
}
