/*
 * Reuses the verify-code screen for a second login factor. A static starter packs the login name,
 * phone, secret and, in one overload, the area into the intent; initData reads them back, shows
 * the phone in a disabled field and clicks the action button at once to send the first SMS code.
 * Its bindListener replaces the parent's, so there is no phone watcher, and a click only disables
 * the button and resends. When the parent's request succeeds, navigateToCodeLogin forwards the
 * stored intent values instead of its arguments.
 */
package com.dortemex.android.business.login.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.login.R;

public class LoginGetTwoFactoryVerifyCodeActivity extends LoginGetVerifyCodeActivity {

    private String loginName;
    private String phone;
    private String twoFactorSecret;

    /**
     * Without mobileArea the extra is absent, so initData falls back to an empty string, which the
     * request turns into 86.
     */
    public static void startTwoFactoryVerifyCodeActivity(Activity fromActivity, String loginName, String phone, String twoFactorSecret) {
        Intent intent = new Intent(fromActivity, LoginGetTwoFactoryVerifyCodeActivity.class);
        intent.putExtra("loginName", loginName);
        intent.putExtra("phone", phone);
        intent.putExtra("twoFactorSecret", twoFactorSecret);
        RxBaseActivity.startAlphaAnimationActivity(intent, fromActivity);
    }

    public static void startTwoFactoryVerifyCodeActivity(Activity fromActivity, String loginName, String mobileArea, String phone, String twoFactorSecret) {
        Intent intent = new Intent(fromActivity, LoginGetTwoFactoryVerifyCodeActivity.class);
        intent.putExtra("loginName", loginName);
        intent.putExtra("phone", phone);
        intent.putExtra("twoFactorSecret", twoFactorSecret);
        intent.putExtra("mobileArea", mobileArea);
        RxBaseActivity.startAlphaAnimationActivity(intent, fromActivity);
    }

    @Override
    protected void navigateToCodeLogin(String phone, String verifyCode, String guid) {
        LoginVerifyCodeLoginActivity.startCodeLogin(
                this, this.loginName, mobileArea, this.phone, this.twoFactorSecret);
    }

    @Override
    public void bindListener() {
        actionButton.setOnClickListener(this::onResendClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_get_two_factory_sms_code_layout;
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        phoneLayout.getEditText().setEnabled(false);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        loginName = intent.getStringExtra("loginName");
        phone = intent.getStringExtra("phone");
        twoFactorSecret = intent.getStringExtra("twoFactorSecret");
        // getExtras is non-null when the screen is started through either starter, since both put
        // extras.
        mobileArea = intent.getExtras().getString("mobileArea", "");
        phoneLayout.setText(phone);
        // Triggers onResendClick, so the first code is sent as soon as the screen loads.
        actionButton.performClick();
    }

    private void onResendClick(View view) {
        setActionEnabled(false);
        requestSmsCode();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
