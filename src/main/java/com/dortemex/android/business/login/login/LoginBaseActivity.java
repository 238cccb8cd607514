/*
 * Shared base for login screens. It takes a login session, sends it either to a risk-control step
 * or onward, records the account in a short history file, resolves which organisation or shop the
 * user works in and then opens the main screen. Control runs from handleUserLoginResult to
 * handleLoginInfo, then handleOrgGroupList, then selectOrgGroup (directly or after the shop
 * picker), then getPostInfo and finally enterMainActivity. The shop id and page route come from
 * static fields in LoginConstants, which a subclass such as the user-type screen fills from its
 * intent. Session JSON returned through onActivityResult is only stored there and is handled in
 * onResume.
 */
package com.dortemex.android.business.login.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.login.model.LoginOrgGroupInfo;
import com.dortemex.android.business.login.login.model.LoginOrgGroupListModel;
import com.dortemex.android.business.login.login.model.LoginPostInfo;
import com.dortemex.android.business.login.login.model.LoginUserInfo;
import com.dortemex.android.business.login.login.service.LoginService;
import com.dortemex.android.business.login.login.model.LoginRiskControlSerialModel;
import com.dortemex.android.business.login.login.util.LoginConstants;
import com.dortemex.android.business.login.service.IBusinessLoginService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.push.core.TuhuPushManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;

import app.login.LoginSessionInfo;
import requestcode.RequestCodes;
import logging.Logger2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses provide the layout and views and call into this flow when a login finishes.
 */
public abstract class LoginBaseActivity extends RxBaseActivity {


    /**
     * Request code for the shop picker started in handleOrgGroupList; onActivityResult here only
     * inspects the login-value request and passes every other code to super.
     */
    public final int SELECT_STORE = 0xbb9;
    /**
     * Recent accounts, oldest first and at most three after a save, read from and written to the
     * app-private file employee_account.obj.
     */
    protected ArrayList<String> historyLoginUsers;
    /**
     * Account added to the history on the next save; subclasses set it before
     * saveHistoryLoginUsers runs.
     */
    protected String currentLoginUser;
    protected Button actionButton;

    // The names the older login screens (LoginActivity, LoginAutoLoginActivity) use: their login button, the
    // account typed in and the saved accounts.
    protected Button loginButton;
    protected String loginAccount;
    protected String account;
    protected List<String> accountList;

    /**
     * Session JSON received in onActivityResult, held until onResume parses it and resets it to
     * null so it is handled once.
     */
    private String loginValueData;

    /**
     * 获取员工岗位信息
     */
    private void getPostInfo() {
        // Both outcomes end in enterMainActivity, so a failed post-info request does not block
        // entry; it only leaves the post fields in UserSession as they were.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_get_post_info))
                .loading(true).addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .response(new com.dortemex.android.platform.THHttpPlatFormResponse<LoginPostInfo>() {
                    @Override
                    public void failed(int code, @Nullable String message, @Nullable String data) {
                        enterMainActivity();
                    }

                    @Override
                    public void success(LoginPostInfo loginPostInfo) {
                        UserSession instance = UserSession.getInstance();
                        instance.setCompanyEmployeeFlag(loginPostInfo.isCompanyEmployeeFlag());
                        instance.setCompanyInvestorFlag(loginPostInfo.isCompanyInvestorFlag());
                        instance.setPostCode(loginPostInfo.getPostCode());
                        enterMainActivity();
                    }
                })
                .build().get();
    }

    private void enterMainActivity() {
        // The service is looked up at runtime; if none is registered, nothing happens and the user
        // stays on the login screen.
        final IBusinessLoginService loginService = THServiceManager.get(IBusinessLoginService.class);
        if (loginService != null) {
            // A non-empty route from the launching intent is passed with the flags true, false;
            // without one an empty route and the reverse flags false, true are used.
            if (ObjectUtil.checkNotNull(LoginConstants.secondaryValue)) {
                loginService.goToMainActivity(LoginBaseActivity.this, LoginConstants.secondaryValue, true, false);
            } else {
                //无页面跳转标识
                loginService.goToMainActivity(LoginBaseActivity.this, "", false, true);
            }
        }
    }

    /**
     * Sends the picked organisation or shop to the server. On success it marks the session logged
     * in, stores the shop info, registers for push and fetches post info; a failure only shows the
     * server message and leaves the user where they are.
     */
    protected void selectOrgGroup(LoginOrgGroupInfo data) {

        LoginHelper.getInstance()
                           .doSelectOrgRequest(this, data, new com.dortemex.android.platform.THHttpPlatFormResponse<JSONObject>() {
                               @Override
                               public void failed(int code, @Nullable String message, @Nullable String errData) {
                                   showToast(message);
                               }

                               @Override
                               public void success(JSONObject jsonObject) {
                                   // A null body is dropped silently: login is not marked and no
                                   // navigation follows.
                                   if (jsonObject == null) {
                                       return;
                                   }
                                   UserSession.getInstance().setIsLogin(true);

                                   // Round-trips the nested userOrgInfo object through a string so
                                   // fastjson binds it to LoginOrgGroupInfo.
                                   LoginOrgGroupInfo userShopBusinessInfo = JSON.parseObject(JSON.toJSONString((jsonObject.getJSONObject("userOrgInfo"))), LoginOrgGroupInfo.class);
                                   LoginHelper.getInstance()
                                                      .saveSelectShopInfo(userShopBusinessInfo);


                                   //注册推送
                                   TuhuPushManager.register();
                                   //选择门店成功，拉取岗位信息
                                   getPostInfo();
                               }
                           });
    }


    /**
     * Chooses how the shop is picked, first from the org type and then from the total shop count
     * in the paged list.
     */
    protected void handleOrgGroupList(int orgType, LoginOrgGroupListModel data) {
        // Org type 2 skips the shop list: an info object carrying only the type is sent, and data
        // is not read at all in this branch.
        if (orgType == 2) {
            LoginOrgGroupInfo info = new LoginOrgGroupInfo();
            info.setOrgType(orgType);
            selectOrgGroup(info);
            return;
        }
        // Example: a total of 3 opens the picker, a total of 1 selects the first listed shop
        // without asking, and 0 shows a message and clears the session.
        int shopCount = data.getPagedShop().getTotal();
        if (shopCount > 1) {
            Intent intent = new Intent(LoginBaseActivity.this, LoginSelectStoreActivity.class);
            // The picker receives the same route and shop id that the launching intent stored in
            // LoginConstants.
            intent.putExtra("isChangeShop", false);
            intent.putExtra("pageRouter", LoginConstants.secondaryValue);
            intent.putExtra("shopId", LoginConstants.primaryValue);
            startActivityForResult(intent, SELECT_STORE);
            openTransparent();
        } else if (shopCount == 1) {
            selectOrgGroup(data.getPagedShop().getList().get(0));
        } else {
            //没有门店，清空状态
            showToast("该用户没有所属的门店");
            // Undoes the session saved by handleLoginInfo, since there is no shop to select.
            UserSession.getInstance().clearAll(false);
        }
    }


    /**
     * Reads the account list with Java object deserialization. Any failure, including a missing
     * file on first run, leaves an empty list, so historyLoginUsers is non-null afterwards.
     */
    protected void loadHistoryLoginUsers() {
        FileInputStream in = null;
        ObjectInputStream oi = null;
        try {
            in = this.openFileInput("employee_account.obj");
            oi = new ObjectInputStream(in);
            historyLoginUsers = (ArrayList<String>) oi.readObject();
        } catch (Exception e) {
            historyLoginUsers = new ArrayList<>();
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream under it; the file stream is
            // closed directly only when the object stream was never created.
            if (oi != null) {
                try {
                    oi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves currentLoginUser to the newest end of the list, trims the list to three and writes it
     * back over the file.
     */
    protected void saveHistoryLoginUsers() {
        if (null == historyLoginUsers) {
            historyLoginUsers = new ArrayList<>();
        }

        // Removing first turns a repeat login into a move instead of a duplicate. Example: [a, b,
        // c] with current b becomes [a, c], then [a, c, b].
        historyLoginUsers.remove(currentLoginUser);

        //更新本地缓存
        if(currentLoginUser!=null && currentLoginUser.length()>0) {
            historyLoginUsers.add(currentLoginUser);
        }

        // A single removal keeps the cap at three because each save adds at most one entry.
        // Example: [a, b, c] plus d gives [a, b, c, d], then a is dropped.
        if (historyLoginUsers.size() > 3) {
            historyLoginUsers.remove(0);
        }
        Logger2.e("saveHistoryLoginUser" + historyLoginUsers.toString());
        ObjectOutputStream os = null;
        try {
            // MODE_PRIVATE overwrites the previous contents rather than appending, so the file
            // always holds just the current list.
            FileOutputStream fs = this.openFileOutput("employee_account.obj", android.content.Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fs);
            os.writeObject(historyLoginUsers);
        } catch (Exception e) {

        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * 处理登录返回的信息
     */
    public void handleLoginInfo(LoginSessionInfo loginSessionInfo) {
        // A missing token or missing user info ends the flow with a message, and nothing is saved
        // in either case.
        if (loginSessionInfo == null || loginSessionInfo.getTokenInfo() == null) {
            showToast("登录失败,返回数据有误");
            return;
        }
        if (loginSessionInfo.getUserInfo() == null) {
            showToast("登录失败,用户基本信息为空");
            return;
        }
        // Saving happens before the org branch, so the session is stored even if shop selection
        // later fails.
        LoginHelper.getInstance().saveLoginInfo(loginSessionInfo);
        MmkvStore.setBoolean(getApplicationContext(), "FirstLogin", true);
        // getUserOrgGroupInfo() may be null, as saveLoginInfo allows. When a system navigate list
        // is present, the business-system handler takes over instead of shop selection.
        if (loginSessionInfo.getUserOrgGroupInfo() != null && ObjectUtil.checkNotNull(loginSessionInfo.getUserOrgGroupInfo().getSystemNavigateList())) {
            LoginHelper.getInstance().handleBusinessSystem(LoginBaseActivity.this, loginSessionInfo.getUserOrgGroupInfo().getSystemNavigateList());
        } else {
            handleOrgGroupList(loginSessionInfo.getOrgType(), loginSessionInfo.getUserOrgGroupInfo());
        }
    }

    /**
     * Common entry for every login route. A risk-control serial hands control to LoginHelper's
     * verification flow and stops here; the history save and org handling run only when there is
     * none.
     */
    public void handleUserLoginResult(LoginSessionInfo loginSessionInfo) {
        if (loginSessionInfo == null) {
            return;
        }
        LoginRiskControlSerialModel riskControlSerialModel = loginSessionInfo.getRiskControlSerial();
        if (ObjectUtil.checkNotNull(riskControlSerialModel)) {
            LoginHelper.getInstance().handleLoginRiskControlSerial(LoginBaseActivity.this, riskControlSerialModel, true);
        } else {
            //保存此次登录成功的用户名
            saveHistoryLoginUsers();
            handleLoginInfo(loginSessionInfo);
        }
    }

    /** The saved accounts, as the older login page lists them. */
    protected void loadAccountList() {
        loadHistoryLoginUsers();
        // Both fields refer to the same list object, so later changes made by
        // saveHistoryLoginUsers appear in accountList too.
        accountList = historyLoginUsers;
    }

    /** Saves the account the older login page logged in with. */
    protected void saveAccount() {
        currentLoginUser = loginAccount;
        saveHistoryLoginUsers();
    }

    /** Saves the account the auto-login page logged in with. */
    protected void saveLoginState() {
        currentLoginUser = account;
        saveHistoryLoginUsers();
    }

    /** A password login of the older login page went through: on as the current login page goes on. */
    protected void onLoginSuccess(LoginSessionInfo loginSessionInfo) {
        // Only records the account; handleUserLoginResult saves it unless risk control takes over.
        currentLoginUser = loginAccount;
        handleUserLoginResult(loginSessionInfo);
    }

    /** The auto-login page's user logged in: on with the session that login opened. */
    protected void handleLoginUser(LoginUserInfo user) {
        // The session is the one LoginService returns as its most recent; if that is null,
        // handleUserLoginResult returns without action.
        handleUserLoginResult(LoginService.getInstance().getLastSession());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the login-value request carrying a loginValueData extra is
        // kept. The JSON is stored rather than handled here; Android calls onResume after this
        // callback, and the work happens there.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.REQUEST_LOGIN_VALUE && data != null && data.hasExtra("loginValueData")) {
            String sessionInfoStr = data.getStringExtra("loginValueData");
            if (ObjectUtil.checkNotNull(sessionInfoStr)) {
                loginValueData = sessionInfoStr;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();

        //处理LoginSessionInfo数据
        if (ObjectUtil.checkNotNull(loginValueData)) {
            handleUserLoginResult(JSON.parseObject(loginValueData, LoginSessionInfo.class));
            loginValueData = null;
        }


        // A face-verification failure left by LoginHelper is shown once on the next resume and
        // then cleared.
        LoginRiskControlSerialModel riskControlSerialDialogModel = LoginHelper.getInstance().getRiskControlSerialDialogModel();
        if (riskControlSerialDialogModel != null) {
            LoginHelper.getInstance().showFaceVerifyFailureDialog(LoginBaseActivity.this, riskControlSerialDialogModel);
            LoginHelper.getInstance().setRiskControlSerialDialogModel(null);
        }
    }

}
