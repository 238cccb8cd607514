/*
 * Screen for changing a technician's phone number or, in a second mode, verifying a phone number
 * by SMS code, which returns the number to the caller as the extra "value" with RESULT_OK. The
 * needPicCheck flag, read from the launching intent, picks the mode. With it set, the old number
 * and a picture captcha are shown, the get-code button checks the captcha against captchaKey
 * before an SMS is requested, and saving posts a technician update. Without it, the SMS is
 * requested at once and saving only checks the SMS code. Text watchers reformat the phone as 3-4-4
 * digits split by spaces and keep get-code and save enabled only when input lengths fit, while a
 * 60-second CodeCountDownTimer blocks asking for a new code.
 */
package com.dortemex.android.business.employee.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

/**
 * description:门店技师手机号修改
 */
@Route( path = "/tech/edit_tech_phone")



public class ShopTechPhoneEditVerifyActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    private TextView originalPhoneText;
    private LinearLayout remindLayout;
    private ClearEditText verificationCodeInput;
    private ImageView validateImage;
    private ClearEditText phoneInput;
    private ClearEditText smsCodeInput;
    private TextView getCodeButton;
    private TitleBarViews titleBar;
    /**
     * Phone number with spaces removed. The get-code click sets it, or submit does if it is still
     * empty, and it goes into every SMS and save request.
     */
    private String newPhone;
    private String originalPhone;
    /**
     * Key returned with the last captcha image. validateCaptcha sends it with the typed code, and
     * each loadCaptcha success replaces it.
     */
    private String captchaKey;
    private TextView remindText;
    /**
     * Non-null while a countdown runs, and onFinish sets it back to null; the watchers enable
     * get-code only while it is null.
     */
    CodeCountDownTimer countDownTimer;
    private LinearLayout originalPhoneLayout;
    private LinearLayout picCheckLayout;
    private TextView newPhoneText;
    /**
     * Stays 0 when neither the intent nor the employee service supplies an id.
     */
    private int techId;
    private String shopId;
    private String loginName;
    /**
     * Overwritten in onCreate from the "isNeedPicCheck" extra, which defaults to true.
     */
    private boolean needPicCheck = true;

    /***
     * 将输入电话号码格式化
     *
     * @param s 输入计算的电话号码
     * @return 格式化后的字串
     */
    private StringBuilder formatPhoneNumber(CharSequence s) {
        // Builds the spaced form of the phone. For "13812345678" the fourth digit gives "1381",
        // which becomes "138 1"; the eighth digit gives "138 12345", which becomes "138 1234 5";
        // the result is "138 1234 5678", 13 characters, the length the rest of the screen treats
        // as a complete number.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Indexes 3 and 8 are kept even when they hold a space, because those are the
            // separator places. Spaces anywhere else are dropped.
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
                // When the builder reaches length 4 or 9 and the last character is a digit, a
                // space is pushed in before that digit so it lands at index 3 or 8.
                if (sb.length() == 4 || sb.length() == 9) {
                    //添加空格
                    if (sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
        }
        return sb;
    }

    /**
     * 发送短信验证码请求
     */
    private void sendPhoneVerifyCode() {
        JSONObject object = new JSONObject();
        object.put("mobile", newPhone);
        // Asks the gateway to text a code to newPhone in the technician-edit mode. Only a success
        // starts the countdown.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_sendCodeMessage_new))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String parseMsg) {
                        showToast(message);
                    }

                    @Override
                    public void success(String s) {
                        // Get-code stays disabled until the timer's onFinish turns it back on.
                        getCodeButton.setEnabled(false);
                        // Cancelling any earlier timer before replacing the field keeps a stale
                        // onFinish from re-enabling the button during the new countdown.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CodeCountDownTimer(60 * 1000L, 1000);
                        countDownTimer.start();
                        smsCodeInput.requestFocus();
                        if (remindLayout.getVisibility() == View.VISIBLE) {
                            animateRemindOut();
                        }
                        showToast("短信验证码已发送，请查收");
                    }
                }).build().postBody(object);
    }

    /**
     * 获取图形验证码
     */
    private void loadCaptcha() {
        // Posts with no body. The reply's "image" field is a Base64 picture and its "key" field
        // pairs with it for validateCaptcha. A failure only shows a toast, leaving the old image
        // and key in place.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_get))
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int code, String message, String parseMsg) {
                        showToast(message);
                    }

                    @Override
                    public void success(JSONObject data) {
                        if (data != null) {
                            String imgUrl = data.getString("image");
                            captchaKey = data.getString("key");
                            if (imgUrl != null) {
                                // stringtoBitmap returns null when decoding fails, and a null
                                // bitmap clears the image view.
                                validateImage.setImageBitmap(stringtoBitmap(imgUrl));
                            }
                        }
                    }
                }).build().postBody();
    }

    private void animateRemindOut() {
        // The layout is set to GONE only when the animation ends, so the exit animation can play
        // while the view is still visible.
        Animation out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remindLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        remindLayout.startAnimation(out);
    }

    private boolean isPhoneFormatValid(CharSequence text) {
        // True only for exactly 11 digits. Already spaced text is 13 characters long and fails
        // here.
        if (text == null || text.length() != 11)
            return false;
        else
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isDigit(text.charAt(i))) {
                    return false;
                }
            }
        return true;
    }

    /**
     * 更新技师信息
     */
    private void submit() {
        // Once the get-code click has set newPhone, later edits to the field are not read, so the
        // number the code was sent to is the one saved.
        if (TextUtils.isEmpty(newPhone)) {
            if (phoneInput.getText() != null) {
                newPhone = phoneInput.getText().toString().replace(" ", "");
            }
        }
        // Picture-check mode saves the new number on the technician record. The other mode only
        // checks the SMS code against the number and hands the number back.
        if (needPicCheck) {
            JSONObject object = new JSONObject();
            object.put("shopID", shopId);
            object.put("pkid", techId);
            object.put("phoneNo", newPhone);
            object.put("smsCode", smsCodeInput.getText().toString());
            object.put("createdBy", loginName);
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_updateTechByIdForApp))
                    .loading(true)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String parseMsg) {
                            // These two codes get a dialog. Any other code above 10000 goes to the
                            // single-line remind bar, and lower codes get a toast.
                            if (code == 10024 || code == 10025) {
                                showMsgDialog("", message);
                            } else {
                                if (code > 10000) {
                                    remindText.setText(message);
                                    remindText.setSingleLine();
                                    showRemindBar();
                                } else {
                                    showToast(message);
                                }
                            }
                        }

                        @Override
                        public void success(String data) {
                            showToast("保存成功");
                            Intent intent = new Intent();
                            intent.putExtra("value", newPhone);
                            // The caller reads the saved number from the "value" extra.
                            setResult(RESULT_OK, intent);
                            finishTransparent();
                        }
                    }).build().postBody(object);
        } else {
            // Nothing is stored by this branch. A valid code just returns the number to the
            // caller, without the success toast.
            JSONObject object = new JSONObject();
            object.put("mobile", newPhone);
            object.put("smsCode", smsCodeInput.getText().toString());
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_checkSmsCodeForAddEmployee))
                    .loading(true)
                    .response(new THHttpPlatFormResponse<Object>() {
                        @Override
                        public void failed(int code, String message, String parseMsg) {
                            showToast(message);
                        }

                        @Override
                        public void success(Object data) {
                            Intent intent = new Intent();
                            intent.putExtra("value", newPhone);
                            setResult(RESULT_OK, intent);
                            finishTransparent();
                        }
                    }).build().postBody(object);
        }
    }

    /**
     * 短信验证码发送
     */
    private void sendAddEmployeeSmsCode() {
        // Same success handling as sendPhoneVerifyCode, but sent to the add-employee SMS endpoint.
        // It is used when needPicCheck is false.
        JSONObject object = new JSONObject();
        object.put("mobile", newPhone);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_sendSmsCodeForAddEmployee))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String parseMsg) {
                        showToast(message);
                    }

                    @Override
                    public void success(String s) {
                        getCodeButton.setEnabled(false);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CodeCountDownTimer(60 * 1000L, 1000);
                        countDownTimer.start();
                        smsCodeInput.requestFocus();
                        if (remindLayout.getVisibility() == View.VISIBLE) {
                            animateRemindOut();
                        }
                        showToast("短信验证码已发送，请查收");
                    }
                }).build().postBody(object);
    }

    private void refreshSubmitState() {
        boolean enable;
        boolean smsCodeValid = false;
        // Picture-check mode also needs a 4-character captcha. Both modes need the 13-character
        // spaced phone.
        if (needPicCheck) {
            String code = verificationCodeInput.getText().toString();
            enable = code != null && code.length() == 4 && phoneInput.getText().length() == 13;
        } else {
            enable = phoneInput.getText().length() == 13;
        }

        String smsCode = smsCodeInput.getText().toString();
        // SMS codes of either 4 or 6 characters are accepted.
        smsCodeValid = smsCode != null && (smsCode.length() == 4 || smsCode.length() == 6);

        enable = enable && smsCodeValid;
        setSubmitEnabled(enable);
    }

    private void setSubmitEnabled(boolean submitEnabled) {
        // The save action is the title bar's text view, so enabling it also switches its color
        // between the header color and gray.
        if (submitEnabled) {
            titleBar.tvText.setEnabled(true);
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            titleBar.tvText.setEnabled(false);
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_color_gray));
        }
    }

    private void showRemindBar() {
        // The layout is made visible before the enter animation starts so the animation is drawn.
        remindLayout.setVisibility(View.VISIBLE);
        Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in2);
        remindLayout.startAnimation(in);
    }

    /**
     * 图形验证码提交
     */
    private void validateCaptcha() {
        JSONObject object = new JSONObject();
        object.put("code", verificationCodeInput.getText().toString());
        object.put("key", captchaKey);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_validate))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String parseMsg) {
                        // Any failed check fetches a fresh image and key, so the next attempt uses
                        // a new captcha.
                        loadCaptcha();
                        remindText.setText(message);
                        showRemindBar();
                    }

                    @Override
                    public void success(String data) {
                        // The bar is hidden at once here. sendPhoneVerifyCode later checks its
                        // visibility before animating it out.
                        remindLayout.setVisibility(View.GONE);
                        sendPhoneVerifyCode();
                        smsCodeInput.requestFocus();
                    }
                }).build().postBody(object);
    }

    private void initTitleBar() {
        View titleReference = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleReference);
        titleBar.titleView.setText("编辑手机号");
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // Closes without calling setResult, so the caller gets no "value" extra.
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setText("保存");
        // Taps are passed to submit even while the view is disabled; a disabled view does not
        // deliver clicks.
        titleBar.tvText.setOnClickListener(v -> {
            submit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        originalPhoneText = findViewById(R.id.tv_original_phone);
        originalPhoneText.setText(originalPhone);
        remindLayout = findViewById(R.id.ll_remind);
        verificationCodeInput = findViewById(R.id.et_verification_code);
        phoneInput = findViewById(R.id.et_phone);
        validateImage = findViewById(R.id.iv_show_validate);
        smsCodeInput = findViewById(R.id.et_msg_code);
        validateImage = findViewById(R.id.iv_show_validate);
        getCodeButton = findViewById(R.id.btn_getCode);
        originalPhoneLayout = findViewById(R.id.ll_original_phone);
        picCheckLayout = findViewById(R.id.ll_pic_check);
        newPhoneText = findViewById(R.id.tv_new_phone);
        // The remind tag shows its icon through this asset font.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        TextView remindTag = findViewById(R.id.tv_remind_tag);
        remindTag.setTypeface(typeFace);
        remindText = findViewById(R.id.tv_remind);
        // Picture-check mode shows the old number and the captcha row and labels the field as the
        // new number. The other mode hides both rows.
        if (needPicCheck) {
            originalPhoneLayout.setVisibility(View.VISIBLE);
            picCheckLayout.setVisibility(View.VISIBLE);
            newPhoneText.setText("新手机号");
        } else {
            originalPhoneLayout.setVisibility(View.GONE);
            picCheckLayout.setVisibility(View.GONE);
            newPhoneText.setText("手机号");
        }

        verificationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button needs a 4-character picture code, a complete 13-character
                // phone number and no countdown running.
                if ((s.length() == 4) && (phoneInput.getText().length() == 13) && countDownTimer == null) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
                refreshSubmitState();
            }
        });


        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field needs no reformatting, and the later subSequence call would fail
                // on length 0.
                if (s == null || s.length() == 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if (sb.length() == 4 || sb.length() == 9) {
                            //添加空格
                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // The spaced form differs from what was typed, so the field is rewritten and the
                // cursor moved to the end. setText runs this watcher again, but already spaced
                // text comes out unchanged, which ends the loop.
                if (!sb.toString().equals(s.toString())) {
                    if (sb.length() > start) {
                        sb.charAt(start);
                    }
                    phoneInput.setText(sb.toString());

                    final AppCompatEditText et = phoneInput;
                    if (et != null && et.getText() != null && phoneInput.getText().toString() != null) {
                        phoneInput.setSelection(phoneInput.getText().toString().length());
                    }
                } else if (s.subSequence(s.length() - 1, s.length()).toString().equals(String.valueOf(' '))) {
                    sb.deleteCharAt(s.subSequence(0, s.length() - 1).length());
                    phoneInput.setText(sb.toString());
                    phoneInput.setSelection(sb.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //纯数字的手机号先格式化再判断长度
                String newText;
                // Text that is 11 raw digits is measured in its spaced form, so it still counts as
                // the full 13 characters.
                if (isPhoneFormatValid(s)) {
                    newText = formatPhoneNumber(s).toString();
                } else {
                    newText = s.toString();
                }
                // This repeats the captcha watcher's rule for the picture mode. The other mode
                // needs only a full phone number and no running countdown.
                if (needPicCheck) {
                    if (verificationCodeInput.getText().length() == 4 && newText.length() == 13 && countDownTimer == null) {
                        getCodeButton.setEnabled(true);
                    } else {
                        getCodeButton.setEnabled(false);
                    }
                } else {
                    if (newText.length() == 13 && countDownTimer == null) {
                        getCodeButton.setEnabled(true);
                    } else {
                        getCodeButton.setEnabled(false);
                    }
                }
                refreshSubmitState();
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
                refreshSubmitState();
            }
        });

        // Both buttons start disabled until the watchers see input of valid length.
        getCodeButton.setEnabled(false);
        setSubmitEnabled(false);
        getCodeButton.setOnClickListener(this);
        validateImage.setOnClickListener(this);
        // The first captcha image is requested here. Tapping the image calls this again through
        // onClick.
        loadCaptcha();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_show_validate) {
            loadCaptcha();
        } else if (id == R.id.btn_getCode) {
            // Spaces are stripped so that checkPhone, the comparison with the old number and the
            // request body all see plain digits.
            if (phoneInput.getText() != null) {
                newPhone = phoneInput.getText().toString().replace(" ", "");
            }
            if (needPicCheck) {
                if (FormatUtils.checkPhone(newPhone)) {
                    // A new number equal to the current one is refused locally before any captcha
                    // or SMS request.
                    if (newPhone.equals(originalPhone)) {
                        remindText.setText("新旧手机号不能相同");
                        showRemindBar();
                    } else {
                        validateCaptcha();
                    }
                } else {
                    showToast("您输入的手机号格式不符，请重新输入！");
                }
            } else {
                // Without the picture check, no local format check runs here; a malformed number
                // is left to the server's failure message.
                sendAddEmployeeSmsCode();
                smsCodeInput.requestFocus();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup is only printed, leaving the activity open with whatever views
        // were set up.
        try {
            setContentView(R.layout.activity_tech_phone_edit_verify);
            Intent intent = getIntent();
            originalPhone = intent.getStringExtra("value");
            techId = intent.getIntExtra("techId", 0);
            // The extras are read before initView because initView uses needPicCheck and
            // originalPhone.
            needPicCheck = intent.getBooleanExtra("isNeedPicCheck", true);
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            if (service != null) {
                // The employee service fills techId and the original phone only when the intent
                // lacks them. shopId and loginName come only from the service and stay null
                // without it.
                if (techId == 0) {
                    techId = service.getTechId();
                }
                if (TextUtils.isEmpty(originalPhone)) {
                    originalPhone = service.getMobile();
                }
                shopId = service.getShopId();
                loginName = service.getLoginName();
            }
            // The title bar has to exist first, because initView calls setSubmitEnabled, which
            // uses titleBar.
            initTitleBar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so its callbacks can write the activity's countDownTimer field and views.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the field lets the watchers enable get-code again.
            countDownTimer = null;
            phoneInput.setClickable(true);
            phoneInput.setEnabled(true);
            getCodeButton.setEnabled(true);
            getCodeButton.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining whole seconds. For example, 59500 ms left shows "59s".
            getCodeButton.setText((millisUntilFinished / 1000) + "s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Base64转Bitmap 验证码
     */
    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // Base64.decode throws on malformed input, and decodeByteArray returns null for bytes
            // that are not an image. Either way the method returns null.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
