/*
 * Lets the user replace an authenticated employee's phone number in four server steps: an image
 * captcha check, an SMS send, an SMS check, then the change itself. onCreate reads the old phone
 * and the employee id from the Intent, builds the title bar and form, and loads a captcha whose
 * key is kept for validation. The get-code click stores the digits of the new number in newPhone,
 * which each later request sends. The confirm click either checks the SMS code or, once
 * smsVerified is set, goes straight to the change. The three loadData requests report back through
 * userDoInUI, keyed 1003, 1004 and 1005.
 */
package cn.dortemex.merchant.employee;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.base.callback.ResultCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

/**
 * 修改已认证员工的手机号
 */
public class EmployeeAuthedPhoneEditActivity extends BaseActivity implements View.OnClickListener {
    ClearEditText codeEdit, phoneEdit, msgCodeEdit, idCardEdit;
    ImageView validateImage;
    TextView getCodeButton, remindText;
    LinearLayout layoutRemind;
    AppCompatButton confirmButton;
    private String oldPhone;//原手机号
    private String newPhone;//新手机号
    /**
     * Set only after the 1005 check succeeds and cleared on each get-code click, so a retried
     * confirm skips checking the same code again.
     */
    private boolean smsVerified;//短信是否已验证
    private int employeeId;//员工Id
    /**
     * Key from the last captcha load, sent together with the typed code; replaced on every reload.
     */
    private String captchaKey;
    /**
     * Only the latest countdown is kept; onDestroy cancels it so its callbacks stop with the
     * screen.
     */
    private PhoneCountDownTimer timer;
    private MessageInboxViewHolder titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, as both setup methods look up views in this layout. An
        // exception anywhere here is only printed, and the steps after it are skipped.
        try {
            setContentView(R.layout.activity_shop_employee_phone_edit_authed);
            oldPhone = getIntent().getExtras().getString("phone", "");
            // employeeId is 0 when the extra is absent.
            employeeId = getIntent().getIntExtra("employeePKID", 0);
            requestHasGuide();
            checkGuideIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds the form views, wires the text watchers that enable the two buttons, starts both
     * buttons disabled and loads the first captcha.
     */
    private void checkGuideIfNeeded() {
        layoutRemind = findViewById(R.id.ll_remind);
        codeEdit = findViewById(R.id.et_verification_code);
        phoneEdit = findViewById(R.id.et_phone);
        validateImage = findViewById(R.id.iv_show_validate);
        msgCodeEdit = findViewById(R.id.et_msg_code);
        idCardEdit = findViewById(R.id.et_idCard);
        validateImage = findViewById(R.id.iv_show_validate);
        getCodeButton = findViewById(R.id.btn_getCode);
        remindText = findViewById(R.id.tv_remind);
        confirmButton = findViewById(R.id.btn_confirm);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 13 characters is a full number as the phone watcher formats it, 11 digits plus
                // two spaces, e.g. 138 1234 5678; this watcher requires a captcha of exactly 4
                // characters.
                if (s.length() == 4 && phoneEdit.getText().length() == 13) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text in 3-4-4 groups: spaces are kept only at indexes 3 and 8, any
                // other space is dropped, and a space is inserted before the character that makes
                // the result 4 or 9 long.
                if (null != s && 0 != s.length()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                            sb.append(s.charAt(i));
                            if (sb.length() == 4 || sb.length() == 9) {
                                if (sb.charAt(sb.length() - 1) != ' ') {
                                    sb.insert(sb.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // Typing a fourth digit turns 1381 into 138 1: start is 3 and sb.charAt(3) is
                    // a space with before 0, so the cursor goes to 3 + 1 + 1 = 5, the end. setText
                    // reruns this watcher, which then finds the text unchanged and stops.
                    if (!sb.toString().equals(s.toString())) {
                        int index = start + 1;
                        if (sb.charAt(start) == ' ') {//当光标点的后一个元素是空格时按删除键光标位置会前移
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
                        phoneEdit.setText(sb.toString());
                        phoneEdit.setSelection(index);
                    } else if (s.subSequence(s.length() - 1, s.length()).toString().equals(String.valueOf(' '))) {//末尾是空格时删掉该空格，并把光标移到最后
                        // Deleting the digit after a separator, e.g. from 138 1, leaves 138 plus a
                        // trailing space with sb equal to s; this removes index s.length() - 1,
                        // the trailing space, giving 138 with the cursor at 3.
                        sb.deleteCharAt(s.subSequence(0, s.length() - 1).length());
                        phoneEdit.setText(sb.toString());
                        phoneEdit.setSelection(sb.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks the other field, so the button state follows whichever edit
                // comes last; this one accepts a 4- or 6-character captcha.
                if ((codeEdit.getText().length() == 4 || codeEdit.getText().length() == 6) && s.length() == 13) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }


        });
        msgCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm needs a 4- or 6-character SMS code and an 18-character ID number; the ID
                // watcher below applies the same rule from its side.
                if (s.length() == 4 || s.length() == 6) {
                    if (idCardEdit.getText().length() == 18) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 18) {
                    if (msgCodeEdit.getText().length() == 4 || msgCodeEdit.getText().length() == 6) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        // Both buttons start disabled until the watchers see valid input.
        getCodeButton.setEnabled(false);
        confirmButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        validateImage.setOnClickListener(this);

        loadCaptcha();
    }

    private void requestHasGuide() {
        View headView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(headView);
        titleBar.titleText.setText("修改手机号");
        titleBar.titleText.setVisibility(View.VISIBLE);
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void loadCaptcha() {
        // Posts an empty JSON body; the response carries the captcha as Base64 image data plus the
        // key that validateCaptcha later sends.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_get), new JSONObject(), true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                String image = response.getJsonObject().optString("image");
                captchaKey = response.getJsonObject().optString("key");
                if (image != null) {
                    validateImage.setImageBitmap(stringtoBitmap(image));
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void validateCaptcha() {
        JSONObject object = new JSONObject();
        object.put("code", codeEdit.getText().toString());
        object.put("key", captchaKey);
        // Passing the captcha leads straight to the SMS send; a failure loads a fresh captcha and
        // key, so the old code cannot be retried.
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.shop_message_captcha_validate), object, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                sendSmsCode();
                msgCodeEdit.requestFocus();
            }

            @Override
            public void failed(int code, String msg) {
                loadCaptcha();
                showToast(msg);
            }
        });
    }

    /**
     * 发送短信
     */
    private void sendSmsCode() {
        RequestParams params = new RequestParams();
        // Uses newPhone as captured at the get-code click, not the field's current text; the reply
        // arrives in userDoInUI as 1003.
        params.addQueryStringParameter("userMobileNum", newPhone);
        loadData(1003, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_GetSmsByPhoneNoNew), params, true, false);
    }

    private void changePhone() {
        RequestParams params = new RequestParams();
        // Sends the stored new number, the typed ID number, the employee id from the Intent and
        // the logged-in shop id; the result returns as 1004.
        params.addQueryStringParameter("employeeId", String.valueOf(employeeId));
        params.addQueryStringParameter("shopId", LoginManager.getInstance().getShopId());
        params.addQueryStringParameter("mobile", newPhone);//传递新手机号
        params.addQueryStringParameter("idNumber", idCardEdit.getText().toString());
        loadData(1004, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_EditShopEmployeeMobile), params, true, false);
    }

    /**
     * 验证短信
     */
    private void verifySmsCode() {
        RequestParams params = new RequestParams();
        // Checks the typed SMS code against newPhone; on success userDoInUI marks it verified and
        // submits the change at once.
        params.addQueryStringParameter("userMobileNum", newPhone);
        params.addQueryStringParameter("msg", msgCodeEdit.getText().toString());
        loadData(1005, HttpRequest.HttpMethod.POST, getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_CheckSms), params, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode:
                // Removes the formatting spaces, so 138 1234 5678 becomes the 11 digits that are
                // checked and sent; smsVerified is reset because a new code will be sent.
                newPhone = phoneEdit.getText().toString().replace(" ", "");
                smsVerified = false;
                if (CommonUtils2.checkPhone(newPhone)) {
                    // An unchanged number stops here with a toast; only a different, well-formed
                    // number goes on to the captcha check.
                    if (newPhone.equals(oldPhone)) {
                        showToast("新手机号与旧手机号一样，不需要修改！");
                    } else {
                        validateCaptcha();
                    }
                } else {
                    showToast("您输入的手机号格式不符，请重新输入！");
                }
                break;
            case R.id.btn_confirm:
                // After a successful SMS check, a repeated confirm, such as after a failed change,
                // goes straight to the change request.
                if (smsVerified) {
                    changePhone();
                } else {
                    verifySmsCode();
                }
                break;
            case R.id.iv_show_validate:
                loadCaptcha();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void userDoInUI(final int id, Object extTag, final HttpRequest2 request, final BaseActivity.ResponseResult result) {
        // SMS sent: shows the reminder, disables get-code and starts a 60 s countdown that ticks
        // every second and re-enables the button at the end.
        if (id == 1003) {//短信发送结果
            dispatchResult(request, result, new ResultCallback() {
                @Override
                public void success() {
                    remindText.setVisibility(View.VISIBLE);
                    remindText.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.pop_enter));
                    getCodeButton.setEnabled(false);
                    timer = new PhoneCountDownTimer(60000, 1000);
                    timer.start();
                    msgCodeEdit.requestFocus();
                }

                @Override
                public void failed(int errorCode, String errorMsg) {
                    showToast(errorMsg);
                }
            });
        } else if (id == 1004) {//修改手机结果
            dispatchResult(request, result, new ResultCallback() {
                @Override
                public void success() {
                    ToastUtil2.getInstance().showTradeResultToast(getApplicationContext(), "手机号修改成功,\n请用新手机号重新登录!", true);
                    RouterNavigation navigation = new RouterNavigation("/login/selectUserType");
                    // NEW_TASK with CLEAR_TASK removes this activity and the rest of the back
                    // stack, so the user lands on login type selection with nothing to return to.
                    navigation.setFlag(EmployeeAuthedPhoneEditActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Router.goActivityByRouterNavigation(navigation);
                }

                @Override
                public void failed(int errorCode, String errorMsg) {
                    showToast(errorMsg);
                }
            });
        } else if (id == 1005) {//短信验证结果
            dispatchResult(request, result, new ResultCallback() {
                @Override
                public void success() {
                    // Set before the change request so that a failed change can be retried from
                    // confirm without another SMS check.
                    smsVerified = true;
                    changePhone();
                }

                @Override
                public void failed(int errorCode, String errorMsg) {
                    // The reminder layout appears only when the SMS check fails.
                    layoutRemind.setVisibility(View.VISIBLE);
                    showToast(errorMsg);
                }
            });
        }
    }

    /**
     * Decodes Base64 text into a bitmap; it returns null when decoding throws or the bytes are not
     * an image, and setImageBitmap(null) then leaves the captcha view empty.
     */
    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Drives the get-code button label during the 60 s wait after an SMS is sent.
     */
    private class PhoneCountDownTimer extends CountDownTimer {

        public PhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end, phone entry and get-code are enabled again and the label switches to the
            // retry text.
            phoneEdit.setClickable(true);
            phoneEdit.setEnabled(true);
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
            getCodeButton.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows 59 seconds.
            getCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
        }
    }
}
