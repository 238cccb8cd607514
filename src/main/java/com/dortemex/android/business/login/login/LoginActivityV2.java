/*
 * Runs the login screen. It reads the user type, the allowed login kinds and an SMS-first flag
 * from the launching intent, then builds a pager of password and SMS LoginFragment pages. The
 * shared login button sends either a salted, encrypted password login through LoginHelper or a
 * posted SMS-code login. updateLoginBtn sets loginEnabled and the button colours, and the click
 * handler drops login clicks while that flag is false. loginType tracks the chosen mode and
 * decides which page receives error text after a request. WeWork authorization is registered in
 * initData and unregistered in onDestroy, and every successful login path hands its
 * LoginSessionInfo to handleUserLoginResult.
 */
package com.dortemex.android.business.login.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.fragment.LoginFragment;
import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.service.IBusinessLoginService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.dt.crash.ExceptionInfo;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.encrypt.SignatureUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.group.viewpager.WrapViewPager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;
import com.dortemex.android.platform.wework.IWeWorkAuthorization;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import it.sauronsoftware.base64.Base64;

import app.login.LoginSessionInfo;
import app.wework.WeWorkAuthConfig;
import logincontract.LoginFragmentCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 登陆界面
 */
@Route(path = "/login/login")
public class LoginActivityV2 extends LoginBaseActivity implements LoginFragmentCallback {
    /**
     * Comes from the intent extra "userType" and defaults to "1". A value of "0" switches the
     * empty-account prompt to email, shows the support alert and leaves the toggle without a click
     * listener.
     */
    private String userType;
    /**
     * Toggle between the two pages. setupPages hides it when only one page exists, and
     * bindListener skips it for user type "0".
     */
    private TextView loginTypeView;
    private TuhuIconFontTextView agreeView;
    private ConstraintLayout rootLayout;
    private WrapViewPager viewPager;
    private QMUIRoundButton doLoginButton;
    private ImageView backButton;
    /**
     * Either field stays null when the intent's loginTypes omits its kind. The three input getters
     * fall back to the SMS page when the password page is null.
     */
    private LoginFragment passwordFragment,smsFragment;
    /**
     * Only "AUTH_PWD" and "AUTH_MOBILE" are looked for. A null list, or one holding neither value,
     * yields both pages.
     */
    private ArrayList<String> loginTypes;
    /**
     * Takes effect only when both pages exist; setupPages then opens on the SMS page.
     */
    private boolean smsLoginFirst;
    /**
     * Read lazily from the login button's background and cast, so that background must be a
     * QMUIRoundButtonDrawable.
     */
    private QMUIRoundButtonDrawable roundBackground;
    /**
     * Created and registered in initData and unregistered in onDestroy. The WeWork click branch
     * uses it without a null check.
     */
    private WeWorkAuthConfig weWorkAuth;
    //当前登录方式：sms 手机验证码登录，password 密码登录
    private String loginType = "password";
    //登录按钮是否可用，控制按钮样式，点击事件拦截
    private boolean loginEnabled = false;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login_v2;
    }

    /**
     * Handles only request code 6780, the code forgetPwd sets. On RESULT_OK the "account" extra is
     * written into the password page's account input. The extras are read without a null check, so
     * an OK result must carry them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6780) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String account = bundle.getString("account");
                if(passwordFragment != null){
                    passwordFragment.updateInput(account);
                }
            }
        }
    }

    @Override
    public void initViews(final Context context, View view) {
        // An empty extra counts as missing, so userType falls back to "1".
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("userType"))) {
            userType = getIntent().getStringExtra("userType");
        } else {
            userType = "1";
        }
        // loginTypes can remain null here, which setupPages treats as "show both pages".
        if (getIntent() != null){
            loginTypes = getIntent().getStringArrayListExtra("loginTypes");
            smsLoginFirst = getIntent().getBooleanExtra("isSmsLoginFirst",false);
        }

        setTitleBarColor(findViewById(R.id.statusBar), R.color.th_color_white);
        rootLayout = findViewById(R.id.clView);
        TextView getAccountView = findViewById(R.id.loginAgreement);
        TextView getSecretView = findViewById(R.id.loginPrivate);
        TextView weWorkLogin = findViewById(R.id.tvWeWorkLogin);
        ButtonBgUi btApplyJoin = findViewById(R.id.btApplyJoin);
        // Every text link and button shares clickListener, which dispatches on view id.
        getAccountView.setOnClickListener(clickListener);
        getSecretView.setOnClickListener(clickListener);
        weWorkLogin.setOnClickListener(clickListener);
        btApplyJoin.setOnClickListener(clickListener);
        doLoginButton = findViewById(R.id.btDoLogin);
        backButton = findViewById(R.id.login_back);
        backButton.setOnClickListener(clickListener);
        agreeView = findViewById(R.id.tvAgree);

        loginTypeView = findViewById(R.id.tvLoginType);
        viewPager = findViewById(R.id.viewLogin);
        // Runs after viewPager and loginTypeView are found, because it sets the pager adapter and
        // the toggle's visibility and label.
        setupPages();
    }

    @Override
    public void initData() {
        // Fills historyLoginUsers, the list that getAccountList returns.
        loadHistoryLoginUsers();
        weWorkAuth = new WeWorkAuthConfig(userType);
        weWorkAuth.register(this);
        // A stored TEST_CONFIG_NO_LOGIN flag logs in at once with the fixed account. doLogin(true)
        // clears the flag, so it fires only once.
        if (MmkvStore.getBoolean(LoginActivityV2.this, "TEST_CONFIG_NO_LOGIN", false)) {
            doLogin(MmkvStore.getBoolean(LoginActivityV2.this, "TEST_CONFIG_NO_LOGIN", false));
        }

        // For user type "0" the toggle shows a static support alert instead of switching pages.
        if ("0".equals(userType)){
            loginTypeView.setVisibility(View.VISIBLE);
            loginTypeView.setText(R.string.login_support_alert);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindListener() {
        // Both views go to the shared clickListener. The toggle is wired only when the user type
        // is not "0".
        doLoginButton.setOnClickListener(clickListener);
        agreeView.setOnClickListener(clickListener);
        if (!"0".equals(userType)) {
            loginTypeView.setOnClickListener(clickListener);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (passwordFragment != null && smsFragment != null){
                    String passwordAccount = passwordFragment.getInputAccount();
                    String smsAccount = smsFragment.getInputAccount();
                    if(position == 0){
                        passwordFragment.checkInputIsValid();
                    }else if (position == 1){
                        if(!TextUtils.isEmpty(passwordAccount) && FormatUtils.checkPhone(passwordAccount)){
                            if(TextUtils.isEmpty(smsAccount) || !FormatUtils.checkPhone(smsAccount)){
                                smsFragment.updateInput(passwordAccount);
                            }
                        }
                        smsFragment.checkInputIsValid();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Any touch on the background hides the keyboard. Returning false lets the touch continue
        // to other handlers.
        rootLayout.setOnTouchListener((view, motionEvent) -> onRootTouch(view,motionEvent));
    }

    /**
     * Fragments and titles are added in the same order, password first. So whenever both pages
     * exist, index 0 is password and index 1 is SMS.
     */
    private void setupPages() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        if(loginTypes != null){
            //账号密码登录
            if(loginTypes.contains("AUTH_PWD")){
                titles.add("账号密码登录");
                passwordFragment = LoginFragment.newInstance("password",userType);
                passwordFragment.setILogin(this);
                fragments.add(passwordFragment);
            }
            //手机验证码登录
            if(loginTypes.contains("AUTH_MOBILE")){
                titles.add("手机验证码登录");
                smsFragment = LoginFragment.newInstance("sms",userType);
                smsFragment.setILogin(this);
                fragments.add(smsFragment);
            }
        }
        // Covers both a null loginTypes and a list with no recognised kind.
        if(fragments.size() == 0){
            titles.add("账号密码登录");
            titles.add("手机验证码登录");
            passwordFragment = LoginFragment.newInstance("password",userType);
            passwordFragment.setILogin(this);
            fragments.add(passwordFragment);
            smsFragment = LoginFragment.newInstance("sms",userType);
            smsFragment.setILogin(this);
            fragments.add(smsFragment);
        }else if(fragments.size() == 1){
            if(loginTypeView != null){
                loginTypeView.setVisibility(View.GONE);
            }
            if(passwordFragment == null){
                loginType = "sms";
            }
        }else {
            if(loginTypeView!=null){
                loginTypeView.setVisibility(View.VISIBLE);
            }
        }
        // Titles are set on the adapter after it is attached; they share the fragments' order.
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        adapter.setTitle(titles);
       // Opening on SMS also sets loginType and the toggle label, so the button and toggle start
       // in SMS mode. A lone SMS page stays at index 0 with loginType already set above.
       if(smsLoginFirst && fragments.size() > 1){
           viewPager.setCurrentItem(1);
           loginTypeView.setText(R.string.login_password_title);
           loginType = "sms";
       }else {
           viewPager.setCurrentItem(0);
       }
    }

    /**
     * Index 1, or any index when there is no password page, is read from the SMS page; otherwise
     * the password page is read. getSecretInput and getAreaCode use the same rule.
     */
    private String getAccountInput(){
        // A lone SMS page sits at index 0, which is why the null password page is also checked.
        if(viewPager.getCurrentItem() == 1 || passwordFragment == null){
            return smsFragment.getInputAccount();
        }else {
            return passwordFragment.getInputAccount();
        }
    }

    private String getSecretInput(){
        if(viewPager.getCurrentItem() == 1 || passwordFragment == null){
            return smsFragment.getInputSecret();
        }else {
            return passwordFragment.getInputSecret();
        }
    }

    private String getAreaCode(){
        if(viewPager.getCurrentItem() == 1 || passwordFragment == null){
            return smsFragment.getSelectArea();
        }else {
            return passwordFragment.getSelectArea();
        }
    }

    private boolean onRootTouch(View v, MotionEvent event) {
        // The focus check keeps hideInputWindow from running when no view holds focus.
        if (getCurrentFocus() != null) {
            hideInputWindow();
        }
        return false;
    }

    /**
     * One listener serves every clickable view. Branches fall through to trackViewOnClick at the
     * end, and the branches that return early call it themselves, so each click is tracked once.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.login_back) {
                finish();
                UiHelper.alphaFinishTransparent(LoginActivityV2.this);
            } else if (v.getId() == R.id.tvAgree) {

            } else if (v.getId() == R.id.btDoLogin) {
                // loginEnabled is set only by updateLoginBtn, so login clicks do nothing until
                // that call enables it.
                if (!loginEnabled){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // SMS mode posts the code login without hiding the keyboard. Password mode hides
                // the keyboard, then encrypts and sends.
                if (TextUtils.equals(loginType, "sms")){
                    sendSmsLogin(userType);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                hideInputWindow();
                doLogin(false);
            } else if (v.getId() == R.id.tvLoginType) {
                // Flips between page 0 and page 1, keeps loginType in step, and swaps the toggle's
                // label resource.
                if (TextUtils.equals(loginType, "sms")){
                    viewPager.setCurrentItem(0);
                    loginTypeView.setText(R.string.login_sms_title);
                    loginType = "password";
                }else {
                    viewPager.setCurrentItem(1);
                    loginTypeView.setText(R.string.login_password_title);
                    loginType = "sms";
                }
            } else if (v.getId() == R.id.btApplyJoin) {
                // The join form is an H5 page under the configured H5 host. The same URL fills the
                // release, UT and work URL fields, and a title bar is requested.
                String url = getH5Host()+"/marketing/#/m/workShop?from=lanhu";
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(true);
                h5Config.setReleaseUrl(url);
                h5Config.setUtUrl(url);
                h5Config.setWorkUrl(url);
                h5Config.setTitle("申请加盟");
                // Navigation happens only when THServiceManager returns the login service.
                // Otherwise the click is only tracked.
                IBusinessLoginService loginService = THServiceManager.get(IBusinessLoginService.class);
                if (loginService != null) {
                    loginService.goH5ActivityWithH5Config(LoginActivityV2.this, h5Config);
                    openTransparent();
                }
            } else if (v.getId() == R.id.tvWeWorkLogin) {
                // WeWork authorization yields a code that LoginHelper exchanges for a session.
                // Each outcome shows a toast and sends a SensorBuryData event, and fail and onResp
                // also report through reportWechatLoginError.
                weWorkAuth.login(new IWeWorkAuthorization.AuthorizationInterface() {
                    @Override
                    public void success(String code) {
                        showToast("授权成功");
                        SensorBuryData.track("login", "permission_success", "login/wechat", "授权成功", "");

                        // Only a successful exchange reaches handleUserLoginResult. A failed
                        // exchange only shows a toast.
                        LoginHelper.getInstance().getWeWorkUserInfo(LoginActivityV2.this, userType, code, new THHttpPlatFormResponse<LoginSessionInfo>() {
                            @Override
                            public void success(LoginSessionInfo register) {
                                handleUserLoginResult(register);
                            }

                            @Override
                            public void failed(int errno, String errmsg, String method) {
                                showToast("登陆失败");
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        showToast("取消授权");
                        SensorBuryData.track("login", "permission_cancel", "login/wechat", "取消授权", "");
                    }

                    @Override
                    public void fail() {
                        showToast("授权失败");
                        SensorBuryData.track("login", "permission_fail", "login/wechat", "授权失败", "");
                        reportWechatLoginError("授权失败");
                    }

                    @Override
                    public void onResp(String errcode, String errstr) {
                        // Both values are joined as "errcode:errstr", for example "-1:denied".
                        // That one string serves the toast, the event and the crash report.
                        showToast(errcode + ":" + errstr);
                        SensorBuryData.track("login", "permission_other_fail", "login/wechat", errcode + ":" + errstr, "");
                        reportWechatLoginError(errcode + ":" + errstr);
                    }
                });
            } else if (v.getId() == R.id.loginAgreement) {
                // Unlike the join page, the agreement page is opened with setNeedBar(false).
                String url = getH5Host() + "/h5/lanhu/#/loginAgreement";
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(false);
                h5Config.setReleaseUrl(url);
                h5Config.setWorkUrl(url);
                h5Config.setUtUrl(url);
                h5Config.setTitle("用户协议");
                IBusinessLoginService loginService = THServiceManager.get(IBusinessLoginService.class);
                if (loginService != null) {
                    loginService.goH5ActivityWithH5Config(LoginActivityV2.this, h5Config);
                }
            } else if (v.getId() == R.id.loginPrivate) {
                JumpHelper.jumpPrivateAgreement(LoginActivityV2.this);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The flag picks between a fixed test account and the typed input. Both paths salt and encrypt
     * the password and call LoginHelper.doUserLogin. Error text reaches the password page only
     * while loginType is "password".
     */
    private void doLogin( boolean doLogin) {
        String account;
        String pwd;
        if (doLogin) {
            // Test path: uses a fixed account and password, and clears the stored flag so the next
            // launch logs in normally.
            currentLoginUser = "10000000000";
            account = currentLoginUser;
            MmkvStore.setBoolean(LoginActivityV2.this, "TEST_CONFIG_NO_LOGIN", false);
            pwd = "<TEST_ACCOUNT_PASSWORD>";
        } else {
            account = getAccountInput();
            // currentLoginUser is set before validation, so it holds the typed account even when
            // the checks below stop the login.
            currentLoginUser = account;
            if (TextUtils.isEmpty(account)) {
                // User type "0" logs in by email and the others by phone number, which decides the
                // prompt.
                if ("0".equals(userType)){
                    showToast("请输入您的邮箱账号");
                }else {
                    showToast("请输入您的手机号");
                }
                return;
            }
            pwd = getSecretInput();
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入您的密码");
                return;
            }
            // The account is stored as the email address before the request is sent, whatever the
            // user type.
            UserSession.getInstance().setEmailAddress(getAccountInput());
        }
        try {
            // 生成Salt值
            UUID uuid = SignatureUtils.generateVer3UUID();
            String originSalt = uuid.toString();
            // 对密码进行加密
            String secretKey = SignatureUtils.setEncrypt(pwd, originSalt.substring(1, originSalt.length() - 1));
            String encryPassWord = Base64.encode(secretKey, "UTF-8");
            // getAreaCode follows the same page rule as the account and secret getters.
            LoginHelper.getInstance().doUserLogin(LoginActivityV2.this, userType, account, encryPassWord, uuid.toString(), getAreaCode(),new THHttpPlatFormResponse<LoginSessionInfo>() {
                @Override
                public void success(LoginSessionInfo loginSessionInfo) {
                    handleUserLoginResult(loginSessionInfo);
                    // A success clears any earlier error on the password page.
                    if(TextUtils.equals(loginType, "password") && passwordFragment != null){
                        passwordFragment.updateSecretError("");
                    }
                }

                @Override
                public void failed(int errno, String errmsg, String method) {
                    // The server's errmsg becomes the password page's error text. In SMS mode a
                    // failure here changes nothing on screen.
                    if(TextUtils.equals(loginType, "password")  && passwordFragment !=null){
                        passwordFragment.updateSecretError(errmsg);
                    }
                }
            });
        } catch (Exception e) {
            if(TextUtils.equals(loginType,"password")  && passwordFragment !=null){
                passwordFragment.updateSecretError("您输入的密码不正确");
            }
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
            }
        }
    }

    /**
     * 手机验证码登录
     */
    private void sendSmsLogin(final String type){
        // Sends the typed code, the account, the login type and the area code as the POST body.
        Map<String,String> params = new ArrayMap<>();
        params.put("code",getSecretInput());
        params.put("loginName",getAccountInput());
        params.put("loginType",type);
        // An empty area code defaults to "86".
        params.put("mobileArea",TextUtils.isEmpty(getAreaCode())?"86":getAreaCode());
        // The endpoint path comes from a string resource appended to the shop gateway host. The
        // request is signed and carries the black-box header.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_sms_code_login))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.blackBoxValue)
                .sign(true)
                .response(new THHttpPlatFormResponse<LoginSessionInfo>() {
                    @Override
                    public void success(LoginSessionInfo loginSessionInfo) {
                        // Unlike the password path, the email address is stored only after
                        // success, by reading the account input again at that moment.
                        handleUserLoginResult(loginSessionInfo);
                        UserSession.getInstance().setEmailAddress(getAccountInput());
                        if(TextUtils.equals(loginType,"sms")  && smsFragment !=null){
                            smsFragment.updateSecretError("");
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        // A failure always shows a toast. In SMS mode the same message also
                        // becomes the SMS page's error text.
                        showToast(message);
                        if(TextUtils.equals(loginType,"sms")  && smsFragment !=null){
                            smsFragment.updateSecretError(message);
                        }
                    }
                })
                .build()
                .postBody(params);
    }

    private void reportWechatLoginError(String des) {
        // The description goes under the key "des". If the put throws, the report is still sent
        // with whatever the object holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("des", des);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each WeWork failure is sent as a "WechatLogin" exception through DtCrashManager.
        DtCrashManager.reportException(new ExceptionInfo("WechatLogin", jsonObject.toString()));
    }

    @Override
    public List<String> getAccountList() {
        // Returns the historyLoginUsers field itself, as filled by loadHistoryLoginUsers in
        // initData.
        return historyLoginUsers;
    }

    @Override
    public void forgetPwd() {
        // Opens the reset route with the current account. Request code 6780 routes its result back
        // to onActivityResult.
        RouterNavigation routerNavigation = new RouterNavigation("/login/resetPwd");
        routerNavigation.addStringParams("account", getAccountInput());
        routerNavigation.setRequestCode(6780);
        routerNavigation.openRouter();
    }

    @Override
    public boolean hasFocus() {
        // Returns the focus flag cached by onWindowFocusChanged, which stays false until the first
        // callback.
        return windowFocused;
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and drops the WeWork registration before the base teardown. The null
        // check covers destruction before initData ran.
        hideInputWindow();
        if (weWorkAuth != null) {
            weWorkAuth.unRegister();
        }
        super.onDestroy();
    }

    private boolean windowFocused;

    /**
     * Does not call super; it only records the flag that hasFocus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
    }

    private void updateLoginButtonStyle(boolean enabled){
        if (roundBackground == null){
            roundBackground = (QMUIRoundButtonDrawable) doLoginButton.getBackground();
        }
        // When enabled, the background uses color_345DDE with th_color_white text. When disabled,
        // it uses th_color_F1F2F5 with th_color_C5CAD3 text.
        if (enabled){
            roundBackground.setBgData(AppCompatResources.getColorStateList(this,R.color.color_345DDE));
            doLoginButton.setTextColor(ContextCompat.getColor(this,R.color.th_color_white));
        }else {
            roundBackground.setBgData(AppCompatResources.getColorStateList(this,R.color.th_color_F1F2F5));
            doLoginButton.setTextColor(ContextCompat.getColor(this,R.color.th_color_C5CAD3));
        }
    }

    @Override
    public void updateLoginBtn(String loginType,boolean enabled) {
        this.loginEnabled = enabled;
        updateLoginButtonStyle(enabled);
    }
}
