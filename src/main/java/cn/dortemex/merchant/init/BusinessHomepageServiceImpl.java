/*
 * Implements the homepage service: login-derived getters, page navigation, logout and a few
 * settings flags. Some getters fetch the login dispatch on each call and read from it. Others read
 * the user session or a static field on the application class directly. Logout chains through the
 * login dispatch, and only after it reports success are chat sessions closed, a loginOut event
 * posted and local session fields reset, before the caller's callback fires. Arrive-shop search
 * first asks the function-switch manager which page to use, then opens it from that callback.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dortemex.TuHuAppApplication;
import cn.dortemex.merchant.openpage.StartUpActivity;

import com.android.tuhukefu.KeFuSessionManager;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.certification.CertificationManager;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.message.activity.ExternalMsgActivity;
import com.dortemex.android.business.pay.setting.PayScreenSettingActivity;
import com.dortemex.android.business.shop.shop.tools.BusinessShopWithDraw;
import com.dortemex.android.business.web.main.h5.AloneCommonH5Activity;
import com.dortemex.android.business.web.main.h5.CommonH5Activity;
import com.dortemex.android.business.web.main.h5.EmployeeMyActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopSearchV4Activity;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import event.StatusNotice;

import org.greenrobot.eventbus.EventBus;

@ThServiceDeclare(api = IBusinessHomepageService.class)
public class BusinessHomepageServiceImpl implements IBusinessHomepageService {

    /**
     * When useNativePage is true, opens the native V4 search activity with an explicit intent;
     * otherwise it routes to /arrive/search. Both paths carry the text under searchContent.
     */
    private static void openArriveShopSearch(Activity activity, String searchContent, boolean useNativePage) {
        if (useNativePage) {
            Intent intent = new Intent(activity, ArriveShopSearchV4Activity.class);
            intent.putExtra("searchContent", searchContent);
            activity.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("searchContent", searchContent);
            RouterHelper.goActivityByRouterWithBundle("/arrive/search", bundle);
        }
    }

    @Override
    public void clearAll(boolean clearAllLocal) {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        dispatch.clearLoginInfo(clearAllLocal);
    }

    /**
     * Any exception while building or showing the withdrawal dialog is caught and only printed, so
     * the caller gets no signal that it failed.
     */
    @Override
    public void doWithDraw(Activity activity) {
        try {
            BusinessShopWithDraw businessShopWithDraw = new BusinessShopWithDraw();
            businessShopWithDraw.showSelectWithDrawDialog(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<?> getAloneCommonH5Activity() {
        return AloneCommonH5Activity.class;
    }

    @Override
    public Class<?> getCommonH5Activity() {
        return CommonH5Activity.class;
    }

    @Override
    public int getEmployeeId() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getEmployeeId();
    }

    @Override
    public Class<?> getEmployeeMyActivity() {
        return EmployeeMyActivity.class;
    }

    /**
     * Reads a static field on the application class that setGeTuiPushUrl writes, so the value is
     * shared process-wide.
     */
    @Override
    public String getGeTuiPushUrl() {
        return TuHuAppApplication.mGeTuiPushUrl;
    }

    /**
     * Shares the session's home hide-money flag with setIsHomeHideMoney.
     */
    @Override
    public boolean getIsHomeHideMoney() {
        return UserSession.getInstance().getIsHomeHideMoney();
    }

    @Override
    public boolean getIsLogin() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getIsLogin();
    }

    @Override
    public boolean getLoginIsFranchiseeType() {
        return UserSession.getInstance().getIsFranchiseeType();
    }

    @Override
    public String getLoginName() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getLoginName();
    }

    @Override
    public String getShopId() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getShopId();
    }

    @Override
    public String getShopName() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getShopName();
    }

    @Override
    public int getShopNum() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getShopNum();
    }

    /**
     * Comes from the session's shop organization type, not from the login dispatch.
     */
    @Override
    public int getShopType() {
        return UserSession.getInstance().getShopOrgType();
    }

    @Override
    public Class<?> getStartUpActivity() {
        return StartUpActivity.class;
    }

    @Override
    public int getTechId() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getTechId();
    }

    @Override
    public String getUserName() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        return dispatch.getUserName();
    }

    @Override
    public void goArriveShopSearchActivity(Activity activity, String searchContent) {
        // The page opens from inside the switch query's callback, so it happens only when the
        // manager invokes it, with the switch state as useNativePage.
        FunctionSwitchManager.getInstance().queryFunctionState("switch-shop-receive-list-new", useNativePage -> openArriveShopSearch(activity, searchContent, useNativePage));
    }

    @Override
    public void goExternalMsgActivity(Activity activity, String pageRouter) {
        // Does nothing when activity is null; goPayScreenSettingActivity follows the same rule.
        if (activity != null) {
            Intent intent = new Intent(activity, ExternalMsgActivity.class);
            intent.putExtra("pageRouter", pageRouter);
            activity.startActivity(intent);
        }
    }

    @Override
    public void goMessageCenterManagerActivity() {
        // Release builds ignore the environment code and use one fixed host. Only debug builds
        // consult it, and codes other than the two listed fall to the default case. The router
        // call receives null in place of an activity.
        String url;
        if (AppConfig.isDebug) {
            // pick the message center host by API environment code
            switch (AppConfig.apiEnvironmentCode) {
                case 30:
                    url = "https://notification.shop-work.example/message";
                    break;
                case 50:
                    url = "https://notificationut.shop.example/message";
                    break;
                default:
                    url = "https://notification.shop-test.example/message";
                    break;
            }
        } else {
            url = "https://notification.shop.example/message";
        }
        RouterHelper.goActivityByRouterAndH5Url(null, url);
    }

    @Override
    public void goPayScreenSettingActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, PayScreenSettingActivity.class));
        }
    }

    @Override
    public void goTaskDetailActivity(int taskId) {
        Bundle bundle = new Bundle();
        bundle.putInt("taskId", taskId);
        RouterHelper.goActivityByRouterWithBundle("/task/detail", bundle);
    }

    @Override
    public boolean isEmployeeLogin() {
        return THServiceManager.get(ILoginDispatch.class).isEmployeeLogin();
    }

    @Override
    public boolean isFactory() {
        return THServiceManager.get(ILoginDispatch.class).shopIsFactory();
    }

    /**
     * Wraps the caller's callback so local cleanup runs before the caller is notified. If the
     * login dispatch is missing, neither callback branch ever fires.
     */
    @Override
    public void logout(final Activity activity, final ILoginCallback loginCallback) {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        if (dispatch != null) {
            dispatch.logout(activity, new ILoginCallback() {
                @Override
                public void success() {
                    // Cleanup runs in this order: chat messages are marked read and chat is logged
                    // out, then the loginOut event with status 200 is posted, then session fields
                    // are reset and the channel id is rebuilt.
                    KeFuSessionManager.getInstance().allRead();
                    KeFuChatHelper.getInstance().logoutKF(activity);
                    EventBus.getDefault().post(new StatusNotice(200, "loginOut"));
                    // clearAll(false) is followed by explicit resets of the secret, login flag,
                    // email and shop id, the last set to "0" like the other shop id defaults.
                    UserSession.getInstance().clearAll(false);
                    UserSession.getInstance().setShopSecret("");
                    UserSession.getInstance().setIsLogin(false);
                    UserSession.getInstance().setEmailAddress("");
                    UserSession.getInstance().setShopId("0");
                    // The channel id is rebuilt from the cached token with an A- prefix; with
                    // token abc it becomes A-abc.
                    AppConfig.cachedChannelId = "A-" + AppConfig.cachedToken;
                    if (loginCallback != null) {
                        loginCallback.success();
                    }
                }

                // On failure no local state is cleared; the error is only relayed to the caller's
                // callback.
                @Override
                public void failed(int code, String msg, String extra) {
                    if (loginCallback != null) {
                        loginCallback.failed(code, msg, extra);
                    }
                }
            });
        }
    }

    @Override
    public void queryBatteryIsServiceOn() {
        WelcomeReceiveHelper.getInstance().queryBatteryIsServiceOn();
    }

    @Override
    public void queryCertification(Activity activity) {
        CertificationManager.getInstance().queryCertification(activity, false);
    }

    @Override
    public void setGeTuiPushUrl(String url) {
        TuHuAppApplication.mGeTuiPushUrl = url;
    }

    @Override
    public void setIsHomeHideMoney(boolean isHomeHideMoney) {
        UserSession.getInstance().setIsHomeHideMoney(isHomeHideMoney);
    }

    @Override
    public void updateEwCache() {

        // Only stores the need_force_update_ew flag in MMKV and shows a centered toast; the cache
        // itself is not touched here.
        MmkvStore.setBoolean(BaseApplication.getInstance(), "need_force_update_ew", true);
        ToastUtil2.getInstance().showCenterToast(BaseApplication.getInstance(), "设置成功,下次启动将更新EW页面缓存");
    }
}
