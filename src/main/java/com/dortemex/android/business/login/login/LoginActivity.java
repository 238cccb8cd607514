/*
 * Password login screen. It validates the account as the user types, offers a drop-down of saved
 * accounts or a suggested corp.example address, and sends an encrypted password through
 * LoginService. The login button is enabled only while the account is valid and the password is
 * non-empty, and a tap disables it until a failure path re-enables it. A successful reply either
 * opens the two-factor code screen or saves the account and finishes through onLoginSuccess, while
 * the WeWork button takes a separate authorization route. A stored test flag can trigger one
 * automatic login with fixed credentials, and the popup, its shared adapter and the window focus
 * flag must be in place before any drop-down shows.
 */
package com.dortemex.android.business.login.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.business.login.login.service.LoginService;
import com.dortemex.android.business.login.login.wework.WeWorkLoginHelper;
import com.dortemex.android.business.login.login.model.LoginResult;
import com.dortemex.android.business.login.login.model.LoginUserInfo;
import com.dortemex.android.business.login.password.LoginFindPasswordActivity;
import com.dortemex.android.business.login.password.LoginGetTwoFactoryVerifyCodeActivity;
import com.dortemex.android.business.login.password.LoginGetVerifyCodeActivity;
import com.dortemex.android.lib.util.encrypt.SignatureUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.util.AgreementUtils;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.wework.WeWorkLogin;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditLayout;
import com.dortemex.android.platform.widget.group.inputeditlayout.InputEditListener;
import com.dortemex.android.business.base.model.H5Config;
import it.sauronsoftware.base64.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 登录界面
 */
public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {


    private InputEditLayout accountLayout;
    private InputEditLayout passwordLayout;
    /**
     * Set by the account text listener and read by both listeners and the focus-loss check to
     * decide the button state and the hint line.
     */
    private boolean accountValid;
    private PopupWindow popupWindow;
    private UserListAdapter userListAdapter = null;
    /**
     * Mirrors onWindowFocusChanged; popups are only shown while this is true.
     */
    private boolean windowFocused;
    /**
     * Whether the saved-account list is open; it drives the arrow icon and is toggled by
     * changeListVisibility.
     */
    private boolean userListShown = false;
    /**
     * True while the popup holds only the suggested corp.example address instead of the saved
     * accounts.
     */
    private boolean pendingAutoComplete;
    protected String autoCompleteAccount;
    View popupView;
    /**
     * Read from MmkvStore; when true, doLogin uses fixed credentials and then clears the stored
     * flag.
     */
    private boolean testNoLoginConfig = false;
    private String password;
    private String lastAccount;
    private WeWorkLogin weWorkLogin;


    @Override
    public void initViews(Context context, View rootView) {
        initTitleBar();
        accountLayout = findViewById(R.id.et_layout_account);
        passwordLayout = findViewById(R.id.et_layout_pwd);
        loginButton = findViewById(R.id.btn_login_action);
        // Runs after the layouts are found; in the test case doLogin uses fixed values and does
        // not read the fields.
        autoLoginIfTestConfig();
        // Registered here and unregistered in onDestroy; the same "0" value is passed to the
        // LoginService calls.
        weWorkLogin = new WeWorkLoginHelper("0");
        weWorkLogin.register(this);
    }

    /**
     * Reads the stored flag on every call and logs in at once if it is set; doLogin resets the
     * flag, so it fires only once per setting.
     */
    private void autoLoginIfTestConfig() {
        testNoLoginConfig = MmkvStore.getBoolean(this, "TEST_CONFIG_NO_LOGIN", false);
        if (testNoLoginConfig) {
            doLogin();
        }
    }

    @Override
    public void bindListener() {
        accountLayout.setEditFocusChangedListener(new InputEditListener() {
            @Override
            public void onLoseFocus() {
                // On leaving the field, the hint and line show only for non-empty text that failed
                // validation; empty text hides them.
                if (!TextUtils.isEmpty(accountLayout.getText()) && !accountValid) {
                    accountLayout.isShowBottomHintAndLine(true);
                } else {
                    accountLayout.isShowBottomHintAndLine(false);
                }
            }

            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                // The suggestion popup is updated before validity is recomputed.
                handleAccountInput(s);
                if (TextUtils.isEmpty(s)) {
                    accountValid = false;
                } else {
                    // Three forms are accepted: a "dm" prefix, a phone number or an email, as
                    // judged by CommonUtils2. Example: "dm123" is valid with no further check.
                    accountValid = s.startsWith("dm") || CommonUtils2.checkPhone(s) || CommonUtils2.isEmail(s);
                }
                // Both listeners apply the same rule, so the button follows whichever field
                // changed last.
                if (accountValid && !TextUtils.isEmpty(passwordLayout.getText())) {
                    setLoginEnabled(true);
                } else {
                    setLoginEnabled(false);
                }
            }
        });
        accountLayout.setEditDropDownListener(this::onDropDownClick);

        passwordLayout.setEditFocusChangedListener(new InputEditListener() {
            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                if (accountValid && !TextUtils.isEmpty(s)) {
                    setLoginEnabled(true);
                } else {
                    setLoginEnabled(false);
                }
            }
        });
        findViewById(R.id.tv_find_pwd).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_login_by_message).setOnClickListener(this);
        findViewById(R.id.tv_login_by_business_wx).setOnClickListener(this);
        findViewById(R.id.login_agreement).setOnClickListener(this);
        findViewById(R.id.loginPrivate).setOnClickListener(this);
    }

    private void onDropDownClick(View view) {
        // While the corp.example suggestion is showing, the arrow only closes it and returns
        // early, so changeListVisibility does not toggle the arrow state.
        if (pendingAutoComplete) {
            accountLayout.requestFocus();
            accountLayout.getEditText().setSelection(accountLayout.getText().length());
            dismissPopup();
            pendingAutoComplete = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (!userListShown) {
            // Opens the saved list only while the window has focus, since the popup is anchored to
            // the account field.
            if (getFocus()) {
                showUserList(accountList);
            }
        } else {
            accountLayout.requestFocus();
            accountLayout.getEditText().setSelection(accountLayout.getText().length());
            dismissPopup();
        }
        // Toggles the flag and icon after the popup has been shown or dismissed; with an empty
        // account list it always ends in the closed state.
        changeListVisibility();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A re-delivered intent clears any typed password and re-checks the test flag; the null
        // check covers views that were never set up.
        if (null != passwordLayout) {
            passwordLayout.setText("");
        }
        autoLoginIfTestConfig();
        super.onNewIntent(intent);
    }

    private void handleAccountInput(final String tempUser) {
        // Any typing closes an open saved-account list first.
        if (userListShown) {
            changeListVisibility();
            dismissPopup();
        }
        // Suggests a corp.example address once the text has an '@' that is not the first
        // character, unless "@corp.example" has already been typed (a case-sensitive check).
        if (!tempUser.startsWith("@") && tempUser.contains("@") && !tempUser.contains("@corp.example")) {
            LogUtils2.AppLog.e("login", "contains@  =  userList" + accountList.toString());
            LogUtils2.AppLog.e("login", "!tempUser.startsWith(\"@\")");
            boolean isAutoComplete = !tempUser.contains("@corp.example");
            LogUtils2.AppLog.e("login", "userList ================ " + accountList.toString()
                    + "isAutoComplete = " + isAutoComplete);
            autoCompleteAccount = accountLayout.getText().split("@")[0] + "@corp.example";
            List<String> userListTemp = new ArrayList<>();
            userListTemp.add(autoCompleteAccount);
            // Without window focus the suggestion is built but not shown, and the pending flag
            // keeps its old value.
            if (windowFocused) {
                pendingAutoComplete = true;
                showUserList(userListTemp);
            }
            // split drops trailing empty strings, so "li@" has one part, skips these checks and
            // leaves the popup open.
            if (tempUser.split("@").length > 1) {
                if ("corp.example".equalsIgnoreCase(tempUser.split("@")[1])) {
                    dismissPopup();
                } else {
                    // Up to six characters the domain must be a prefix of corp.example: "li@co"
                    // compares "co" with "co" and keeps the popup, "li@x" compares "x" with "c"
                    // and closes it; seven or more characters always close it.
                    if (tempUser.split("@")[1].length() < 7) {
                        if (!tempUser.split("@")[1].startsWith(
                                "corp.example".substring(0, tempUser.split("@")[1].length()))) {
                            dismissPopup();
                        } else if (null != popupWindow) {
                            popupWindow.update();
                        }
                    } else {
                        dismissPopup();
                    }
                }
            }
        } else {
            dismissPopup();
        }
    }

    private void showUserList(List<String> s) {
        // Reuses an existing popup; a failure while showing is printed and the adapter data is
        // still replaced.
        if (null != popupWindow) {
            try {
                popupWindow.showAsDropDown(accountLayout, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            popupWindow.update();
            userListAdapter.setDataList(s);
        } else {
            try {
                // First use builds the popup; initData must already have created userListAdapter
                // for the data call below to work.
                initPopupWindow();
                popupWindow.showAsDropDown(accountLayout, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userListAdapter.setDataList(s);
        }
    }

    @Override
    public void onDestroy() {
        // The popup is closed and WeWork unregistered before the base teardown runs.
        dismissPopup();
        weWorkLogin.unRegister();
        hideSoftKeyboard();
        super.onDestroy();
    }

    public void changeListVisibility() {

        // Opens only from the closed state when saved accounts exist; every other call closes the
        // list and sets the delete icon from the current text length.
        if (!userListShown && null != accountList && accountList.size() > 0) {
            userListShown = true;
            accountLayout.setDropDownText(R.string.icon_font_arrow_up);
            accountLayout.setDeleteTextVisibility(false);
        } else {
            userListShown = false;
            accountLayout.setDropDownText(R.string.icon_font_arrow_down);
            accountLayout.requestFocus();
            if (accountLayout.getText().length() > 0) {
                accountLayout.setDeleteTextVisibility(true);
            } else {

                accountLayout.setDeleteTextVisibility(false);
            }
        }
    }

    private void initPopupWindow() {
        try {
            // The inflated view is kept and reused, while a new PopupWindow wraps it on each call.
            if (null == popupView) {
                popupView = getLayoutInflater().inflate(R.layout.login_user_select, null);
            }
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.update();
            ListView listView = (ListView) popupView.findViewById(R.id.login_listview);
            // The adapter is shared across popups, so later setDataList calls show in whichever
            // window is current.
            listView.setAdapter(userListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setLoginEnabled(boolean enable) {
        loginButton.setEnabled(enable);
    }

    @Override
    public void initData() {
        // Old folders are cleared and the saved accounts loaded before the adapter is created, so
        // showUserList must not run before this.
        FileUtils2.deleteSixMonthsBeforeFolders(this);
        loadAccountList();
        userListAdapter = new UserListAdapter();
    }

    /**
     * 拼装并发送登录请求
     */
    private void doLogin() {
        // The test branch consumes the stored flag, so later logins read the fields again.
        if (testNoLoginConfig) {
            loginAccount = "10000000000";
            password = "TEST_ACCOUNT_PASSWORD";
            MmkvStore.setBoolean(this, "TEST_CONFIG_NO_LOGIN", false);
            testNoLoginConfig = false;
        } else {
            loginAccount = accountLayout.getText().trim();
            password = passwordLayout.getText().trim();
        }
        if (TextUtils.isEmpty(loginAccount)) {
            showToast("请输入您的手机号");
            // Re-enables the button that onClick disabled; the empty-password case does the same.
            loginButton.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入您的密码");
            loginButton.setEnabled(true);
            return;
        }
        // Stored before the request, whatever the outcome.
        LoginManager.getInstance().setEmailAddress(loginAccount);
        try {
            // A fresh UUID is made for each attempt; its string minus the first and last
            // characters is the IV (36 characters give 34), and the full UUID string is sent with
            // the request.
            UUID jumUID = SignatureUtils.generateVer3UUID();
            String id = jumUID.toString();
            String iv = id.substring(1, id.length() - 1);
            String string = SignatureUtils.setEncrypt(password, iv);
            // The encrypted text is Base64-encoded as UTF-8 before sending.
            String Newpassword = Base64.encode(string, "UTF-8");
            LoginService.getInstance().doUserLogin(this, "0", loginAccount, Newpassword,
                    jumUID.toString(), new ResponseCallback<LoginResult>() {
                        @Override
                        public void success(LoginResult result) {
                            if (result != null) {
                                // A non-null two-factor secret routes to the code screen without
                                // saving the account; otherwise the account is saved and login
                                // completes. A null result takes neither branch.
                                if (ObjectUtil.checkNotNull(result.getTwoFactorSecret())) {
                                    LoginUserInfo userInfo = result.getUserInfo();
                                    if (userInfo != null) {
                                        LoginGetTwoFactoryVerifyCodeActivity.startTwoFactoryVerifyCodeActivity(LoginActivity.this,
                                                userInfo.getLoginName(),
                                                userInfo.getMobile(),
                                                result.getTwoFactorSecret());
                                    }
                                } else {
                                    saveAccount();
                                    onLoginSuccess(result);
                                }
                            }
                        }

                        @Override
                        public void failed(int code, String message, String extra) {
                            // Shows the server message and allows another attempt.
                            showToast(message);
                            loginButton.setEnabled(true);
                        }
                    });
        } catch (Exception e) {
            // Any exception while encrypting or sending is reported as a wrong password.
            showToast("您输入的密码不正确");
            e.printStackTrace();
            loginButton.setEnabled(true);
        }
    }

    private void initTitleBar() {
        View barView = findViewById(R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBarViewHolder = new MessageInboxViewHolder(barView);
        // The back arrow is hidden and back is handled by onBackPressed.
        titleBarViewHolder.backView.setVisibility(View.GONE);
        setTitleBarColor(titleBarViewHolder.titleBarLayout, R.color.th_color_white);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Recorded for getFocus and handleAccountInput.
        windowFocused = hasFocus;
    }

    public boolean getFocus() {
        return windowFocused;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.tv_find_pwd) {
            // 忘记密码
            intent = new Intent(this, LoginFindPasswordActivity.class);
            // Passes the current account text as the "account" extra.
            intent.putExtra("account", accountLayout.getText());
            startAlphaAnimationActivity(intent, this);
        } else if (id == R.id.btn_login_action) {
            // 登陆按钮
            loginButton.setEnabled(false);
            // The button was disabled just above so a second tap cannot send again; only doLogin's
            // failure paths turn it back on.
            doLogin();
        } else if (id == R.id.tv_login_by_message) {
            // 使用验证码登陆
            intent = new Intent(this, LoginGetVerifyCodeActivity.class);
            startAlphaAnimationActivity(intent, this);
        } else if (id == R.id.login_agreement) {
            // The same agreement URL is used for the release, work and ut settings, shown without
            // the native bar.
            String url = getH5Host() + "/h5/lanhu/#/loginAgreement";
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(false);
            h5Config.setReleaseUrl(url);
            h5Config.setWorkUrl(url);
            h5Config.setUtUrl(url);
            h5Config.setTitle("用户协议");
            Router.goActivityByRouterWithH5Config(this,
                    Uri.parse("/common/h5"), h5Config);
        } else if (id == R.id.loginPrivate) {
            AgreementUtils.jumpPrivateAgreement(this);
        } else if (id == R.id.tv_login_by_business_wx) {
            // On authorization the returned code s is exchanged for a LoginResult; this path calls
            // onLoginSuccess without saveAccount and does not touch the login button.
            weWorkLogin.login(new WeWorkLogin.Callback() {
                @Override
                public void success(String s) {
                    showToast("授权成功");
                    LoginService.getInstance().getWeWorkUserInfo(LoginActivity.this, "0", s, new ResponseCallback<LoginResult>() {
                        @Override
                        public void success(LoginResult result) {
                            onLoginSuccess(result);
                        }

                        @Override
                        public void failed(int code, String message, String extra) {
                            ToastUtil2.getInstance().showCenterToast(LoginActivity.this, "登陆失败");
                        }
                    });
                }

                @Override
                public void fail() {
                    showToast("授权失败");
                }

                @Override
                public void cancel() {
                    showToast("取消授权");
                }
            });
        }
        // Tracks every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling.
        finishTransparent();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store picker (SELECT_STORE) re-enables the login button.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == SELECT_STORE) {
                try {
                    loginButton.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a new touch outside the focused text field hides the keyboard; the event is always
        // passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideEditText(getCurrentFocus(), event)) {
                hideSoftKeyboard();
            }
        }
        return super.dispatchTouchEvent(event);
    }


    private boolean isOutsideEditText(View view, MotionEvent event) {
        // No focused view, or a view that is not a text field, counts as inside, so nothing is
        // hidden.
        if (view == null || !(view instanceof EditText)) {
            return false;
        }
        int[] coordinates = {0, 0};
        view.getLocationInWindow(coordinates);
        int left = coordinates[0];
        int top = coordinates[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        // Strict bounds: a field at (40,100) sized 200x50 counts as inside only for 40<x<240 and
        // 100<y<150, so a touch exactly on an edge counts as outside.
        return !(event.getX() > left && event.getX() < right &&
                event.getY() > top && event.getY() < bottom);
    }

    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // Uses the focused view's window token; nothing happens without a focused view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Backs both the saved-account list and the one-item suggestion list, switched through
     * setDataList.
     */
    private class UserListAdapter extends BaseAdapter {
        protected List<String> userList;

        @Override
        public int getCount() {
            // A null list shows as empty until setDataList runs.
            return userList == null ? 0 : userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View view = LayoutInflater.from(LoginActivity.this).
                    inflate(R.layout.login_userlist_item, null);
            TextView tvAccount = (TextView) view.findViewById(R.id.tv_account);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvAccount.setText(userList.get(position));
            tvAccount.setOnClickListener(view1 -> onUserItemClick(position, view1));
            return view;
        }

        private void onUserItemClick(int position, View view) {
            // Clears the password only when the picked account differs from the typed one; an
            // empty field keeps the password.
            lastAccount = TextUtils.isEmpty(accountLayout.getText()) ? null : accountLayout.getText();
            if (null != lastAccount) {
                LogUtils2.AppLog.e("userList=== " + userList.toString());
                if (!lastAccount.equals(userList.get(position))) {
                    passwordLayout.setText("");
                }
            }
            accountLayout.setText(userList.get(position));
            accountLayout.clearFocus();
            passwordLayout.clearFocus();
            passwordLayout.setFocusable(true);
            passwordLayout.setFocusableInTouchMode(true);
            // Closes the list directly rather than through changeListVisibility, so the delete
            // icon is not updated here.
            userListShown = false;
            accountLayout.setDropDownText(R.string.icon_font_arrow_down);
            dismissPopup();
        }

        public void setDataList(List<String> tempList) {
            // Keeps the given list by reference and redraws.
            userList = tempList;
            notifyDataSetChanged();
        }
    }
}
