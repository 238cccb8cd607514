/*
 * Drives a password-reset screen where the user enters a phone number, picks an area code,
 * requests an SMS code and types a new password twice. Each phone edit reformats the number as xxx
 * xxxx xxxx, recomputes whether sending is allowed, and recolours the submit button through
 * isInputValid, which applies the strict phone check only for area code 86. A successful SMS
 * request starts a timer countdown that keeps sending disabled until secondsLeft reaches zero;
 * countingDown, smsEnabled and secondsLeft are the shared state behind it. Submitting encrypts the
 * password with a key cut from a fresh UUID and posts it, and success reveals an overlay whose
 * button returns the number to the caller.
 */
package com.dortemex.android.business.login.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.AreaHelper;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.encrypt.SignatureUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.widget.group.inputeditlayout.EditChangedListener;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import java.util.Map;
import java.util.UUID;

import it.sauronsoftware.base64.Base64;
import kotlin.Unit;
import logging.Logger2;

/**
 * Registered under this ARouter path; the generated injector fills account from the "account"
 * extra.
 */
@Route(path = "/login/resetPwd")
public class LoginFindPasswordActivity extends RxBaseActivity {

    /**
     * Optional account handed in by the caller; initData pre-fills the phone field with it only
     * when it passes the same check used for area 86.
     */
    @Autowired()
    String account;

    /*忘记密码*/
    private InputEditLayout phoneLayout, passwordLayout, confirmPasswordLayout, codeLayout;
    private THTextButton areaButton;
    private TextView getSmsView;
    private QMUIRoundButton saveButton;
    private View resetSuccessView;
    /**
     * Submit button's background drawable, fetched on the first updateSubmitButton call and reused
     * after that.
     */
    private QMUIRoundButtonDrawable roundBackground;
    /**
     * Decides whether tapping the send-code label fires a request and which colour
     * updateSmsButtonColor gives it; starts false so nothing is sent before a valid number is
     * typed.
     */
    private boolean smsEnabled = false;
    /**
     * Seconds left in the resend countdown; reset to 60 on each successful send and decremented
     * once per timer tick.
     */
    private int secondsLeft = 60;
    /**
     * True from a successful send until the countdown reaches zero.
     */
    private boolean countingDown = false;
    /**
     * Created in initViews; a successful send registers refreshCountDown on it and onDestroy stops
     * it.
     */
    private CountDownHelper countDownTimer;
    /**
     * Current dialing code; 86 is the only value that triggers FormatUtils.checkPhone, and any
     * other area only needs a non-empty number.
     */
    private long areaCode = 86;


    // Inserts spaces after the 3rd and 7th digit (xxx xxxx xxxx)
    private String formatPhone(String phone) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            // Existing spaces are dropped unless they sit at input index 3 or 8, so an already
            // formatted string keeps its spaces and comes back unchanged, e.g. "138 1234 5678"
            // returns itself.
            if (i != 3 && i != 8 && phone.charAt(i) == ' ') {
                continue;
            }
            sb.append(phone.charAt(i));
            // When the builder reaches 4 or 9 characters with a digit last, a space goes in before
            // that digit: "1381" becomes "138 1", and "138 12345" becomes "138 1234 5".
            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                sb.insert(sb.length() - 1, ' ');
            }
        }
        return sb.toString();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so at most one toast
     * appears; with showToast false it only reports validity, which updateSubmitButton uses on
     * every edit.
     */
    private boolean isInputValid(boolean showToast) {
        if (getPhoneNumber().length() == 0) {
            if (showToast) {
                showToast("请输入手机号");
            }
            return false;
        }
        // Only area 86 gets the format check; other areas pass with any non-empty digits.
        if(areaCode == 86 && !FormatUtils.checkPhone(getPhoneNumber())){
            if (showToast){
                showToast("请输入正确的手机号");
            }
            return false;
        }
        if (codeLayout.getText().length() == 0) {
            if (showToast) {
                showToast("请输入验证码");
            }
            return false;
        }
        if (passwordLayout.getText().length() == 0 || confirmPasswordLayout.getText().length() == 0) {
            if (showToast) {
                showToast("请输入密码");
            }
            return false;
        }
        // Compares the raw texts, so a trailing space in one field counts as a mismatch.
        if (!TextUtils.equals(passwordLayout.getText(), confirmPasswordLayout.getText())) {
            if (showToast) {
                showToast("两次输入的密码不一致,请重新输入");
            }
            return false;
        }
        return true;
    }

    /**
     * Strips the display spaces added by formatPhone, giving the digits sent to the server.
     */
    private String getPhoneNumber() {
        return phoneLayout.getText().replace(" ", "");
    }

    private String getAreaCodeText() {
        return "" + areaCode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_find_back_password;
    }

    @Override
    public void initData() {
        // With isDefault true the 86L argument is ignored and AreaHelper's default area is used
        // instead.
        setArea(true, 86L);
        // Needs phoneLayout from initViews; a passed account is shown only if another area is
        // active or it passes the area-86 check.
        if (!TextUtils.isEmpty(account)) {
            if(areaCode != 86 || FormatUtils.checkPhone(account)) {
                phoneLayout.setText(formatPhone(account));
            }
        }
    }

    @Override
    public void bindListener() {
        getSmsView.setOnClickListener(clickListener);
        phoneLayout.setEditFocusChangedListener(new EditChangedListener() {
            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                // Writes back only when formatting changed the text; since formatPhone returns a
                // formatted string unchanged, the callback fired by that setText sees no change
                // and the cycle ends.
                String number = formatPhone(s);
                if (!number.equals(s)) {
                    phoneLayout.setText(number);
                }
                // Recomputed on every edit from the number's validity, unless a countdown is running.
                smsEnabled = !countingDown && (areaCode != 86 || FormatUtils.checkPhone(getPhoneNumber()));
                updateSmsButtonColor();
                updateSubmitButton();
            }
        });
        codeLayout.setEditFocusChangedListener(new EditChangedListener() {
            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                updateSubmitButton();
            }
        });
        passwordLayout.setEditFocusChangedListener(new EditChangedListener() {
            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                int len2 = confirmPasswordLayout.getText().trim().length();
                updateSubmitButton();
            }
        });
        confirmPasswordLayout.setEditFocusChangedListener(new EditChangedListener() {
            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                int len = passwordLayout.getText().trim().length();
                updateSubmitButton();
            }
        });
        // Opens the area picker; the chosen area arrives in onAreaSelected.
        areaButton.setOnClickListener(v -> {
            new AreaHelper().showSelectAreaPop(LoginFindPasswordActivity.this, this::onAreaSelected);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void initViews(Context context, View view) {
        // Created before the views so it exists for onDestroy and for the countdown started by a
        // successful send.
        countDownTimer = new CountDownHelper(this, 1000);
        initTitleBar();
        areaButton = findViewById(R.id.tv_area);
        phoneLayout = findViewById(R.id.inputPhone);
        // 13 leaves room for 11 digits plus the two spaces formatPhone inserts.
        phoneLayout.setMaxLength(13);
        phoneLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordLayout = findViewById(R.id.inputPwd);
        confirmPasswordLayout = findViewById(R.id.inputPwd2);
        codeLayout = findViewById(R.id.inputSecret);
        codeLayout.setMaxLength(4);
        codeLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        getSmsView = findViewById(R.id.tvGetSms);
        saveButton = findViewById(R.id.btSave);
        // Save, send-code and back-to-login clicks all go through the shared clickListener, which
        // branches on view id.
        saveButton.setOnClickListener(clickListener);
        resetSuccessView = findViewById(R.id.viewResetSuccess);
        ButtonBgUi backLoginButton = resetSuccessView.findViewById(R.id.btBackLogin);
        backLoginButton.setOnClickListener(clickListener);
    }

    /**
     * Callback for the area picker, returning null where Kotlin expects Unit. Changing the area
     * changes the validity rule, so the send state and submit button are recomputed here.
     */
    private Unit onAreaSelected(Long area){
        setArea(false,area);
        smsEnabled = areaCode != 86 || FormatUtils.checkPhone(getPhoneNumber());
        updateSmsButtonColor();
        updateSubmitButton();
        return null;
    }

    private void setArea(boolean isDefault, long areaCode) {
        if(isDefault){
            this.areaCode = AreaHelper.Companion.getDefaultArea();
        } else {
            this.areaCode = areaCode;
        }
        // Shows the code with a leading plus, e.g. 86 appears as "+86".
        areaButton.setButtonText("+" + this.areaCode);
    }

    private void initTitleBar() {
        View statusBarView = findViewById(R.id.statusBar);
        TextView backView = findViewById(R.id.tvBack);
        backView.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setTitleBarColor(statusBarView, R.color.th_color_white);
    }

    private void resetPassword() {
        UUID uuid = SignatureUtils.generateVer3UUID();
        // rkey drops the first and last characters of the UUID text and is the key used to encrypt
        // the password, while the full UUID text is sent as the rkey parameter.
        String rkey = uuid.toString().substring(1, uuid.toString().length() - 1);
        String password = passwordLayout.getText();
        Logger2.i("密码", "password = ******");
        // Stores the phone field text as displayed, formatting spaces included, in the user
        // session.
        UserSession.getInstance().setEmailAddress(phoneLayout.getText());
        try {
            // The encrypted password is Base64-encoded as UTF-8 before posting; any exception in
            // this block skips the request, shows a toast and reports the error to the usability
            // tracker when that service is registered.
            String enpass = SignatureUtils.setEncrypt(password, rkey);
            enpass = Base64.encode(enpass, "UTF-8");
            Map<String, Object> params = new ArrayMap<>();
            params.put("code", codeLayout.getText());
            params.put("mobile", getPhoneNumber());
            params.put("password", enpass);
            params.put("rkey", uuid.toString());
            params.put("mobileArea", TextUtils.isEmpty(getAreaCodeText()) ? "86" : getAreaCodeText());
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_reset_pwd))
                    .loading(true)
                    .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                    .sign(true)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String data) {
                            LoginFindPasswordActivity.this.showToast(message);
                        }

                        @Override
                        public void success(String response) {
                            // Reveals the overlay whose back-to-login button hands the number back
                            // to the caller.
                            resetSuccessView.setVisibility(View.VISIBLE);
                        }
                    }).build()
                    .postBody(params);
        } catch (Exception e) {
            showToast("您输入的密码不正确");
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void requestSmsCode() {
        Map<String, Object> paramMap = new ArrayMap<>();
        // Sends the digits without display spaces, with the UpdatePassword type.
        paramMap.put("mobile", phoneLayout.getText().replace(" ", ""));
        paramMap.put("type", "UpdatePassword");
        paramMap.put("mobileArea", TextUtils.isEmpty(getAreaCodeText()) ? "86" : getAreaCodeText());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_send_sms_code))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .sign(true)
                .response(new THHttpPlatFormResponse<String>() {
                    // Shows the message and re-enables sending from the number's validity.
                    @Override
                    public void failed(int code, String message, String data) {
                        LoginFindPasswordActivity.this.showToast(message);
                        smsEnabled = areaCode != 86 || FormatUtils.checkPhone(getPhoneNumber());
                        updateSmsButtonColor();
                    }

                    // Runs on each timer tick after a successful send. Example: secondsLeft 60
                    // becomes 59 on the first tick and the label shows 59s; once it reaches 0 the
                    // countdown ends, sending is re-enabled, the label resets and the timer stops.
                    private void refreshCountDown() {
                        secondsLeft--;
                        if (secondsLeft <= 0) {
                            countingDown = false;
                            smsEnabled = true;
                            getSmsView.setText("获取验证码");
                            countDownTimer.stopAll();
                        } else {
                            smsEnabled = false;
                            getSmsView.setText(String.format("获取验证码%ss", secondsLeft));
                        }
                        updateSmsButtonColor();
                    }

                    @Override
                    public void success(String response) {
                        // Restarts the countdown at 60 and registers the tick listener;
                        // countingDown keeps the phone watcher from re-enabling sending while it
                        // runs.
                        secondsLeft = 60;
                        countingDown = true;
                        countDownTimer.addTimeListener(this::refreshCountDown);
                    }
                }).build().postBody(paramMap);
    }

    private void updateSmsButtonColor() {
        if (smsEnabled) {
            getSmsView.setTextColor(ContextCompat.getColor(this, R.color.color_345DDE));
        } else {
            getSmsView.setTextColor(ContextCompat.getColor(this, R.color.color_969CA6));
        }
    }

    /**
     * Highlights the submit button when isInputValid(false) passes and greys it otherwise; the
     * button stays clickable either way, and the click handler re-validates with toasts.
     */
    private void updateSubmitButton() {
        if (roundBackground == null) {
            roundBackground = (QMUIRoundButtonDrawable) saveButton.getBackground();
        }
        if (isInputValid(false)) {
            roundBackground.setBgData(AppCompatResources.getColorStateList(this, R.color.color_345DDE));
            saveButton.setTextColor(ContextCompat.getColor(this, R.color.th_color_white));
        } else {
            roundBackground.setBgData(AppCompatResources.getColorStateList(this, R.color.th_color_F1F2F5));
            saveButton.setTextColor(ContextCompat.getColor(this, R.color.th_color_C5CAD3));
        }
    }

    private final View.OnClickListener clickListener = v -> {
        if (v.getId() == R.id.tvGetSms) {
            // Disables sending as soon as the request is queued, so repeated taps send nothing
            // until the failure callback or the end of the countdown re-enables it.
            if (smsEnabled) {
                requestSmsCode();
                smsEnabled = false;
                updateSmsButtonColor();
            }
        } else if (v.getId() == R.id.btSave) {
            // Invalid input shows a toast from the first failing check; the click is tracked here
            // because the return skips the shared tracking call at the end.
            if (!isInputValid(true)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            resetPassword();
        } else if (v.getId() == R.id.btBackLogin) {
            // Returns the digits without spaces as the account for the caller.
            Intent intent = new Intent();
            intent.putExtra("account", getPhoneNumber());
            setResult(RESULT_OK, intent);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so account is set before the base activity's
        // creation steps run.
        RouterHelper.inject(this);
        super.onCreate(savedInstanceState);
        SoftKeyboardAssist.assistActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so refreshCountDown no longer runs after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.stopAll();
        }
        super.onDestroy();
    }
}
