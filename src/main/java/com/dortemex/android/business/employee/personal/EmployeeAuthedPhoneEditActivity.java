/*
 * Lets an employee replace their phone number through a captcha, an SMS code and an ID number
 * check. onCreate reads the old number and employee key from the intent, wires four text watchers
 * and fetches a captcha. The watchers enable the get-code button when a 4- or 6-character captcha
 * meets a full 13-character formatted phone, and enable the confirm button when a 4- or
 * 6-character SMS code meets an 18-character ID. A get-code tap validates the captcha, then
 * requestSmsCode sends the SMS and locks the button for 60 seconds. Confirm checks the SMS code,
 * then submitPhoneChange posts the change and routes to login, with captchaKey, newPhone and
 * smsVerified carrying state between these server calls.
 */
package com.dortemex.android.business.employee.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.HashMap;
import java.util.Map;

public class EmployeeAuthedPhoneEditActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    /**
     * Phone number from the "phone" extra, defaulting to an empty string; a get-code tap stops
     * with a toast when the new number equals it.
     */
    private String oldPhone;
    /**
     * Employee key from the "employeePKID" extra, 0 when absent, sent as employeeId when the
     * change is submitted.
     */
    private int employeeId;

    private TitleBarViews titleBar;

    AppCompatButton confirmButton;
    LinearLayout remindLayout;
    TextView getCodeButton;
    TextView remindText;
    ClearEditText verificationCodeInput;
    ClearEditText phoneInput;
    ClearEditText smsCodeInput;
    ClearEditText idCardInput;
    ImageView captchaImage;

    /**
     * Key returned together with the latest captcha image by loadCaptcha; validateCaptcha sends it
     * with the typed code, so it has to belong to the image currently shown.
     */
    private String captchaKey;
    /**
     * Digits-only number captured on each get-code tap; the SMS request, the SMS check and the
     * final submit all reuse it, so later edits to the phone field are not sent until get-code is
     * tapped again.
     */
    private String newPhone;
    /**
     * Set once the server accepts the SMS code and cleared on every get-code tap, so a confirm
     * retried after a failed submit skips re-checking the same code.
     */
    private boolean smsVerified;
    private SmsCountDownTimer smsCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_shop_employee_phone_edit_authed);
            oldPhone = getIntent().getExtras().getString("phone", "");
            employeeId = getIntent().getIntExtra("employeePKID", 0);
            initTitleBar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish callbacks, which would otherwise keep
        // updating this activity's views after it is destroyed.
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleView);
        titleBar.titleView.setText("修改手机号");
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(view -> {
            finishTransparent(); SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        remindLayout = findViewById(R.id.ll_remind);
        verificationCodeInput = findViewById(R.id.et_verification_code);
        phoneInput = findViewById(R.id.et_phone);
        captchaImage = findViewById(R.id.iv_show_validate);
        smsCodeInput = findViewById(R.id.et_msg_code);
        idCardInput = findViewById(R.id.et_idCard);
        captchaImage = findViewById(R.id.iv_show_validate);
        getCodeButton = findViewById(R.id.btn_getCode);
        remindText = findViewById(R.id.tv_remind);
        confirmButton = findViewById(R.id.btn_confirm);

        verificationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 13 characters is 11 digits plus the two spaces added by the phone formatter.
                // Like the phone watcher, this watcher accepts a 4- or 6-character captcha.
                if ((s.length() == 4 || s.length() == 6) && phoneInput.getText().length() == 13)
                    getCodeButton.setEnabled(true);
                else
                    getCodeButton.setEnabled(false);
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Formats the input as "xxx xxxx xxxx" while typing and keeps the cursor in place
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text needs no formatting; returning here also keeps the else branch below
                // from reading the last character of an empty sequence.
                if (s == null || s.length() == 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces are kept only at indices 3 and 8, the separator slots; a space
                    // anywhere else, such as one shifted by an edit, is dropped and put back where
                    // it belongs.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        // When the builder reaches length 4 or 9 and its last character is a
                        // digit, a space goes in before that digit, e.g. typing "1" after "138"
                        // turns "1381" into "138 1".
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            char c = s.charAt(i);
                            if (c != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // setText re-enters this watcher; on that second pass the text already equals its
                // formatted form, so this branch is skipped and the recursion ends.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor starts just after the edited character. Typing "1" after "138"
                    // gives start 3, and sb.charAt(3) is a space with before 0, so index goes from
                    // 4 to 5, after "138 1"; a delete that lands on a separator, or a
                    // one-character delete elsewhere, moves it back by one instead.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneInput.setText(sb.toString());
                    phoneInput.setSelection(index);
                } else {
                    // Unchanged text that ends in a space means the digit after a separator was
                    // just deleted: "138 1" minus "1" leaves "138 ", and the trailing space is
                    // removed, giving "138" with the cursor at the end.
                    if (s.subSequence(s.length() - 1, s.length()).toString().equals(String.valueOf(' '))) {
                        sb.deleteCharAt(s.subSequence(0, s.length() - 1).length());
                        phoneInput.setText(sb.toString());
                        phoneInput.setSelection(sb.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((verificationCodeInput.getText().length() == 4 || verificationCodeInput.getText().length() == 6) && s.length() == 13)
                    getCodeButton.setEnabled(true);
                else
                    getCodeButton.setEnabled(false);
            }
        });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher and the ID watcher below check the same pair of lengths from either
                // side, so an edit to either field updates the confirm button.
                if (s.length() == 4 || s.length() == 6) {
                    if (idCardInput.getText().length() == 18) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 18 && (smsCodeInput.getText().length() == 4 || smsCodeInput.getText().length() == 6)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        // Both buttons start disabled until the watchers see valid lengths, and the captcha is
        // fetched here so that captchaKey is set before the first validation.
        getCodeButton.setEnabled(false);
        confirmButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        loadCaptcha();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_show_validate) {
            loadCaptcha();
        } else if (i == R.id.btn_getCode) {
            // Strips the formatter's spaces, e.g. "138 1234 5678" becomes "13812345678", before
            // the format check and the comparison with the old number.
            newPhone = phoneInput.getText().toString().replace(" ", "");
            smsVerified = false;
            if (FormatUtils.checkPhone(newPhone)) {
                if (newPhone.equals(oldPhone)) {
                    showToast("新手机号与旧手机号一样，不需要修改！");
                } else {
                    validateCaptcha();
                }
            } else {
                showToast("您输入的手机号格式不符，请重新输入！");
            }
        } else if (i == R.id.btn_confirm) {
            // On success verifySmsCode calls submitPhoneChange itself, so a confirm tap that finds
            // smsVerified already set goes straight to the submit.
            if (smsVerified) {
                submitPhoneChange();
            } else {
                verifySmsCode();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void validateCaptcha() {
        JSONObject captchaJson = new JSONObject();
        captchaJson.put("code", verificationCodeInput.getText().toString());
        captchaJson.put("key", captchaKey);

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_validate))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        // On rejection a fresh captcha image and key replace the old pair, so the
                        // next attempt is checked against the new one.
                        loadCaptcha();
                        showToast(message);
                    }

                    @Override
                    public void success(String s) {
                        // The SMS request is sent only after the captcha passes, and it uses the
                        // newPhone captured by this get-code tap.
                        requestSmsCode();
                        smsCodeInput.requestFocus();
                    }
                }).build().postBody(captchaJson);
    }

    private void requestSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("userMobileNum", newPhone);
        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.API_GetSmsByPhoneNoNew);
        THHttpPlatFormRequest.builder(EmployeeAuthedPhoneEditActivity.this, api).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            public void success(String s) {
                remindText.setVisibility(View.VISIBLE);
                remindText.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.pop_enter));
                // A new 60,000 ms timer that ticks every 1,000 ms; the get-code button stays
                // disabled until onFinish re-enables it.
                smsCountDownTimer = new SmsCountDownTimer(60000, 1000);
                getCodeButton.setEnabled(false);
                smsCountDownTimer.start();
                smsCodeInput.requestFocus();
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));

    }

    private void loadCaptcha() {
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_get))
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(JSONObject t) {
                        // The key is stored even when the image field is missing, and in that case
                        // the previous bitmap stays on screen.
                        if (t != null) {
                            String base64 = t.getString("image");
                            captchaKey = t.getString("key");
                            if (base64 != null)
                                captchaImage.setImageBitmap(stringtoBitmap(base64));
                        }
                    }
                }).build().postBody();
    }

    private void verifySmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("userMobileNum", newPhone);
        params.put("msg", smsCodeInput.getText().toString());
        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.API_CheckSms);
        THHttpPlatFormRequest.builder(EmployeeAuthedPhoneEditActivity.this, api).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String data) {
                // A failed check shows the remind layout and leaves smsVerified false, so the next
                // confirm tap checks the code again.
                remindLayout.setVisibility(View.VISIBLE);
                showToast(message);
            }

            @Override
            public void success(String s) {
                smsVerified = true;
                submitPhoneChange();
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));
    }

    private void submitPhoneChange() {
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", String.valueOf(employeeId));
        IBusinessEmployeeService ibes = THServiceManager.get(IBusinessEmployeeService.class);
        // shopId is added only when the employee service is registered; otherwise the request is
        // sent without it.
        if (ibes != null)
            params.put("shopId", ibes.getShopId());
        params.put("mobile", newPhone);
        params.put("idNumber", idCardInput.getText().toString());
        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.API_EditShopEmployeeMobile);
        THHttpPlatFormRequest.builder(EmployeeAuthedPhoneEditActivity.this, api).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String data) {
                showToast(message);
            }

            @Override
            public void success(String s) {
                // After a successful change the user is routed to the login screen, and the
                // message tells them to sign in with the new number.
                ToastUtil2.getInstance().showTradeResultToast(getApplicationContext(), "手机号修改成功,\n请用新手机号重新登录!", true);
                IBusinessEmployeeService ibes = THServiceManager.get(IBusinessEmployeeService.class);
                if (ibes != null)
                    ibes.goLoginActivity(EmployeeAuthedPhoneEditActivity.this);
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));
    }

    private class SmsCountDownTimer extends CountDownTimer {
        SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the phone field and the get-code button so another code can be requested,
            // and gives the button its new label with wrap-content sizing.
            phoneInput.setClickable(true);
            phoneInput.setEnabled(true);
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
            getCodeButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division of the remaining milliseconds gives whole seconds, e.g. 42,500 ms
            // shows 42.
            getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap;
        try {
            // Malformed Base64 throws and is caught, which returns null; decodeByteArray also
            // returns null for bytes that are not an image, and the captcha view then shows no
            // bitmap.
            byte[] byteArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
