/*
 * Presents a login screen whose layout depends on the user type passed in the arguments. It offers
 * a WeWork authorization button and an account login button, each shown or hidden by an optional
 * list of allowed login-type strings. Each click first checks the host
 * LoginSelecetUserTypeActivity's agreement flag, and when it is unset, goes through a privacy
 * dialog that then runs the same action. WeWork login uses an authorizer registered in
 * onViewCreated, tracks progress in loginState, exchanges the returned code for a LoginSessionInfo
 * through LoginHelper and hands it to the registered listener. Account login either runs
 * SdkManager's quick auth or starts LoginActivityV2, and analytics events and crash reports record
 * each authorization outcome.
 */
package com.dortemex.android.business.login.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.business.login.login.LoginBaseActivity;
import com.dortemex.android.business.login.login.LoginSelecetUserTypeActivity;
import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.login.util.LoginCallback;
import com.dortemex.android.business.login.login.util.SdkManager;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.dt.crash.ExceptionInfo;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.wework.IWeWorkAuthorization;

import java.util.ArrayList;

import app.login.LoginSessionInfo;
import app.wework.WeWorkAuthConfig;

import org.json.JSONObject;

public class WeWorkLoginFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Receives the session from a successful WeWork code exchange; when it is null, that session
     * is dropped without any message.
     */
    private WeChatLoginListener listener;

    private View rootView;

    /**
     * Created and registered in onViewCreated and unregistered in onDestroy; startWeWorkLogin
     * calls it without a null check, so login clicks rely on the view having been created.
     */
    private WeWorkAuthConfig authorizer;
    /**
     * Only read and written through isAgree and setAgree; onClick checks the host activity's flag,
     * not this one.
     */
    private boolean agreed = false; // 是否同意


    /**
     * Any user type other than "0" gets the store layout in onCreateView, while isMDUser and the
     * analytics labels compare against "1" only.
     */
    public static final String USER_TYPE_MD = "1";
    public static final String USER_TYPE_INTERNAL = "0";

    /**
     * Defaults to "1" but is overwritten from the arguments in onCreateView, where a missing key
     * yields null.
     */
    private String userType = USER_TYPE_MD;
    /**
     * Null means no restriction: both buttons stay available and quick auth is used for account
     * login.
     */
    private ArrayList<String> loginTypes;

    public interface WeChatLoginListener {
        void weChatLoginInfo(LoginSessionInfo info);
    }

    public void setWeChatWorkLogin(WeChatLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves "loginTypes" out of the arguments, so loginTypes ends up null and every login option
     * stays enabled.
     */
    public static WeWorkLoginFragment newInstance(String userType) {
        Bundle args = new Bundle();
        args.putString("userType", userType);
        WeWorkLoginFragment fragment = new WeWorkLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WeWorkLoginFragment newInstance(String userType, ArrayList<String> loginTypes) {
        Bundle args = new Bundle();
        args.putString("userType", userType);
        args.putStringArrayList("loginTypes", loginTypes);
        WeWorkLoginFragment fragment = new WeWorkLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created lazily on the first quick-auth attempt and reused for later ones.
     */
    private SdkManager loginHelper;

    /**
     * 手机号快速登录+密码登录
     */
    private void loginWithAccount() {
        if (getActivity() == null) {
            return;
        }
        // 判断登录类型 调用不同的登录页面
        if (activity instanceof FragmentActivity) {
            // Quick auth runs when there is no list or it contains "AUTH_THIRD_QUICK"; for
            // example, ["AUTH_PWD"] skips it and falls through to LoginActivityV2, as does a host
            // that is not a FragmentActivity.
            if (null == loginTypes || loginTypes.contains("AUTH_THIRD_QUICK")) {
                if (loginHelper == null) {
                    loginHelper = new SdkManager();
                }
                loginHelper.loginAuth((FragmentActivity) activity, loginTypes, new LoginCallback() {
                    @Override
                    public void loginSuccess(LoginSessionInfo info) {
                        // Only LoginBaseActivity hosts handle the session; with any other host a
                        // successful quick login has no effect here.
                        if (activity instanceof LoginBaseActivity) {
                            ((LoginBaseActivity) activity).handleUserLoginResult(info);
                        }
                    }

                    @Override
                    public void loginError(int errorcode, String msg) {
                        if (activity != null) {
                            ToastUtil2.getInstance().showCommonToast(activity.getApplicationContext(), msg);
                        }
                    }
                });
                return;
            }
        }

        // 进入登录页面
        Intent intent = new Intent(activity, LoginActivityV2.class);
        // Always sends the store user type, whatever this fragment's userType is, along with the
        // unchanged restriction list.
        intent.putExtra("userType", USER_TYPE_MD);
        intent.putStringArrayListExtra("loginTypes", loginTypes);
        activity.startActivity(intent);
    }

    private void startWeWorkLogin() {
        SensorBuryData.trackClickElement("login_by_wework", "/login/selectUserType", TextUtils.equals(USER_TYPE_MD, userType) ? "门店员工 - 企微登录 - 开始" : "蓝鲸员工 - 企微登录 - 开始","'");

        // Marks authorization as in progress; each of the four callbacks moves it to 2, and
        // onWeWorkReturn treats a remaining 1 as a failure.
        loginState = 1;
        authorizer.login(new IWeWorkAuthorization.AuthorizationInterface() {

            @Override
            public void success(String code) {
                showToast("授权成功");

                loginState = 2;

                SensorBuryData.trackClickElement("login_by_wework_success", "/login/selectUserType", TextUtils.equals(USER_TYPE_MD, userType) ? "门店员工 - 企微登录 - 授权成功" : "蓝鲸员工 - 企微登录 - 授权成功","'");
                // 将code和userType发送给服务端
                LoginHelper.getInstance().getWeWorkUserInfo(getActivity(), userType, code, new THHttpPlatFormResponse<LoginSessionInfo>() {
                    @Override
                    public void success(LoginSessionInfo loginSessionInfo) {
                        if (listener != null) {
                            listener.weChatLoginInfo(loginSessionInfo);
                        }

                    }

                    @Override
                    public void failed(int code, String msg, String data) {
                        // The toast shows the server message with the code appended, e.g. "x:401",
                        // or a generic failure text when the message is empty.
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg + ":" + code);
                        } else {
                            showToast("登录失败" + ":" + code);
                        }
                    }
                });
            }

            @Override
            public void fail() {
                showToast("授权失败");

                loginState = 2;

                SensorBuryData.trackClickElement("login_by_wework_fail", "/login/selectUserType", TextUtils.equals(USER_TYPE_MD, userType) ? "门店员工 - 企微登录 - 授权失败" : "蓝鲸员工 - 企微登录 - 授权失败","'");
                reportWeChatLoginError("授权失败");
            }

            @Override
            public void cancel() {
                showToast("取消授权");

                loginState = 2;

                SensorBuryData.trackClickElement("login_by_wework_cancel", "/login/selectUserType", TextUtils.equals(USER_TYPE_MD, userType) ? "门店员工 - 企微登录 - 授权取消" : "蓝鲸员工 - 企微登录 - 授权取消","'");
                reportWeChatLoginError("取消授权");
            }

            @Override
            public void onResp(String errCode, String errMsg) {
                // Only errCode "5" together with errMsg "no_priveleges" gets the dedicated
                // no-permission toast; any other pair is shown as "errCode:errMsg".
                if ("5".equals(errCode) && "no_priveleges".equals(errMsg)) {
                    showToast("无登录权限");
                } else {
                    showToast(errCode + ":" + errMsg);
                }

                loginState = 2;

                SensorBuryData.trackClickElement("login_by_wework_cancel", "/login/selectUserType", (TextUtils.equals(USER_TYPE_MD, userType) ? "门店员工 - 企微登录 - " : "蓝鲸员工 - 企微登录 - 授权取消") + errCode + " - " + errMsg,"'");
                reportWeChatLoginError(errCode + ":" + errMsg);
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are re-read on every call; a missing "userType" gives null, which does not
        // equal "0" and so selects the store layout.
        if (getArguments() != null) {
            userType = getArguments().getString("userType");
            loginTypes = getArguments().getStringArrayList("loginTypes");
        }

        // The inflated view is cached in rootView, so later calls on the same instance return it
        // as is, without re-applying visibility.
        if (rootView == null) {
            if (TextUtils.equals(userType, USER_TYPE_INTERNAL)) { // 非门店员工
                rootView = inflater.inflate(R.layout.login_activity_login_th, null);
                tipView = rootView.findViewById(R.id.tv_tip);
                wechatLoginButton = rootView.findViewById(R.id.qwxLogin);
                accountLoginButton = rootView.findViewById(R.id.accountLogin);
                accountLoginButton.setVisibility(View.GONE);
            } else { // 门店员工
                rootView = inflater.inflate(R.layout.login_activity_login_md, null);
                tipView = rootView.findViewById(R.id.tv_tip);
                wechatLoginButton = rootView.findViewById(R.id.qwxLogin);
                accountLoginButton = rootView.findViewById(R.id.accountLogin);
                // The account button shows when there is no list or the list contains any of
                // "AUTH_MOBILE", "AUTH_PWD" or "AUTH_THIRD_QUICK".
                accountLoginButton.setVisibility(null == loginTypes || loginTypes.contains("AUTH_MOBILE")
                        || loginTypes.contains("AUTH_PWD")
                        || loginTypes.contains("AUTH_THIRD_QUICK") ? View.VISIBLE : View.GONE);
            }
            // The WeWork button is hidden only when a list exists without "AUTH_THIRD_QYWX"; the
            // tip view then copies its visibility.
            wechatLoginButton.setVisibility(null != loginTypes && !loginTypes.contains("AUTH_THIRD_QYWX") ? View.GONE : View.VISIBLE);
            tipView.setVisibility(wechatLoginButton.getVisibility());
            accountLoginButton.setOnClickListener(this);
            wechatLoginButton.setOnClickListener(this);
        }

        return rootView;
    }

    private View tipView;

    private int loginState = 0; // 0: 未开始, 1: 授权中, 2: 已收到授权回调

    private QMUIRoundButton wechatLoginButton;
    private QMUIRoundButton accountLoginButton;

    public boolean isMDUser() {
        // Compares against "1", so a null userType returns false even though onCreateView chose
        // the store layout for it.
        return USER_TYPE_MD.equals(userType);
    }

    /**
     * 当授权界面返回给app时会回调该方法
     * <p>
     * 如果仍未收到授权回调，则上报授权失败埋点
     */
    private void onWeWorkReturn() {
        // Still 1 after returning from the authorization screen means no callback arrived, so a
        // failure event is tracked and the state reset to 0 so the same attempt is not reported
        // twice; states 0 and 2 do nothing.
        if (loginState == 1) {
            SensorBuryData.trackClickElement("login_by_wework_fail", "/login/selectUserType", TextUtils.equals(USER_TYPE_MD, userType) ? "门店员工 - 企微登录 - 授权失败" : "蓝鲸员工 - 企微登录 - 授权失败","'");
            loginState = 0;
        }
    }


    /**
     * 微信登录事件消息通知
     *
     * @param des 描述
     */
    private void reportWeChatLoginError(String des) {
        // Wraps the description under "des" and reports it as a "WechatLogin" exception; put
        // declares a checked JSONException, which is caught so the report is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("des", des);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExceptionInfo exception = new ExceptionInfo("WechatLogin", jsonObject.toString());
        DtCrashManager.reportException(exception);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.qwxLogin) { // 点击了企微登录
            // Requires the host to be LoginSelecetUserTypeActivity; when it has not agreed, the
            // dialog callback later runs the same login, and the click is tracked on both the
            // early-return and the normal path.
            if (!((LoginSelecetUserTypeActivity) getActivity()).isAgree()){
                LoginHelper.getInstance().showAgreePrivacyDialog(getActivity(), () -> startWeWorkLogin());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            startWeWorkLogin();
        } else if (v.getId() == R.id.accountLogin) { // 点击了账号密码登录
            if (!((LoginSelecetUserTypeActivity) getActivity()).isAgree()){
                LoginHelper.getInstance().showAgreePrivacyDialog(getActivity(), () -> loginWithAccount());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            loginWithAccount();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built from the userType read in onCreateView, which runs before this method, and
        // registered against the current activity.
        authorizer = new WeWorkAuthConfig(userType);
        authorizer.register(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its view was ever created.
        if (null != authorizer) authorizer.unRegister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay gives the authorization callbacks time to set loginState to 2 before
        // the check; on the first resume loginState is 0, so the check does nothing.
        postDelayed(this::onWeWorkReturn, 500);
    }

    public boolean isAgree() {
        return agreed;
    }

    public void setAgree(boolean agree) {
        this.agreed = agree;
    }
}
