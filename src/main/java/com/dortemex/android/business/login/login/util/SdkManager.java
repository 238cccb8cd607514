/*
 * Drives quick login through the JVerification SDK. The public loginAuth checks whether the
 * network supports verification, shows a loading dialog, styles the authorization page and opens
 * it. The SDK result goes to VerifyResultListener, which hands it to AuthResultRunnable on the UI
 * thread; that runnable calls back through the static bridges at the end to post the token or to
 * pick a fallback. Page events are only tracked, except that two checkbox events also update
 * privacyChecked.
 */
package com.dortemex.android.business.login.login.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.HostConfig;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;

import app.login.LoginSessionInfo;

public class SdkManager {
    /**
     * Set by the page event listener in startAuth: true on event 6 (checkbox checked) and false on
     * event 7 (unchecked).
     */
    private boolean privacyChecked = false;

    /**
     * Result codes compared against SDK callback codes; AuthResultRunnable branches on
     * CODE_TOKEN_OK and CODE_OTHER_LOGIN and treats every other code as a failure.
     */
    public static final int CODE_OK = 9000;
    public static final int CODE_PRELOGIN_OK = 2000;
    public static final int CODE_TOKEN_OK = 6000;
    public static final int CODE_USER_CANCEL = 6001;
    public static final int CODE_OTHER_LOGIN = 6002;

    public static final String QUICK_LOGIN_PATH = "/login/quickLogin";

    /**
     * Turns on the SDK's debug mode before initializing it with the application.
     */
    public static void init(Application application, boolean isDebug) {
        JVerificationInterface.setDebugMode(isDebug);
        JVerificationInterface.init(application);
    }

    /**
     * Order matters: the environment check must pass first, and the UI config is set before
     * loginAuth opens the page. If verification is unavailable, the user is sent to
     * LoginActivityV2 when another login type is allowed, or else shown a toast; the callback is
     * not called in that case.
     */
    private void startAuth(FragmentActivity activity, ArrayList<String> loginTypes, final LoginCallback callback) {
        if (!JVerificationInterface.checkVerifyEnable(activity)) {
            SensorBuryData.trackShowElement("quick_login_check_verify_disable", QUICK_LOGIN_PATH, "一键登录当前网络环境不支持认证", "show");
            if (isOtherLoginAllowed(loginTypes)) {
                Intent intent = new Intent(activity, LoginActivityV2.class);
                intent.putExtra("userType", "1");
                intent.putStringArrayListExtra("loginTypes", loginTypes);
                activity.startActivity(intent);
            } else {
                SensorBuryData.trackShowElement("quick_login_check_verify_disable", QUICK_LOGIN_PATH, "一键登录当前网络环境不支持认证,无其他登录方式", "show");
                ToastUtil2.getInstance().showLong(activity, "当前网络环境不支持一键登录，请稍后再试");
            }
            return;
        } else {
            SensorBuryData.trackShowElement("quick_login_check_verify_enable", QUICK_LOGIN_PATH, "一键登录当前网络环境支持认证", "show");
        }

        // The dialog is handed to VerifyResultListener so AuthResultRunnable can dismiss it when
        // the result arrives.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // Clears any cached pre-login result so this attempt starts fresh.
        JVerificationInterface.clearPreLoginCache();
        applyUiConfig(activity, loginTypes);
        // The second argument is passed as false; results go to VerifyResultListener, and page
        // events go to the listener below, which only tracks them.
        JVerificationInterface.loginAuth(activity, false, new VerifyResultListener(this, activity, loadingDialog, callback, loginTypes), new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                //授权页面事件回调接口
                switch (cmd) {
                    // Event codes are matched as plain numbers; codes not listed here are ignored.
                    case 1:
                        SensorBuryData.trackClickElement("quick_login_activity_closed", QUICK_LOGIN_PATH, "一键登录授权页关闭事件", "click");
                        break;
                    case 2:
                        SensorBuryData.trackClickElement("quick_login_activity_started", QUICK_LOGIN_PATH, "一键登录授权页打开事件", "click");
                        break;
                    case 3:
                        // Which privacy link was tapped is found by searching the event message
                        // text; a message that matches neither pattern records nothing.
                        if (msg.contains("privacy 0 clicked")) {
                            SensorBuryData.trackClickElement("quick_login_carrier_privacy_clicked", QUICK_LOGIN_PATH, "一键登录运营商协议点击事件", "click");
                        } else if (msg.contains("privacy 1 clicked")) {
                            SensorBuryData.trackClickElement("quick_login_zhuque_privacy_clicked", QUICK_LOGIN_PATH, "一键登录朱雀云服务协议点击事件", "click");
                        }
                        break;
                    case 6:
                        privacyChecked = true;
                        SensorBuryData.trackClickElement("quick_login_checkbox_checked", QUICK_LOGIN_PATH, "一键登录checkbox变为选中事件", "click");
                        break;
                    case 7:
                        privacyChecked = false;
                        SensorBuryData.trackClickElement("quick_login_checkbox_unchecked", QUICK_LOGIN_PATH, "一键登录checkbox变为未选中事件", "click");
                        break;
                    case 8:
                        SensorBuryData.trackClickElement("quick_login_login_button_clicked", QUICK_LOGIN_PATH, "一键登录登录按钮点击事件", "click");
                        break;
                }

            }
        });

    }

    /**
     * Posts the SDK token to the backend quick-login endpoint. The URL is the shop gateway host
     * followed by a path held in a string resource. The body is {"loginToken": token}. The request
     * carries the shop header, is signed and shows loading. Both outcomes are tracked and then
     * forwarded to the callback, if it is not null.
     */
    private void postLoginToken(Activity activity, String loginToken, LoginCallback callback) {
        JSONObject params = new JSONObject();
        params.put("loginToken", loginToken);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, HostConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_login_quick_login_api))
                .loading(true).addHeader(HostConfig.SHOP_HEADER_NAME, HostConfig.SHOP_HEADER_VALUE).sign(true).response(new THHttpPlatFormResponse<LoginSessionInfo>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        // The tracked description includes the failure code and message, for
                        // example "-401-expired" for code 401 with the message "expired".
                        SensorBuryData.trackShowElement("quick_login_post_token_failed", QUICK_LOGIN_PATH, "一键登录请求后端quickLogin接口失败-" + code + "-" + message, "show");
                        if (callback != null) {
                            callback.loginError(code, message);
                        }
                    }

                    @Override
                    public void success(LoginSessionInfo loginSessionInfo) {
                        SensorBuryData.trackShowElement("quick_login_post_token_success", QUICK_LOGIN_PATH, "一键登录请求后端quickLogin接口成功", "show");
                        if (callback != null) {
                            callback.loginSuccess(loginSessionInfo);
                        }
                    }
                }).build();

        request.postBody(params);
    }

    /**
     * 拉起一键登录授权页
     *
     * @param loginTypes 可用的登录方式,为空展示全部登录方式
     */

    public void loginAuth(FragmentActivity activity, ArrayList<String> loginTypes, final LoginCallback callback) {
        // A null activity returns at once, and the callback is never called.
        if (activity == null) {
            return;
        }
        startAuth(activity, loginTypes, callback);
    }

    /**
     * Runs when the "other login method" view is tapped: it closes the authorization page and
     * opens LoginActivityV2 with isSmsLoginFirst set to true and the same loginTypes.
     */
    private static void openSmsLogin(Activity activity, ArrayList loginTypes, Context context, View view) {
        SensorBuryData.trackClickElement("quick_login_other_phone_login_button_clicked", QUICK_LOGIN_PATH, "一键登录其他手机号登录按钮点击事件", "click");
        JVerificationInterface.dismissLoginAuthActivity();
        Intent intent = new Intent(activity, LoginActivityV2.class);
        intent.putExtra("userType", "1");
        intent.putExtra("isSmsLoginFirst", true);
        intent.putStringArrayListExtra("loginTypes", loginTypes);
        activity.startActivity(intent);
    }

    private void applyUiConfig(Activity activity, ArrayList<String> loginTypes) {

        JVerifyUIConfig uiConfig = buildAuthUiConfig(activity,loginTypes);

        // Installs the config for the next authorization page; the second argument is null.
        JVerificationInterface.setCustomUIWithConfig(uiConfig, null);
    }

    /**
     * Builds the authorization page layout. Sizes and offsets are in dp, and the widths come from
     * the screen width converted to dp. For example, 1080 px at density 3.0 gives 360 dp, so both
     * buttons and the bottom text are 360 - 64 = 296 dp wide, which leaves 32 dp on each side.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private JVerifyUIConfig buildAuthUiConfig(Activity activity, ArrayList<String> loginTypes) {

        int screenWidthDp = pxToDp(activity, ScreenUtils2.getScreenWidth(activity));

        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        //状态栏
        builder.setStatusBarTransparent(true);
        builder.setNavTransparent(true);
        builder.setNavColor(0xffffffff);
        builder.setStatusBarColorWithNav(true);
        builder.setStatusBarDarkMode(true);
        builder.setVirtualButtonTransparent(true);


        // 导航栏
        builder.setNavReturnImgPath("business_login_btn_back");
        builder.setNavReturnBtnHeight(20);
        builder.setNavReturnBtnWidth(20);
        builder.setNavReturnBtnOffsetX(22);
        builder.setNavReturnBtnOffsetY(26);
        //logo
        builder.setLogoImgPath("login_select_md_user_head");
        builder.setLogoWidth(76);
        builder.setLogoHeight(76);
        builder.setLogoHidden(false);
        builder.setLogoOffsetY(103);
        //手机号
        builder.setNumberColor(0xff0A0F1A);
        builder.setNumFieldOffsetY(208);
        builder.setNumberSize(24);
        builder.setNumberTextBold(false);

        //slogan
        builder.setSloganTextColor(0xffBAC1CF);
        builder.setSloganOffsetY(238);
        builder.setSloganTextSize(10);
        builder.setSloganTextBold(false);

        // 登录按钮

        builder.setLogBtnText("本机号码一键登录");
        builder.setLogBtnTextColor(0xffffffff);

        builder.setLogBtnImgPath("business_login_red_4dp_corner");
        builder.setLogBtnOffsetY(300);
        builder.setLogBtnTextSize(16);
        // Same width as the custom buttons below, so they line up.
        builder.setLogBtnWidth(screenWidthDp - 16 * 4);
        builder.setLogBtnHeight(44);

        //协议

        builder.setCheckedImgPath("business_login_check");
        builder.setUncheckedImgPath("business_login_uncheck");
        builder.setPrivacyText("同意", "");
        builder.setPrivacyWithBookTitleMark(true);

        builder.setPrivacyCheckboxHidden(false);
        builder.setPrivacyCheckboxInCenter(false);
        builder.setPrivacyTextCenterGravity(false);
        builder.setPrivacyTextSize(12);
        builder.setAppPrivacyColor(0xff8B93A3, 0xff3D6FF5);
        builder.setPrivacyOffsetX(32);
        builder.setPrivacyCheckboxSize(16);
        builder.setPrivacyTopOffsetY(424);

        //其他

        builder.setNeedStartAnim(true);
        builder.setNeedCloseAnim(true);

        // Toast the SDK uses for its hint; its text asks the user to accept the carrier's terms.
        builder.enableHintToast(true, Toast.makeText(activity, "请勾选同意《运营商认证服务条款》", Toast.LENGTH_SHORT));


        //其他方式登录按钮
        if (isOtherLoginAllowed(loginTypes)) {
            RelativeLayout.LayoutParams loginBtnRlp = new RelativeLayout.LayoutParams(DensityUtils2.dp2px(activity, (screenWidthDp - 16 * 4)), DensityUtils2.dp2px(activity, 45));
            loginBtnRlp.setMargins(0, DensityUtils2.dp2px(activity, 356), 0, 0);
            loginBtnRlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            loginBtnRlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            TextView loginBtn = new TextView(activity);
            loginBtn.setText("其他方式登录");
            loginBtn.setLayoutParams(loginBtnRlp);
            loginBtn.setGravity(Gravity.CENTER);
            loginBtn.setTextSize(16);
            loginBtn.setTextColor(Color.parseColor("#FF363D4D"));
            loginBtn.setBackground(activity.getResources().getDrawable(R.drawable.business_login_4dp_corner));
            // False places the view without closing the page; openSmsLogin closes it itself.
            builder.addCustomView(loginBtn, false, (context, view) -> {
                openSmsLogin(activity, loginTypes, context, view);
            });
        }

        // 协议下方文字
        RelativeLayout.LayoutParams desRlp = new RelativeLayout.LayoutParams(DensityUtils2.dp2px(activity, (screenWidthDp - 16 * 4)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored 30 dp above the bottom edge and centered, independent of the offsets above.
        desRlp.setMargins(0, 0, 0, DensityUtils2.dp2px(activity, 30));
        desRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        desRlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView loginDes = new TextView(activity);
        loginDes.setText("如果您不同意上述协议，会影响您使用我们的产品和服务");
        loginDes.setLayoutParams(desRlp);
        loginDes.setGravity(Gravity.CENTER);
        loginDes.setTextSize(10);
        loginDes.setTextColor(Color.parseColor("#FFBAC1CF"));
        // Text only, so no click handler is given.
        builder.addCustomView(loginDes, false, null);

        return builder.build();
    }

    /**
     * A null list means all login types are allowed, so the result is true; an empty list gives
     * false. For example, ["AUTH_PWD"] gives true and ["WECHAT"] gives false.
     */
    private boolean isOtherLoginAllowed(ArrayList<String> loginTypes) {
        return loginTypes == null || loginTypes.contains("AUTH_MOBILE") || loginTypes.contains("AUTH_PWD");
    }

    /**
     * Divides by the display density and rounds to the nearest dp; for example, 1081 px at 3.0
     * gives 360.
     */
    private int pxToDp(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) pxValue / density);
    }

    /**
     * Static bridge that lets AuthResultRunnable in this package reach the private postLoginToken.
     */
    static void requestLoginToken(SdkManager manager, Activity activity, String token, LoginCallback callback) {
        manager.postLoginToken(activity, token, callback);
    }

    /**
     * Static bridge to the private isOtherLoginAllowed, used when choosing the fallback after a
     * failed result.
     */
    static boolean isOtherLoginAllowedFor(SdkManager manager, ArrayList loginTypes) {
        return manager.isOtherLoginAllowed(loginTypes);
    }
}
