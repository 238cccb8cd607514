/*
 * Verifies an employee's phone number with an SMS code, then returns RESULT_OK to the caller.
 * onCreate injects the views, sets up the title bar and fills the read-only phone field from the
 * "phone" extra; a valid 11-digit number then presses the send button in code. Send and verify
 * requests go through loadData with request codes 1000 and 1002, and userDoInUI routes each
 * response by that code. A successful send starts a 60-second SmsCountDownTimer, and canSendCode
 * blocks resending until it finishes. In test mode both network calls are skipped.
 */
package cn.dortemex.merchant.employee;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.result.RequestResult;
import com.dortemex.android.midlib.lanhu.util.ActivityTransitionUtil;
import com.dortemex.android.midlib.lanhu.util.UrlConfig;
import com.dortemex.android.thbase.lanhu.AppConfig;

import cn.dortemex.merchant.R;

/**
 * 手机验证
 *
 */
public class EmployeePhoneVerificationActivity extends BaseActivity {


    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_verification_code)
    private ClearEditText codeEdit;
    /**
     * Gates the send branch of onClick. updateSendButton sets it, a successful send clears it, and
     * the end of the countdown sets it again.
     */
    private boolean canSendCode;// 是否可以发送验证码
    @ViewInject(R.id.tv_verificationCode)
    private TextView verificationCodeButton;
    private InputMethodManager inputMethodManager;
    /**
     * Countdown for the resend button; it is cancelled before a new one starts and in onDestroy.
     */
    private SmsCountDownTimer smsCountDownTimer;
    @ViewInject(com.dortemex.mpos.R.id.view_title_bar_ref)
    private View titleBar;

    @ViewInject(com.example.lib_dialog.R.id.tv_text)
    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employeel_phone_verification);
        ViewUtils.inject(this);
        initTitleBar();
        initPhoneInput();
    }

    private void initPhoneInput() {
        // A missing extra leaves the field empty, so updateSendButton sees length 0 and does not
        // send a code.
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        phoneEdit.requestFocus();
        inputMethodManager.showSoftInput(phoneEdit, InputMethodManager.SHOW_FORCED);
        updateSendButton();
        // The number is shown for confirmation only; the field is not edited after this.
        phoneEdit.setClickable(false);
        phoneEdit.setEnabled(false);
    }

    /**
     * 输入手机号后判断是否能获取验证码
     */
    private void updateSendButton() {
        // An 11-character number always triggers performClick, so the send branch of onClick runs
        // at once. A number that fails checkPhone just gets the format toast there, since
        // canSendCode is false.
        if (phoneEdit.getText().toString().length() == 11) {
            if (CommonUtils2.checkPhone(phoneEdit.getText().toString())) {
                canSendCode = true;
                verificationCodeButton.setBackgroundResource(R.drawable.employee_verphone_btn_selector);
            } else {
                canSendCode = false;
            }
            verificationCodeButton.performClick();
        } else {
            canSendCode = false;
            verificationCodeButton.setBackgroundResource(R.drawable.shape_light_green);
        }
    }

    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleText.setVisibility(View.VISIBLE);
        titleBarHolder.titleText.setText("手机验证");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        // Leaving here sets no result, so the caller receives RESULT_CANCELED.
        titleBarHolder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputWindow();
                finish();
                ActivityTransitionUtil.finishTransparent(EmployeePhoneVerificationActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }

    /**
     * Clicks on et_phone match no case and only reach the tracking call.
     */
    @OnClick({R.id.tv_next, R.id.tv_verificationCode, R.id.et_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verificationCode:
                if (phoneEdit.getText().toString().length() < 11) {
                    showToast("请输入完整的手机号！");
                } else {
                    if (!CommonUtils2.checkPhone(phoneEdit.getText().toString())) {
                        showToast("您输入的手机号格式不符，请重新输入！");
                    } else if (canSendCode) {
                        // Test mode fills in the fixed code and puts the cursor after it instead
                        // of requesting an SMS; no countdown starts in that case.
                        if (AppConfig.isTestMode) {
                            codeEdit.setText("1234");
                            codeEdit.requestFocus();
                            codeEdit.setSelection(4);
                        } else {
                            requestSmsCode();
                        }
                    }
                }
                break;
            case R.id.tv_next:
                hideInputWindow();
                // The code only has to be at least 4 characters here; its content is checked by
                // the server, or not at all in test mode.
                if (phoneEdit.getText().toString().length() < 11) {
                    showToast("请输入完整的手机号！");
                    break;
                }
                if (codeEdit.getText().toString().length() < 4) {
                    showToast("请输入正确的验证码！");
                    break;
                }
                if (AppConfig.isTestMode) {
                    finishWithResult();
                } else {
                    verifySmsCode();
                }
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 验证验证码
     */
    private void verifySmsCode() {
        // Posts the phone number and the entered code; the response comes back to userDoInUI with
        // request code 1002.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userMobileNum", phoneEdit.getText().toString());
        params.addQueryStringParameter("msg", codeEdit.getText().toString());
        loadData(1002, HttpRequest.HttpMethod.POST,
                getApi(UrlConfig.getShopBaseUrl(), R.string.API_CheckSms),
                params, true, false);
    }

    /**
     * 请求发送短信验证码
     */
    private void requestSmsCode() {
        // Request code 1000 ties this send to the first branch of userDoInUI.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userMobileNum", phoneEdit.getText().toString());
        params.addQueryStringParameter("IsNeedCheck", "1");
        loadData(1000, HttpRequest.HttpMethod.POST,
                getApi(UrlConfig.getShopBaseUrl(), R.string.API_GetSmsByPhoneNoNew),
                params, true, false);

    }

    @Override
    public void userDoInUI(int requestCode, Object data, RequestResult response, BaseActivity.ResponseData result) {
        // Success needs both a successful request and Code 10000 in the JSON. Any other Code shows
        // the server's message, and a failed request shows a network toast.
        if (requestCode == 1000) {
            if (response.isSuccess()) {
                if (result.jsonObject.optInt("Code") == 10000) {// 返回代码为正常返回
                    tipText.setVisibility(View.VISIBLE);
                    tipText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_enter));
                    // A running countdown is cancelled before being replaced, so two timers never
                    // update the button at once.
                    if (smsCountDownTimer != null) {
                        smsCountDownTimer.cancel();
                    }
                    smsCountDownTimer = new SmsCountDownTimer(60000, 1000);
                    smsCountDownTimer.start();
                    verificationCodeButton.setBackgroundResource(R.drawable.shape_light_green);
                    // Sets the button width to the 150 dimension for the countdown text; onFinish
                    // sets it back to the 135 dimension.
                    verificationCodeButton.setLayoutParams(new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.title_height_150),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    canSendCode = false;

                    codeEdit.requestFocus();
                    inputMethodManager.showSoftInput(codeEdit, InputMethodManager.SHOW_FORCED);
                } else {
                    showToast(result.message);
                }
            } else {
                showToast("请检查您的网络后重试！");
            }
        } else if (requestCode == 1002) {
            if (response.isSuccess()) {
                if (result.jsonObject.optInt("Code") == 10000) {
                    finishWithResult();
                } else {
                    showToast(result.message);
                }
            } else {
                showToast("请检查您的网络后重试！");
            }
        }
    }

    /**
     * RESULT_OK is the only result this screen sets; every other exit leaves the default cancelled
     * result.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
        ActivityTransitionUtil.finishTransparent(this);

    }

    /**
     * 发送验证码后的倒计时timer
     *
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Allows sending again after the 60 seconds and restores the resend button's look.
         */
        @Override
        public void onFinish() {
            verificationCodeButton.setText("再次获取验证码");
            verificationCodeButton.setLayoutParams(new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.title_height_135),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            verificationCodeButton.setBackgroundResource(R.drawable.employee_verphone_btn_selector);
            canSendCode = true;
        }

        /**
         * Shows whole seconds left by integer division; for example, 59400 ms shows as 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            verificationCodeButton.setText("再次获取验证码(" + millisUntilFinished / 1000 + "秒)");

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键时关闭输入法并退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the keyboard and finishes with no result set; the key event is still
            // handed to the superclass below.
            hideInputWindow();
            finish();
            ActivityTransitionUtil.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 如果输入法处于弹出状态，使其关闭
     */
    public void hideInputWindow() {
        // Relies on inputMethodManager being set in initPhoneInput, and skips hiding when no view
        // has focus, since there is no window token to use.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops onTick and onFinish from changing the views of a
        // destroyed activity.
        super.onDestroy();
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
        hideInputWindow();
    }

}
