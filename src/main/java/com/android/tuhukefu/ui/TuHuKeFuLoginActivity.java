/*
 * Loading screen that turns the params passed in its intent into a logged-in chat session and then
 * hands off to the chat activity. onCreate reads the params and starts a chain of steps:
 * loadLoginInfo fetches IM credentials, fetchKeFuInfo may fetch agent info, loginIm signs into the
 * chat SDK, and startKeFuActivity opens the chat screen and finishes this one. One progress dialog
 * is shared across the steps, and its message is updated at each stage. Every failure goes through
 * showToastAndFinish, which dismisses the dialog, shows a toast and closes the activity.
 */
package com.android.tuhukefu.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.TuHuKeFuManager;
import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.ErrorBean;
import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.LoginInfo;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.callback.SuccessFailureCallback;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.widget.keFuLifecycleProgressDialog;
import com.dortemex.kefu.R;

public class TuHuKeFuLoginActivity extends AppCompatActivity {
    /**
     * Created lazily by createProgressDialog and reused by every step; it is dismissed on failure,
     * on hand-off and in onDestroy.
     */
    private ProgressDialog progressDialog;
    private KeFuParams params;
    /**
     * Copied from params in onCreate before the first request is made.
     */
    private String userId;
    private String userName;
    private String phoneNo;

    /**
     * 获取登录信息
     */
    private void loadLoginInfo() {
        progressDialog = createProgressDialog();
        progressDialog.setMessage("正在获取登录信息，请稍等...");
        progressDialog.show();

        KeFuClient.getInstance().getLoginInfo(userId, userName, phoneNo,
                new ApiCallback<ApiResponseBean<LoginInfo>>() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showToastAndFinish("服务器异常，请稍后再试");
                    }

                    @Override
                    public void onSuccess(ApiResponseBean<LoginInfo> result) {
                        // A response that arrives after the screen started finishing is dropped,
                        // so no dialog or navigation runs on a closing activity.
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            showToastAndFinish("服务器异常，请稍后再试");
                            return;
                        }
                        // A reply that reports failure, or that succeeds with no body, finishes
                        // the screen with the server's own error message when there is one.
                        if (!result.isSuccess() || result.getResult() == null) {
                            showError(result.getError());
                            return;
                        }

                        // The app key is replaced only when the server sends a non-empty one;
                        // otherwise the existing key is kept.
                        if (!TextUtils.isEmpty(result.getResult().getAppKey())){
                            TuHuKeFuManager.getInstance().setAPP_KEY(result.getResult().getAppKey());
                        }

                        // In lazy mode the agent lookup is skipped and loginIm gets null info, so
                        // the chat screen opens without agent details.
                        if (params.isLazyGetKeFu()){
                            //登录聊天服务器
                            loginIm(result.getResult().getImUsername(), result.getResult().getImPassword(), null);
                        }else {
                            fetchKeFuInfo(result.getResult());
                        }
                    }
                });
    }

    /**
     * 获取客服信息
     */
    private void fetchKeFuInfo(final LoginInfo loginInfo) {
        progressDialog = createProgressDialog();
        progressDialog.setMessage("正在获取客服信息，请稍等...");
        // The dialog is usually still showing from the previous step, so only its message changes
        // here.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        KeFuClient.getInstance().getKeFuInfo(params, loginInfo.getImUsername(),
                new ApiCallback<ApiResponseBean<KeFuInfo>>() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showToastAndFinish("服务器异常，请稍后再试");
                    }

                    @Override
                    public void onSuccess(ApiResponseBean<KeFuInfo> result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null ) {
                            showToastAndFinish("服务器异常，请稍后再试");
                            return;
                        }
                        // An error message is saved as the no-agent hint, but the flow still goes
                        // on to the IM login, even when the result body is null.
                        if (result.getError()!=null && !TextUtils.isEmpty(result.getError().getMessage())){
                            params.setNoKeFuHint(result.getError().getMessage());
                        }
                        //登录聊天服务器
                        loginIm(loginInfo.getImUsername(), loginInfo.getImPassword(), result.getResult());
                    }
                });
    }

    /**
     * 关闭LoadingDialog
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private ProgressDialog createProgressDialog() {
        // Built once; later calls return the same instance, so the steps can swap messages without
        // stacking dialogs.
        if (progressDialog == null) {
            progressDialog = new keFuLifecycleProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            // The listener does nothing, so cancelling the dialog only closes it; the pending
            // request keeps running and the activity stays open.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        return progressDialog;
    }

    private void loginIm(String imUserName, String imPassword, final KeFuInfo info) {
        progressDialog = createProgressDialog();
        progressDialog.setMessage("正在登录聊天服务器，请稍等...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Missing credentials end the flow here, before the SDK is called, and showToastAndFinish
        // dismisses the dialog that was just shown.
        if (TextUtils.isEmpty(imUserName) || TextUtils.isEmpty(imPassword)){
            showToastAndFinish("聊天服务器登录失败,请稍后再试");
            return;
        }

        KeFuSdkManager.getInstance().login(this, imUserName, imPassword, new SuccessFailureCallback() {
            @Override
            public void onSuccess() {
                // The session listener is registered only after a successful login and before the
                // chat screen opens.
                KeFuSdkManager.getInstance().registerKeFuSessionListener();
                startKeFuActivity(info);
            }

            @Override
            public void onFailure() {
                // Posted to the UI thread so the dismissal, the toast and finish run there,
                // whatever thread the SDK reports on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastAndFinish("聊天服务器登录失败,请稍后再试");
                    }
                });
            }
        });
    }

    private void showError(ErrorBean error) {
        String errorMsg;
        // Falls back to the generic server-error text when the error or its message is missing.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            errorMsg = error.getMessage();
        } else {
            errorMsg = "服务器异常，请稍后再试";
        }
        showToastAndFinish(errorMsg);
    }

    private void showToastAndFinish(String message) {
        dismissProgressDialog();
        // An empty message closes the screen without a toast.
        if (!TextUtils.isEmpty(message)) {
            KeFuUtils.showShortToast(this, message);
        }
        this.finish();
    }

    private void startKeFuActivity(final KeFuInfo info) {
        // Runs on the UI thread because it is reached from the SDK login callback, and the
        // isFinishing check drops it if the screen closed in the meantime.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();

                Intent intent = new Intent(TuHuKeFuLoginActivity.this, TuHuKeFuActivity.class);
                // With no info the extra is null; with info, its group id is copied into params
                // before params are attached, so the chat screen receives both.
                if (info == null){
                    intent.putExtra("keFuInfo", info);
                }else {
                    params.setSkillsGroupId(info.getGroupId());
                    intent.putExtra("keFuInfo", info);
                }
                intent.putExtra("params", params);
                TuHuKeFuLoginActivity.this.startActivity(intent);
                TuHuKeFuLoginActivity.this.finish();
            }
        });
    }

    /**
     * Every resource lookup goes through here. When the system font scale is not 1, it is set to
     * 1.0 on a copy of the configuration, which keeps every other field.
     */
    @Override
    public Resources getResources() {
        /**
         * 修改客服Activity字体大小不跟随系统配置字体大小改变
         */
        Resources res = super.getResources();
        // updateConfiguration changes this Resources object in place, so after the first pass
        // fontScale reads 1 and later lookups skip the branch. For example, with a system scale of
        // 1.3 the copy gets 1.0 and is applied.
        Configuration newConfig = res.getConfiguration();
        if (newConfig.fontScale != 1) {
            Configuration config = new Configuration(newConfig);
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // If the user changes the system font scale while the activity is alive, the scale is
        // pinned back to 1 before super handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefu_activity_tuhu_kefu_login);

        this.params = (KeFuParams) getIntent().getSerializableExtra("params");
        // Without params there is nothing to log in with, so the activity closes before any
        // request is made or dialog is shown.
        if (params == null) {
            finish();
            return;
        }

        this.userId = params.getUserId();
        this.userName = params.getUserName();
        this.phoneNo = params.getPhoneNo();
        loadLoginInfo();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity when a request is
        // still pending.
        dismissProgressDialog();
        super.onDestroy();
    }
}
