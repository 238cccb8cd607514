/*
 * Phone-entry screen that sends a login SMS code and then opens the code-login screen. A text
 * watcher enables the action button only for an 11-digit number that passes
 * FormatUtils.checkPhone, and shows the field's bottom hint only for an 11-digit number that fails
 * it. Clicking hides the keyboard, disables the button and posts the request; failure toasts and
 * re-enables the button, while success navigates and re-enables it. requestSmsCode,
 * setActionEnabled and navigateToCodeLogin are protected hooks that a subclass reuses or
 * overrides, and mobileArea is public so a subclass can set the area.
 */
package com.dortemex.android.business.login.password;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.login.R;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.widget.group.inputeditlayout.EditChangedListener;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import java.util.Map;

public class LoginGetVerifyCodeActivity extends RxBaseActivity {

    protected InputEditLayout phoneLayout;
    protected Button actionButton;
    /**
     * Empty or null falls back to 86 in the request; nothing in this class assigns it.
     */
    public String mobileArea;

    @Override
    public void bindListener() {
        phoneLayout.setEditFocusChangedListener(new EditChangedListener() {
            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                // Only exactly 11 characters is judged; for example, 10 digits hide the hint and
                // keep the button off.
                if (s.length() == 11) {
                    if (FormatUtils.checkPhone(s)) {
                        phoneLayout.isShowBottomHintAndLine(false);
                        setActionEnabled(true);

                    } else {
                        phoneLayout.isShowBottomHintAndLine(true);
                        setActionEnabled(false);
                    }

                } else {
                    phoneLayout.isShowBottomHintAndLine(false);
                    setActionEnabled(false);
                }
            }
        });
        actionButton.setOnClickListener(view -> {
            hideInputWindow();
            setActionEnabled(false);
            requestSmsCode();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.login_get_sms_code_layout;
    }

    @Override
    public void initViews(Context context, View view) {
        initTitleBar();
        phoneLayout = findViewById(R.id.edit_layout_phone);
        actionButton = findViewById(R.id.btn_action);
        // Matches the 11-character length the watcher requires.
        phoneLayout.setMaxLength(11);
    }

    @Override
    public void initData() {

    }

    private void initTitleBar() {
        View title = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(title);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.lineView.setVisibility(View.GONE);
        titleBarViews.backContainer.setOnClickListener(v->{
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    protected void requestSmsCode() {
        Map<String, Object> paramMap = new ArrayMap<>();
        // Trims surrounding spaces and sends the number with the Login type.
        paramMap.put("mobile", phoneLayout.getText().trim());
        paramMap.put("type", "Login");
        paramMap.put("mobileArea", TextUtils.isEmpty(mobileArea) ? "86" : mobileArea);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_send_sms_code))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .sign(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        LoginGetVerifyCodeActivity.this.showToast(message);
                        setActionEnabled(true);
                    }

                    @Override
                    public void success(String response) {
                        // Passes the phone text as both phone and verifyCode, with a null guid, to
                        // the overridable navigation hook; LoginGetTwoFactoryVerifyCodeActivity
                        // ignores these arguments.
                        navigateToCodeLogin(phoneLayout.getText(), phoneLayout.getText(), null);
                        LoginGetVerifyCodeActivity.this.setActionEnabled(true);
                    }
                }).build().postBody(paramMap);
    }

    protected void setActionEnabled(boolean enabled) {
        // Shared by the watcher, the click handler and both response paths.
        actionButton.setEnabled(enabled);
    }

    protected void navigateToCodeLogin(String phone, String verifyCode, String guid) {
        // The default hook forwards phone, mobileArea, verifyCode and guid to the code-login
        // screen in that order.
        LoginVerifyCodeLoginActivity.startCodeLogin(this, phone, mobileArea, verifyCode, guid);
    }
}
