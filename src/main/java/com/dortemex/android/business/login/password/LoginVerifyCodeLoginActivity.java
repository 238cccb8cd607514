/*
 * Runs the screen where the user enters an SMS code to finish logging in, in one of two modes
 * chosen by the isRiskControlLogin extra. One of the two startCodeLogin overloads puts the extras,
 * and initData reads them back. The mode flag then sends both resending (sendVerifyCode) and
 * checking (verifyCode) either to LoginHelper's risk-control calls or to signed POSTs against the
 * shop gateway. Errors from either kind of call appear in the hint view under the input and as a
 * toast. A successful ordinary check records the phone in UserSession and passes the response to
 * the inherited handleUserLoginResult. The back key and the title-bar back button both open a
 * confirmation dialog before the screen closes.
 */
package com.dortemex.android.business.login.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.LoginBaseActivity;
import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.widget.CountDownButton;
import com.dortemex.android.platform.widget.group.inputview.VerificationCodeInput;
import com.dortemex.android.platform.widget.group.inputview.VerifyCodeInputListener;

import app.login.LoginSessionInfo;

import java.util.Map;

public class LoginVerifyCodeLoginActivity extends LoginBaseActivity {

    private CountDownButton countDownButton;
    private TextView byMessageView;
    private TextView titleHintView;
    private VerificationCodeInput codeInput;
    private TextView verificationCodeHint;

    private String phone;
    /**
     * Set once in initData from the isRiskControlLogin extra; sendVerifyCode and verifyCode both
     * branch on it.
     */
    private boolean riskControlLogin;
    /**
     * Only the risk-control starter sets this; it is passed unchanged to LoginHelper.
     */
    private String riskControlNo;
    /**
     * Both requests send 86 when this is null or empty.
     */
    private String mobileArea;
    //二步验证安全码
    private String twoFactorSecret;

    @Override
    public int getLayoutId() {
        return R.layout.login_input_sms_code_layout;
    }

    @Override
    public void initData() {
        // This writes to titleHintView and byMessageView, so it needs initViews to have assigned
        // them first.
        Intent intent = getIntent();
        currentLoginUser = intent.getStringExtra("loginName");
        phone = intent.getStringExtra("phone");
        // Reads through getExtras(), which needs the intent to carry extras, as both starters do;
        // the risk-control starter puts no mobileArea, so the empty default applies there.
        mobileArea = getIntent().getExtras().getString("mobileArea", "");
        twoFactorSecret = intent.getStringExtra("twoFactorSecret");

        riskControlNo = intent.getStringExtra("riskControlNo");
        // The ordinary starter never puts this extra, so it is false on that path.
        riskControlLogin = intent.getBooleanExtra("isRiskControlLogin", false);
        if (riskControlLogin) {
            titleHintView.setText("");
        } else {
            titleHintView.setText(getString(R.string.login_by_message));
        }

        // The phone is formatted into the string resource, and the result is rendered as HTML.
        byMessageView.setText(Html.fromHtml(getString(R.string.login_send_sms_code_hint, phone)));

        // Starts the resend countdown as soon as the screen opens; this screen sends no code until
        // the button is clicked.
        countDownButton.startCountDown();

        loadHistoryLoginUsers();
    }

    @Override
    public void initViews(Context context, View contentView) {
        initTitleBar();
        titleHintView = findViewById(R.id.tv_title_hint);
        byMessageView = findViewById(R.id.tv_by_message);
        codeInput = findViewById(R.id.et_verification_code);
        countDownButton = findViewById(R.id.btn_count_down);
        verificationCodeHint = findViewById(R.id.tv_verification_code_hint);
    }

    @Override
    public void bindListener() {
        // Only onComplete acts; each edit before the code is complete is ignored.
        codeInput.setChangedListener(new VerifyCodeInputListener() {
            @Override
            public void onChanged(String content) {
            }

            @Override
            public void onComplete(String content) {
                // The keyboard is hidden before the request starts, which shows a loading
                // indicator.
                hideInputWindow();

                verifyCode(content);
            }
        });

        // A click resends the code and then reports the click to the analytics click tracker.
        countDownButton.setOnClickListener(v -> {
            sendVerifyCode();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void sendVerifyCode() {
        if (riskControlLogin) {
            // The risk-control path asks LoginHelper to apply for a VERIFY_CODE check against
            // riskControlNo. Its callback mirrors the ordinary path: hide the hint on success,
            // otherwise show the message in the hint and as a toast.
            LoginHelper.getInstance().riskControlVerifyApply(LoginVerifyCodeLoginActivity.this, "VERIFY_CODE",
                    riskControlNo, "", false, new IDispatchTwoResultCallback<Boolean, String>() {
                        @Override
                        public void callback(Boolean result, String errorMessage) {
                            if (result) {
                                verificationCodeHint.setVisibility(View.GONE);
                            } else {
                                verificationCodeHint.setText(errorMessage);
                                verificationCodeHint.setVisibility(View.VISIBLE);
                                showToast(errorMessage);
                            }
                        }
                    });
            // Without this return, the ordinary SMS request would also fire for a risk-control
            // login.
            return;
        }

        // Example: mobileArea null or empty is sent as 86, while 852 is sent as is.
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", phone);
        params.put("type", "Login");
        //mobileArea为空时默认传86
        params.put("mobileArea", TextUtils.isEmpty(mobileArea) ? "86" : mobileArea);

        // Signed POST with a loading indicator and the black-box header; the hint view is cleared
        // or filled depending on the outcome.
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_send_sms_code))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.blackBoxValue)
                .sign(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        verificationCodeHint.setText(msg);
                        verificationCodeHint.setVisibility(View.VISIBLE);
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        verificationCodeHint.setVisibility(View.GONE);
                    }
                })
                .build()
                .postBody(params);
    }

    private void verifyCode(String code){
        if (riskControlLogin) {
            // The callback is null, so the risk-control result is handled inside LoginHelper and
            // nothing on this screen is updated.
            LoginHelper.getInstance().riskControlVerify(LoginVerifyCodeLoginActivity.this, "VERIFY_CODE",
                    riskControlNo, code, null);
            return;
        }

        Map<String, Object> params = new ArrayMap<>();
        params.put("code", code);
        params.put("loginName", currentLoginUser);
        // The second-step secret is added only when ObjectUtil.checkNotNull accepts it; the
        // ordinary starter may pass null.
        if (ObjectUtil.checkNotNull(twoFactorSecret)) {
            params.put("twoFactorSecret", twoFactorSecret);
        }
        //mobileArea为空时默认传86
        params.put("mobileArea", TextUtils.isEmpty(mobileArea) ? "86" : mobileArea);
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_sms_code_login))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.blackBoxValue)
                .sign(true)
                .response(new THHttpPlatFormResponse<LoginSessionInfo>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        verificationCodeHint.setText(msg);
                        verificationCodeHint.setVisibility(View.VISIBLE);
                        showToast(msg);
                    }

                    @Override
                    public void success(LoginSessionInfo response) {
                        verificationCodeHint.setVisibility(View.GONE);
                        //添加手机登录信息
                        UserSession.getInstance().setEmailAddress(phone);
                        // The phone is stored (and persisted) as the session's email address
                        // before handleUserLoginResult runs.
                        handleUserLoginResult(response);
                    }
                })
                .build()
                .postBody(params);
    }


    /**
     * The first action only closes the dialog; the second closes it and then ends the screen
     * through finishTransparent.
     */
    private void showExitConfirm() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(LoginVerifyCodeLoginActivity.this);
        builder.setTitle("")
                .setMessage("确定要返回？")
                .addAction("", (dialog, index) -> dismissDialog(dialog, index))
                .addAction("", (dialog, index) -> confirmBack(dialog, index))
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press on ACTION_DOWN so the default finish never runs; every other key
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmBack(QMUIDialog dialog, int index) {
        dialog.dismiss();
        finishTransparent();
    }

    /**
     * Static because it needs nothing from the activity; index is ignored.
     */
    private static void dismissDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    /**
     * Wraps the included title bar, shows its back button, hides the divider and tints the status
     * bar white.
     */
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);

        TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.lineView.setVisibility(View.GONE);
        titleBarViews.backContainer.setOnClickListener(v1 -> {
            showExitConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Starter for ordinary SMS login; the extra keys must match those read in initData.
     */
    public static void startCodeLogin(Activity activity, String loginName, String mobileArea, String phone, String twoFactorSecret) {
        Intent intent = new Intent(activity, LoginVerifyCodeLoginActivity.class);
        intent.putExtra("loginName", loginName);
        intent.putExtra("phone", phone);
        intent.putExtra("mobileArea", mobileArea);
        intent.putExtra("twoFactorSecret", twoFactorSecret);
        RxBaseActivity.startAlphaAnimationActivity(intent, activity);
    }

    /**
     * Starter for risk-control verification; loginName, mobileArea and twoFactorSecret are left
     * unset.
     */
    public static void startCodeLogin(Activity activity, String riskControlNo, String phone, boolean riskControlLogin) {
        Intent intent = new Intent(activity, LoginVerifyCodeLoginActivity.class);
        intent.putExtra("riskControlNo", riskControlNo);
        intent.putExtra("phone", phone);
        intent.putExtra("isRiskControlLogin", riskControlLogin);
        RxBaseActivity.startAlphaAnimationActivity(intent, activity);
    }
}
