/*
 * Runs the password login screen and the enterprise WeChat (WeWork) login entry point. Both input
 * fields revalidate on every text change and together decide whether the login button is enabled.
 * The account field has one dropdown popup that shows either the saved accounts (userList, loaded
 * in initData) or a single suggestion completing a partial "@" address to "@dortemex.cn".
 * userListShown, autoCompleteOnFocus and hasWindowFocus coordinate the dropdown click, text
 * changes and row taps. doLogin encrypts the password with a fresh UUID and sends it through
 * LoginService; the base class's saveLoginState and handleLoginUser finish a successful login.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import it.sauronsoftware.base64.Base64;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.service.LoginService;
import com.dortemex.android.business.login.login.model.LoginUserInfo;
import com.dortemex.android.business.login.password.LoginFindPasswordActivity;
import com.dortemex.android.business.login.password.LoginGetVerifyCodeActivity;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.encrypt.SignatureUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.util.AgreementUtils;
import com.dortemex.android.platform.ResultCallback;
import com.dortemex.android.platform.wework.DefaultWeWorkLogin;
import com.dortemex.android.platform.wework.WeWorkLogin;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.util.FolderUtils;
import com.dortemex.android.thbase.lanhu.util.ToastUtils;
import com.dortemex.android.thbase.lanhu.widgets.inputeditlayout.EditFocusChangedListener;
import com.dortemex.android.thbase.lanhu.widgets.inputeditlayout.InputEditLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 登录界面
 *
 */
public class LoginActivityNew extends LoginBaseActivity implements View.OnClickListener {

    private InputEditLayout accountLayout, passwordLayout;
    private PopupWindow userListPopup;
    /**
     * Tracks the arrow state set by changeListVisibility and onUserItemClick; dismissUserList
     * alone does not reset it.
     */
    private boolean userListShown = false;
    private UserListAdapter userListAdapter = null;
    private String password;
    View dropDownView;
    private String lastAccount;
    /**
     * Set when the popup holds only the domain suggestion, so the next dropdown click closes the
     * popup instead of opening the saved list.
     */
    private boolean autoCompleteOnFocus;
    protected String autoCompleteAccount;
    /**
     * Recomputed on every account text change; together with a non-empty password it enables the
     * login button.
     */
    private boolean accountValid;
    /**
     * Mirrors onWindowFocusChanged; the popup is shown only while this is true.
     */
    private boolean hasWindowFocus;

    private WeWorkLogin weWorkLogin;
    /**
     * Comes from a stored flag; doLogin clears both the field and the stored value, so the
     * automatic login runs once per setting.
     */
    private boolean testNoLogin = false;

    @Override
    public void initViews(Context context, View _rootview) {
        initTitleBar();
        accountLayout = findViewById(R.id.et_layout_account);
        passwordLayout = findViewById(R.id.et_layout_pwd);
        loginButton = findViewById(R.id.btn_login_action);
        // loadTestConfig may call doLogin at once, which reads the layouts and the button, so they
        // must be found first.
        loadTestConfig();

        weWorkLogin = new DefaultWeWorkLogin();
        // Paired with unRegister in onDestroy.
        weWorkLogin.register(this);

    }

    private void loadTestConfig() {
        testNoLogin = MmkvStore.getBoolean(this, "TEST_CONFIG_NO_LOGIN", false);
        if (testNoLogin) {//如果设置过不用登录，直接登录
            doLogin();
        }
    }

    @Override
    public void bindListener() {
        accountLayout.setEditFocusChangedListener(new EditFocusChangedListener() {
            @Override
            public void onLoseFocus() {
                // The hint and underline appear only for non-empty, invalid text; an empty field
                // stays plain.
                if (TextUtils.isEmpty(accountLayout.getText()) || accountValid) {
                    accountLayout.isShowBottomHintAndLine(false);
                } else {
                    accountLayout.isShowBottomHintAndLine(true);
                }
            }

            @Override
            public void onAfterTextChanged(String s) {
                super.onAfterTextChanged(s);
                onAccountTextChanged(s);

                if (TextUtils.isEmpty(s)) {
                    accountValid = false;
                } else {
                    // Any text starting with "dm" counts as valid without further checks, e.g.
                    // "dm1"; otherwise it must pass the phone or email check.
                    accountValid = s.startsWith("dm") || CommonUtils2.checkPhone(s) || CommonUtils2.isEmail(s);
                }
                // Both listeners apply the same rule, so the button state is correct whichever
                // field changed last.
                if (accountValid && !TextUtils.isEmpty(passwordLayout.getText())) {
                    setLoginEnabled(true);
                } else {
                    setLoginEnabled(false);
                }
            }
        });
        accountLayout.setEditDropDownListener(this::onAccountDropDownClick);
        passwordLayout.setEditFocusChangedListener(new EditFocusChangedListener() {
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

    /**
     * Three cases: an open suggestion is closed; a closed list opens the saved accounts if the
     * window has focus; an open list is closed with the caret moved to the end of the text.
     */
    private void onAccountDropDownClick(View v) {
        if (autoCompleteOnFocus) {
            accountLayout.requestFocus();
            accountLayout.getEditText().setSelection(accountLayout.getText().length());
            dismissUserList();
            autoCompleteOnFocus = false;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!userListShown) {
            if (getFocus()) {
                showUserList(userList);
            }
        } else {
            accountLayout.requestFocus();
            accountLayout.getEditText().setSelection(accountLayout.getText().length());
            dismissUserList();
        }
        // Flips the arrow and the userListShown state after the popup has been opened or closed.
        changeListVisibility();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (passwordLayout != null) {
            // A reused screen starts with an empty password; the test flag is checked again
            // because it may have been set since.
            passwordLayout.setText("");
        }
        loadTestConfig();

        super.onNewIntent(intent);
    }

    private void onAccountTextChanged(String accountText) {
        //如果当前账号列表是打开状态，先关闭
        if (userListShown) {
            changeListVisibility();
            dismissUserList();
        }

        //判断输入的账号是否是以 @ 开头
        if (!accountText.startsWith("@")) {
            // 如果输入的账号包含 @ 且不含 @dortemex.cn，提示补全为 xxx@dortemex.cn
            if (accountText.contains("@") && !accountText.contains("@dortemex.cn")) {
                AppLog.e("login", "contains@  =  userList" + userList.toString());
                AppLog.e("login", "!tempUser.startsWith(\"@\")");
                // This is always true here, because the enclosing condition already excludes
                // "@dortemex.cn".
                boolean isAutoComplete = !accountText.contains("@dortemex.cn");
                AppLog.e("login", "userList ================ " + userList.toString() + "isAutoComplete = " + isAutoComplete);
                if (isAutoComplete) {
                    autoCompleteAccount = accountLayout.getText().split("@")[0] + "@dortemex.cn";
                    List<String> autoLists = new ArrayList<>();
                    autoLists.add(autoCompleteAccount);
                    if (hasWindowFocus) {
                        autoCompleteOnFocus = true;
                        showUserList(autoLists);
                    }
                }
                // For "ab@" the split yields just ["ab"], so this block is skipped and the
                // suggestion stays open.
                if (accountText.split("@").length > 1) {
                    if ("dortemex.cn".equalsIgnoreCase(accountText.split("@")[1])) {
                        dismissUserList();
                    } else {
                        if (accountText.split("@")[1].length() < 7) {
                            // A partial domain keeps the suggestion only while it is a prefix of
                            // "dortemex.cn". "ab@tu" checks "tu" against "dortemex.cn".substring(0, 2) and
                            // updates the popup. "ab@tx" dismisses it. The check only runs for
                            // lengths under 7, so the substring never exceeds the 7 characters of
                            // "dortemex.cn".
                            if (!accountText.split("@")[1].startsWith("dortemex.cn".substring(0, accountText.split("@")[1].length()))) {
                                dismissUserList();
                            } else {
                                if (userListPopup != null) {
                                    userListPopup.update();
                                }
                            }
                        } else {
                            // A domain part of 7 or more characters that is not the full domain,
                            // such as "dortemexx", closes the suggestion.
                            dismissUserList();
                        }
                    }
                }

            } else {
                dismissUserList();
            }
        } else {  //如果@ 在开头，不提示
            dismissUserList();
        }
    }

    /**
     * The popup is created lazily on first use and reused afterwards. The data is set after
     * showing, and notifyDataSetChanged refreshes the rows. Exceptions while creating or showing
     * are printed and swallowed. userListAdapter must already exist, which initData ensures.
     */
    private void showUserList(List<String> list) {
        if (userListPopup != null) {
            try {
                userListPopup.showAsDropDown(accountLayout, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userListPopup.update();
            userListAdapter.setDataList(list);
        } else {
            try {
                createUserListPopup();
                userListPopup.showAsDropDown(accountLayout, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userListAdapter.setDataList(list);
        }
    }

    @Override
    public void onDestroy() {
        // The popup is closed and the WeWork callback unregistered before the activity is torn
        // down.
        dismissUserList();
        weWorkLogin.unRegister();
        hideSoftKeyboard();
        super.onDestroy();
    }


    /**
     * The list opens only when saved accounts exist; otherwise it always moves to the closed
     * state. While open, the delete icon is hidden; when closed, it shows only if the field has
     * text.
     */
    public void changeListVisibility() {
        //判断是否是展开状态
        if (!userListShown && userList != null && userList.size() > 0) {
            userListShown = true;
            accountLayout.setDropDownText(R.string.icon_font_arrow_up);
            accountLayout.setDeleteTextVisibility(false);
        } else {
            userListShown = false;
            accountLayout.setDropDownText(R.string.icon_font_arrow_down);
            accountLayout.requestFocus();
            //账号输入框有长度大于0
            if (accountLayout.getText().length() > 0) {
                accountLayout.setDeleteTextVisibility(true);
            } else {
                accountLayout.setDeleteTextVisibility(false);
            }
        }
    }


    private void createUserListPopup() {
        try {
            // The row layout is inflated once. The popup is built only when userListPopup is null,
            // so it has a single ListView bound to the shared adapter.
            if (dropDownView == null)
                dropDownView = getLayoutInflater().inflate(R.layout.login_user_select, null);
            userListPopup = new PopupWindow(dropDownView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            userListPopup.update();
            ListView listView = (ListView) dropDownView.findViewById(R.id.login_listview);
            listView.setAdapter(userListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissUserList() {
        // With no popup, or one already hidden, this does nothing.
        if (userListPopup != null && userListPopup.isShowing()) {
            userListPopup.dismiss();
        }
    }

    private void setLoginEnabled(boolean enable) {
        loginButton.setEnabled(enable);
    }

    /**
     * Serves both the saved-account list and the one-item suggestion; setDataList replaces the
     * whole list.
     */
    private class UserListAdapter extends BaseAdapter {
        protected List<String> dataList;

        @Override
        public int getCount() {
            // Before the first setDataList the list is null and counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int location) {
            return dataList.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView; only the account text
            // reacts to taps.
            View convertViewTmp = LayoutInflater.from(LoginActivityNew.this).inflate(R.layout.login_userlist_item, null);
            final TextView tvAccount = convertViewTmp.findViewById(R.id.tv_account);
            final ImageView iv_delete = convertViewTmp.findViewById(R.id.iv_delete);
            tvAccount.setText(dataList.get(position));
            tvAccount.setOnClickListener(view -> onUserItemClick(position, view));
            return convertViewTmp;
        }

        private void onUserItemClick(int position, View view) {
            //如果点选的不是上次登录的账户，清除密码
            lastAccount = TextUtils.isEmpty(accountLayout.getText()) ? null : accountLayout.getText();
            if (lastAccount != null) {
                AppLog.e("userList=== " + dataList.toString());

                if (!lastAccount.equals(dataList.get(position))) {
                    passwordLayout.setText("");
                }
            }
            accountLayout.setText(dataList.get(position));
            // changeListVisibility would request focus for the account field again, so the closed
            // state is set directly here, leaving both fields unfocused.
            accountLayout.clearFocus();
            passwordLayout.clearFocus();
            passwordLayout.setFocusable(true);
            passwordLayout.setFocusableInTouchMode(true);
            userListShown = false;
            accountLayout.setDropDownText(R.string.icon_font_arrow_down);
            dismissUserList();
        }

        public void setDataList(List<String> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }


    /**
     * 初始化数据
     *
     */
    @Override
    public void initData() {
        //删除六个月以前的缓存文件夹
        FolderUtils.deleteSixMonthsBeforeFolders(this);
        // The saved accounts are loaded first; the adapter gets its rows only when showUserList
        // passes a list.
        loadUserList();
        userListAdapter = new UserListAdapter();
    }

    private void doLogin() {
        // The test branch uses fixed credentials and clears the stored flag at once, so a later
        // launch does not log in automatically again.
        if (testNoLogin) {
            account = "13000000000";
            password = "YOUR_TEST_PASSWORD";
            MmkvStore.setBoolean(this, "TEST_CONFIG_NO_LOGIN", false);
            testNoLogin = false;
        } else {
            account = accountLayout.getText().trim();
            password = passwordLayout.getText().trim();
        }
        // onClick disables the button before calling this method, so every early return re-enables
        // it.
        if (TextUtils.isEmpty(account)) {
            showToast("请输入您的手机号");
            loginButton.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入您的密码");
            loginButton.setEnabled(true);
            return;
        }
        CurrentLoginInfo.getInstance().setEmailAddress(account);
        UUID uuid = null;
        try {
            // The UUID string is trimmed by one character at each end (36 characters become 34)
            // and used as the encryption key. The result is Base64-encoded as UTF-8, and the full
            // untrimmed UUID string is sent alongside it.
            uuid = SignatureUtils.generateVer3UUID();
            String uuidStr = uuid.toString();
            uuidStr = uuidStr.substring(1, uuidStr.length() - 1);
            String encryptPassword = SignatureUtils.setEncrypt(password, uuidStr);
            encryptPassword = Base64.encode(encryptPassword, "UTF-8");
            LoginService.getInstance().doUserLogin(this, account, encryptPassword, uuid.toString(), new ResultCallback<LoginUserInfo>() {
                @Override
                public void success(LoginUserInfo result) {
                    // Saves the login state before handing the user to handleLoginUser; on success
                    // the button stays disabled.
                    saveLoginState();
                    handleLoginUser(result);
                }

                @Override
                public void failed(int code, String msg, String traceId) {
                    showToast(msg);
                    // Re-enabled so the user can retry.
                    loginButton.setEnabled(true);
                }
            });

        } catch (Exception e) {
            // Any exception from generating the UUID, encrypting, encoding or starting the request
            // ends here with this toast.
            showToast("您输入的密码不正确");
            e.printStackTrace();
            loginButton.setEnabled(true);
        }
    }

    private void initTitleBar() {
        View viewTitle = (View) findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(viewTitle);
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.rightView.setVisibility(View.GONE);
        // Back in the title bar behaves like the system back key: it routes to "/app/firstLaunch"
        // and finishes.
        titleBarHolder.backView.setOnClickListener(this::onTitleBackClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onTitleBackClick(View v) {
        Router.goActivityByRouter("/app/firstLaunch");
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
    }

    public boolean getFocus() {
        return hasWindowFocus;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_find_pwd) {
            Intent intent = new Intent(this, LoginFindPasswordActivity.class);
            intent.putExtra("account", accountLayout.getText());
            startAlphaAnimationActivity(intent, this);
        } else if (id == R.id.btn_login_action) {
            // Disabled before doLogin so repeated taps cannot send a second request while one is
            // running.
            loginButton.setEnabled(false);
            doLogin();
        } else if (id == R.id.tv_login_by_message) {
            startAlphaAnimationActivity(new Intent(this, LoginGetVerifyCodeActivity.class), this);
        } else if (id == R.id.login_agreement) {
            String path = "/loginAgreement";
            // One URL built from the base class's H5 host is used for the release, work and UT
            // fields alike.
            String url = getH5Host() + "/h5/lanhu/#" + path;
            H5Config h5config = new H5Config();
            h5config.setNeedBar(false);
            h5config.setReleaseUrl(url);
            h5config.setWorkUrl(url);
            h5config.setUtUrl(url);
            h5config.setTitle("用户协议");
            Router.goActivityByRouterWithH5Config(this, Uri.parse("/common/h5"), h5config);
        } else if (id == R.id.loginPrivate) {
            AgreementUtils.jumpPrivateAgreement(this);
        } else if (id == R.id.tv_login_by_business_wx) {
            // The authorization code is exchanged for the user info. On success it goes straight
            // to handleLoginUser, without the saveLoginState call the password path makes.
            weWorkLogin.login(new WeWorkLogin.Callback() {
                @Override
                public void success(String code) {
                    showToast("授权成功");

                    LoginService.getInstance().getWeWorkUserInfo(LoginActivityNew.this, code, new ResultCallback<LoginUserInfo>() {
                        @Override
                        public void success(LoginUserInfo userInfo) {
                            handleLoginUser(userInfo);
                        }

                        @Override
                        public void failed(int code, String message, String traceId) {
                            ToastUtils.showCenterToast(LoginActivityNew.this, "登陆失败");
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
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        Router.goActivityByRouter("/app/firstLaunch");
        finishTransparent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求被取消时恢复登录按钮
        if (resultCode == 0 && requestCode == 3001) {
            try {
                loginButton.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and every event still goes to super, so taps reach their
        // views as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideInput(v, event)) {
                hideSoftKeyboard();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch with the focused EditText's rectangle in window coordinates. The
     * comparisons are strict, so a touch exactly on an edge counts as outside: with left 0 and
     * width 100, x = 100 is outside. If the focus is not an EditText, this returns false and the
     * keyboard stays.
     */
    private boolean isTouchOutsideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    // 隐藏键盘
    private void hideSoftKeyboard() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(view
                    .getWindowToken(), 0);
        }
    }
}
