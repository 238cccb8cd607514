/*
 * Drives one login form, either password or SMS-code mode, chosen by the arguments passed to
 * newInstance and read when the view is created. Each edit re-validates both fields, reports
 * login-button eligibility to the host callback and updates the inline error text. In password
 * mode, typing an at-sign can open a one-item completion popup, and the drop-down icon toggles a
 * popup of saved accounts supplied by the host. In SMS mode the send link posts a code request
 * and, on success, runs a countdown that keeps resending blocked until it reaches zero. The host
 * callback is held weakly and must be set with setILogin before the view is created so that saved
 * accounts load.
 */
package com.dortemex.android.business.login.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.tuhuutils.AreaHelper;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.adapter.LoginInputAccountAdapter;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.widget.group.inputeditlayout.EditChangedListener;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;

import logincontract.LoginFragmentCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class LoginFragment extends BaseFragment2 {
    private InputEditLayout accountInput;
    private InputEditLayout secretInput;
    private TextView getSmsText;
    private TextView forgetPwdText;
    private View rootView;

    private CountDownHelper countDownTimer;

    /**
     * Replaced in onCreateView by the "loginType" argument whenever arguments are present.
     */
    private String loginType = LOGIN_TYPE_PASSWORD;
    /**
     * The value "0" in password mode selects email-account login: free-text input, an email hint
     * and a hidden forgot-password link.
     */
    private String userType;
    //验证码是否可以发送
    private boolean canSendSms = false;
    //短信验证码倒计时秒数
    private int secondLeft = 60;
    //短信验证码倒计时是否进行中
    private boolean countingDown = false;
    //中间线
    private View popupLineView;
    /**
     * Created lazily once and shared by the saved-account list and the email completion; each
     * showing replaces its data.
     */
    private LoginInputAccountAdapter accountAdapter = null;

    /**
     * True while the account drop-down is in its open state; changeListVisibility flips it, and an
     * item click resets it.
     */
    private boolean isUp;//是否展开展开
    private TextView accountErrorText, secretErrorText;
    /**
     * Taken from the host in onCreateView; while null, changeListVisibility never opens the list.
     * In password mode its last entry prefills the account field.
     */
    private List<String> accountList;
    private View popupView;

    private THTextButton areaButton;
    /**
     * initView replaces this with the default area before any use; it decides phone validation and
     * fills the mobileArea request field.
     */
    private long areaCode = 86;


    /**
     * Arguments go into the bundle so they survive fragment recreation; onCreateView reads them
     * back.
     */
    public static LoginFragment newInstance(String loginType, String userType) {
        Bundle bundle = new Bundle();
        bundle.putString("loginType", loginType);
        bundle.putString("userType", userType);
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            loginType = getArguments().getString("loginType");
            userType = getArguments().getString("userType");
        }
        // The root view is inflated once and reused if the view is created again. initView looks
        // up tvGetSms only in SMS mode and tvForgetPass only otherwise, matching the layout chosen
        // here.
        if (rootView == null) {
            if (TextUtils.equals(loginType, LOGIN_TYPE_SMS)) {
                rootView = inflater.inflate(R.layout.login_layout_sms_login, null);

            } else {
                rootView = inflater.inflate(R.layout.login_layout_password_login, null);
            }
        }
        // Each tick is delivered through a listener added after a successful send; onDestroy stops
        // it.
        countDownTimer = new CountDownHelper(activity, 1000);
        // Saved accounts are read only here, so a callback set later never fills the drop-down.
        if (ref != null && ref.get() != null) {
            accountList = ref.get().getAccountList();
        }
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stopping the ticks and dismissing the popup keeps later callbacks from touching this
        // fragment's views after destroy.
        if (countDownTimer != null)
            countDownTimer.stopAll();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Holds the latest completion: the text before the first at-sign plus the fixed mail suffix.
     */
    protected String lessPastfix;
    /**
     * Weak, so every use checks both the reference and its target before calling the host.
     */
    private WeakReference<LoginFragmentCallback> ref;

    ///是否有邮箱输入内容
    private boolean flag;

    public void setILogin(LoginFragmentCallback loginI) {
        this.ref = new WeakReference<>(loginI);
    }

    private void initView() {
        popupLineView = rootView.findViewById(R.id.line1);
        forgetPwdLineView = rootView.findViewById(R.id.line3);
        accountErrorText = rootView.findViewById(R.id.tvAccountInputError);
        secretErrorText = rootView.findViewById(R.id.tvSecretInputError);

        areaButton = rootView.findViewById(R.id.tv_area);
        accountInput = (InputEditLayout) rootView.findViewById(R.id.etInputAccount);
        secretInput = (InputEditLayout) rootView.findViewById(R.id.etInputSecret);

        // With useDefault true the passed 86 is ignored and AreaHelper's default area is used.
        setArea(true, 86);
        areaButton.setOnClickListener(v -> {
            AreaHelper areaHelper = new AreaHelper();
            areaHelper.showSelectAreaPop(getActivity(), this::onAreaSelected);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // When flag is set, the icon only closes the email completion and clears flag, without
        // toggling the saved list. Otherwise it opens the saved list (only while the host reports
        // focus) or closes it, and changeListVisibility then flips the arrow state.
        accountInput.setEditDropDownListener((v) -> {
            if (flag) {
                accountInput.requestFocus();
                accountInput.getEditText().setSelection(accountInput.getText().length());
                dismissPopupWindow();
                flag = false;
                return;
            }
            if (!isUp) {
                if (ref != null && ref.get() != null && ref.get().hasFocus()) {
                    showAccountDropDown(accountList);
                }
            } else {
                accountInput.requestFocus();
                accountInput.getEditText().setSelection(accountInput.getText().length());
                dismissPopupWindow();
            }
            changeListVisibility();

        });

        // Typing updates SMS eligibility, the login button and completions, in that order. Error
        // text is only hidden while typing, because updateAccountError runs then only once the
        // input is valid; a wrong format shows when the field loses focus.
        accountInput.setEditFocusChangedListener(new EditChangedListener() {
            @Override
            public void onAfterTextChanged(String content) {
                super.onAfterTextChanged(content);
                refreshSmsEligibility();
                checkInputIsValid();
                updateAccountSuggestions();
                if (isAccountValid()) {
                    updateAccountError();
                }
            }

            @Override
            public void onLoseFocus() {
                super.onLoseFocus();
                updateAccountError();
            }
        });
        // Same pattern as the account field: the error is cleared as soon as the secret becomes
        // valid and shown only on focus loss.
        secretInput.setEditFocusChangedListener(new EditChangedListener() {
            @Override
            public void onAfterTextChanged(String content) {
                super.onAfterTextChanged(content);
                checkInputIsValid();
                if (isSecretValid()) {
                    updateSecretError();
                }

            }

            @Override
            public void onLoseFocus() {
                super.onLoseFocus();
                updateSecretError();
            }
        });
        // The account is limited to 11 numeric characters in every mode except email-account
        // password login, which keeps free text.
        if (!(TextUtils.equals(loginType, LOGIN_TYPE_PASSWORD) && TextUtils.equals(userType, "0"))) {
            accountInput.setMaxLength(11);
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (TextUtils.equals(loginType, LOGIN_TYPE_SMS)) {
            // A 4-digit limit matches isSecretValid, which requires exactly 4 characters in SMS
            // mode.
            secretInput.setMaxLength(4);
            secretInput.setInputType(InputType.TYPE_CLASS_NUMBER);

            getSmsText = (TextView) rootView.findViewById(R.id.tvGetSms);
            getSmsText.setOnClickListener(v -> {
                onSendSmsClick(v);
            });
        } else {
            forgetPwdText = (TextView) rootView.findViewById(R.id.tvForgetPass);
            forgetPwdText.setOnClickListener(v -> {
                onForgetPwdClick(v);
            });
        }

        //密码登录的时候，默认显示账号列表中最后输入那个
        if (TextUtils.equals(loginType, LOGIN_TYPE_PASSWORD) && ObjectUtil.checkNotNull(accountList)) {
            // Prefills the most recently added saved account; updateInput skips empty entries.
            updateInput(accountList.get(accountList.size()-1));
        }
        updateHintForLoginType(loginType);
    }

    //密码登录的时候支持邮箱账号
    private void updateHintForLoginType(String loginType) {
        //密码登录/验证码登录 --- 区别
        if (TextUtils.equals(loginType, LOGIN_TYPE_PASSWORD)) {
            //邮箱账号
            if (TextUtils.equals(userType, "0")){
                // forgetPwdText and forgetPwdLineView exist only in the password layout, and only
                // password login reaches this branch.
                accountInput.setEditHintText("示例邮箱");
                forgetPwdText.setVisibility(View.GONE);
                forgetPwdLineView.setVisibility(View.GONE);
            }else {
                accountInput.setEditHintText("输入手机号");
                forgetPwdText.setVisibility(View.VISIBLE);
                forgetPwdLineView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isAccountValid() {
        String account = getInputAccount();
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (FormatUtils.isDigit(account)) {
            if (areaCode == 86) {
                return FormatUtils.checkPhone(account);
            } else {
                return true;
            }
        } else if (TextUtils.equals(loginType, LoginFragment.LOGIN_TYPE_PASSWORD)) {
            return FormatUtils.isEmail(account);
        }

        return false;
    }

    /**
     * SMS codes must be exactly 4 characters, any non-empty password passes, and an unknown mode
     * is never valid.
     */
    private boolean isSecretValid() {
        String secret = secretInput.getText();
        if (TextUtils.isEmpty(secret)) {
            return false;
        }
        if (TextUtils.equals(loginType, LoginFragment.LOGIN_TYPE_SMS)) {
            return secret.length() == 4;
        } else if (TextUtils.equals(loginType, LoginFragment.LOGIN_TYPE_PASSWORD)) {
            return secret.length() >= 1;
        }

        return false;
    }

    /**
     * An empty field counts as no error, so clearing it hides the message; the wording depends on
     * the mode.
     */
    private void updateAccountError() {
        if (TextUtils.isEmpty(getInputAccount()) || isAccountValid()) {
            accountErrorText.setVisibility(View.GONE);
        } else {
            accountErrorText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(loginType, LoginFragment.LOGIN_TYPE_SMS)) {
                accountErrorText.setText("手机号格式错误，请重新填写");
            } else {
                accountErrorText.setText("账号格式错误，请重新填写");
            }
        }
    }

    /**
     * Mirrors updateAccountError for the secret field.
     */
    private void updateSecretError() {
        if (TextUtils.isEmpty(getInputSecret()) || isSecretValid()) {
            secretErrorText.setVisibility(View.GONE);
        } else {
            secretErrorText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(loginType, LoginFragment.LOGIN_TYPE_SMS)) {
                secretErrorText.setText("验证码输入错误，请重新填写");
            } else {
                secretErrorText.setText("密码输入错误，请重新填写");
            }
        }
    }

    /**
     * 当用户输入含@时，展示邮箱补全建议列表。
     */
    private void updateAccountSuggestions() {
        // Completion applies only to password mode, since SMS accounts are numeric.
        if (TextUtils.equals(loginType, LoginFragment.LOGIN_TYPE_SMS)) {
            return;
        }
        String input = getInputAccount();
        //邮箱补齐，弹框在展开状态，则先收起。
        if (isUp) {
            // An open saved-account list is closed first, so the completion popup replaces it
            // rather than stacking on it.
            changeListVisibility();
            dismissPopupWindow();
        }
        //首个字符不为@，且中间含有@（除首个字符）
        if (!input.startsWith("@") && input.contains("@")
                && !input.contains("@corp.example")) {
            //补全邮箱
            lessPastfix = accountInput.getText().split("@")[0] + "@corp.example";
            List<String> list = new ArrayList<>();
            list.add(lessPastfix);
            // flag records that the popup now shows the completion, so the drop-down icon closes
            // it instead of toggling the saved list.
            if (ref != null && ref.get() != null && ref.get().hasFocus()) {
                flag = true;
                showAccountDropDown(list);
            }
            //如果不满足建议列表，需主动收起弹框
            if (input.split("@").length > 1) {
                // Checks what follows the first at-sign. An exact case-insensitive match of the
                // domain closes the popup. A part shorter than 7 characters keeps it open only if
                // it is a prefix of the domain; for example, the first two letters of the domain
                // keep it, and any other two letters close it. Seven or more characters close it.
                if ("corp.example".equalsIgnoreCase(input.split("@")[1])) {
                    dismissPopupWindow();
                    //@后面长度小于7
                } else if (input.split("@")[1].length() < 7) {
                    if (!input.split("@")[1].startsWith("corp.example".substring(0, input.split("@")[1].length()))) {
                        dismissPopupWindow();
                    } else if (popupWindow != null) {
                        popupWindow.update();
                    }
                } else {
                    dismissPopupWindow();
                }
            }
        } else {
            // No suggestion when there is no at-sign, the input starts with one, or the full
            // suffix is already typed.
            dismissPopupWindow();
        }
    }

    /**
     * 根据输入判断是否可以获取短信验证码
     * 手机号格式正确可以获取
     */
    private void refreshSmsEligibility() {
        // Password layouts have no tvGetSms, so the button colour must not be touched in this
        // mode.
        if (TextUtils.equals(loginType, LoginFragment.LOGIN_TYPE_PASSWORD)) {
            return;
        }
        // A running countdown keeps sending disabled even for a valid number.
        canSendSms = !countingDown && isAccountValid();
        //设置获取短信验证码按钮颜色
        updateSmsButtonColor();
    }

    //设置获取短信验证码按钮颜色
    private void updateSmsButtonColor() {
        if (canSendSms) {
            getSmsText.setTextColor(ContextCompat.getColor(activity, R.color.color_345DDE));
        } else {
            getSmsText.setTextColor(ContextCompat.getColor(activity, R.color.color_969CA6));
        }
    }


    @SensorsDataInstrumented
    private void onSendSmsClick(View view) {
        // Sending is disabled before the response arrives so repeated taps do not send twice; the
        // failure path enables it again.
        if (canSendSms) {
            sendSmsCode();
            //发送短信验证码后恢复可发送状态置为不可发送
            canSendSms = false;
            updateSmsButtonColor();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onForgetPwdClick(View view) {
        // Forgot-password handling is left entirely to the host callback.
        if (ref != null && ref.get() != null) {
            ref.get().forgetPwd();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取短信验证码
     */
    protected void sendSmsCode() {
        // The body carries the trimmed, space-free mobile number, a fixed "Login" type and the
        // current area code as text.
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("mobile", getInputAccount());
        map.put("type", "Login");
        String mobileArea = !TextUtils.isEmpty(getSelectArea()) ?
                getSelectArea() : "86";
        map.put("mobileArea", mobileArea);
        // The URL is the shop gateway host plus a path from string resources; the request shows a
        // loading indicator, adds the configured header, is signed, and posts the map as its body.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_send_sms_code))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .sign(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String failCode) {
                        // Failure re-enables sending and restores the label; countingDown is left
                        // unchanged because no countdown was started.
                        showToast(msg);

                        // 重新设置可发送短信验证码状态
                        canSendSms = true;

                        getSmsText.setText("获取验证码");
                        // 设置获取短信验证码按钮字体颜色
                        updateSmsButtonColor();

                    }

                    @Override
                    public void success(String content) {
                        showToast("验证码已发送，请注意查收");
                        // Each success restarts the count at 60 and adds a tick listener; while
                        // countingDown is true, refreshSmsEligibility keeps sending disabled.
                        secondLeft = 60;
                        countingDown = true;
                        countDownTimer.addTimeListener(() -> {
                            onCountdownTick();
                        });
                    }

                    private void onCountdownTick() {
                        // Starting from 60, the first tick labels the link with 59s. The 60th tick
                        // reaches 0, re-enables sending, restores the label and stops the helper.
                        secondLeft--;
                        if (secondLeft <= 0) {
                            // 设置可发送短信验证码状态
                            countingDown = false;
                            canSendSms = true;
                            // 设置获取短信验证码字体为 获取验证码
                            getSmsText.setText("获取验证码");
                            // 停止倒计时
                            countDownTimer.stopAll();
                        } else {

                            // 设置不可发送短信验证码状态
                            canSendSms = false;

                            // 设置获取短信验证码字体为 获取验证码43s
                            getSmsText.setText(String.format("获取验证码%ss", secondLeft));
                        }
                        // Runs on every tick so the colour follows canSendSms in both branches.
                        updateSmsButtonColor();
                    }
                }).build().postBody(map);
    }

    /**
     * 输入账号后 邮箱账号 弹出 筛选 框
     */
    private PopupWindow popupWindow;
    //底部提示线
    private View forgetPwdLineView;

    /**
     * Opens only when accountList is non-null; otherwise any call leaves the list closed. The open
     * state hides the delete icon, and closing restores it when the field has text.
     */
    public void changeListVisibility() {
        // 切换账号下拉列表的展开状态
        if (!isUp && ObjectUtil.checkNotNull(accountList)) {
            isUp = true;
            accountInput.setDropDownText(R.string.icon_font_arrow_up);
            accountInput.setDeleteTextVisibility(false);
        } else {
            isUp = false;
            accountInput.setDropDownText(R.string.icon_font_arrow_down);
            accountInput.requestFocus();
            accountInput.setDeleteTextVisibility(accountInput.getText().length() > 0);
        }
    }

    //判断 登录按钮是否可用
    public void checkInputIsValid() {
        // Login is enabled only when both fields pass; the mode is sent along so the host can tell
        // which form reported.
        boolean loginEnable = isAccountValid() && isSecretValid();
        if (ref != null && ref.get() != null) {
            ref.get().updateLoginBtn(loginType, loginEnable);
        }

    }

    /**
     * Returns an empty string when the view is absent; otherwise trims and removes every space, so
     * " 12 34 " becomes "1234".
     */
    public String getInputAccount() {
        String text = "";
        if (accountInput != null) {
            text = accountInput.getText();
            if (text != null) {
                text = text.trim();
            }
        }
        return text != null ? text.replace(" ", "") : "";
    }

    public String getInputSecret() {
        // Needs initView to have run, since secretInput is dereferenced directly.
        return secretInput.getText().trim();
    }

    public void updateInput(String account) {
        // Empty or null accounts leave the field unchanged.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (accountInput != null) {
            accountInput.setText(account);
        }
    }

    /**
     * The popup view and adapter are reused, but each call builds a new PopupWindow. Failures are
     * printed and reported to the usability tracker when that service is registered.
     */
    private void initAccountPopup() {
        try {
            if (popupView == null) {
                popupView = getLayoutInflater().inflate(R.layout.login_layout_input_account, null);
            }
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.update();
            RecyclerView rvAccount = popupView.findViewById(R.id.rvAccount);
            rvAccount.setLayoutManager(new LinearLayoutManager(activity));
            if (accountAdapter == null) {
                accountAdapter = new LoginInputAccountAdapter();
            }
            accountAdapter.setOnItemClickListener(itemClickListener);

            rvAccount.setAdapter(accountAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }

        }
    }

    private final BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        onAccountItemClick(adapter, view, position);

    };

    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's current data, which holds either the saved accounts or the single
        // completion.
        accountInput.setText(accountAdapter.getData().get(position));
        accountInput.clearFocus();
        secretInput.clearFocus();
        // Focus is moved off the account field, and the secret field is made focusable so the user
        // can continue to it.
        secretInput.setFocusable(true);
        secretInput.setFocusableInTouchMode(true);
        // The arrow state is reset directly rather than through changeListVisibility, which would
        // request focus back on the account field.
        isUp = false;
        accountInput.setDropDownText(R.string.icon_font_arrow_down);
        dismissPopupWindow();
    }

    private void showAccountDropDown(List<String> acLists) {
        // Skipped while the activity is finishing. The window is built on first use and reused
        // afterwards; new data is set after it is shown.
        if (activity != null && !activity.isFinishing()) {
            if (popupWindow != null) {
                popupWindow.showAsDropDown(popupLineView, 0, 0);
                popupWindow.update();
            } else {
                initAccountPopup();
                popupWindow.showAsDropDown(popupLineView, 0, 0);
            }
            accountAdapter.setNewData(acLists);
        }
    }

    /**
     * activity destroy 时需要dismiss
     */
    private void dismissPopupWindow() {
        // Dismisses only a window that is showing, and only while the activity is not finishing.
        if (activity != null && !activity.isFinishing() && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows a caller-supplied message in the secret error slot; an empty message leaves the
     * current state as it is.
     */
    public void updateSecretError(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        secretErrorText.setVisibility(View.VISIBLE);
        secretErrorText.setText(message);
    }

    public String getSelectArea() {
        // Gives the area code as a decimal string, which sendSmsCode sends as mobileArea.
        return areaCode + "";
    }

    private Unit onAreaSelected(Long requestCode) {
        // 设置Area
        setArea(false, requestCode);
        // Returns null in place of Unit because the callback signature requires a return value.
        return null;
    }

    /**
     * 设置手机前缀, 如果传入true，则走默认显示逻辑, 如果传入false，则取传入参数用于显示
     *
     * @param useDefault 是否使用默认配置
     * @param area       传入参数
     */
    private void setArea(boolean useDefault, long area) {
        // useDefault true takes AreaHelper's default and ignores area; otherwise area is used.
        // Either way the button label becomes "+" followed by the code.
        if (useDefault) {
            areaCode = AreaHelper.Companion.getDefaultArea();
        } else {
            areaCode = area;
        }
        areaButton.setButtonText("+" + areaCode);
    }

    /**
     * Compared against the "loginType" argument to choose the layout, input limits and validation
     * rules.
     */
    public static final String LOGIN_TYPE_PASSWORD = "password"; // 密码登录
    public static final String LOGIN_TYPE_SMS = "sms"; // 短信登录

    public static final int REQUEST_CODE = 6780;

}
