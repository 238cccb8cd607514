/*
 * Implements the web module's service interface by forwarding each request to another module's
 * dispatch service, looked up through THServiceManager, or to a direct helper such as the image
 * loader, router, user session, employee API or H5 payment screen. Most forwarding methods look up
 * their dispatch service afresh on every call. When the lookup yields null, they skip the call and
 * return a fallback: false, 0, -1, "" or "0" depending on the method, or true in the shop-owner
 * check. The class holds no fields, so all shared state lives behind the dispatch services and the
 * singletons it reads.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.employee.BusinessEmployeeApi;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.pay.H5PaymentActivity;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.dispatch.home.IHomeDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.pay.IPayCallback;
import com.dortemex.android.platform.dispatch.pay.IPaymentDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;
import com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;

import app.homepage.MainActivityHolder;

import java.util.ArrayList;

import bridge.BridgeCallback;
import event.OperationResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares this class as the implementation behind IBusinessWebService, so web-side code can reach
 * the check-car, login, QPL, shop and payment modules through one interface instead of importing
 * each of them.
 */
@ThServiceDeclare(api = IBusinessWebService.class)
public class BusinessWebServiceImpl implements IBusinessWebService {

    @Override
    public void carCheckHelperSendReportToCustomer(Activity activity, String checkId, String checkType) {
        // Looked up per call rather than cached, so the method follows whatever implementation is
        // registered at the moment; if none is registered the request is silently dropped and the
        // caller gets no signal.
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            service.carCheckHelperSendReportToCustomer(activity, checkId, checkType);
        }
    }

    @Override
    public void clickCash(Activity activity) {
        // Void forwarders like this one do nothing at all when the home dispatch is absent, so the
        // UI simply shows no reaction to the tap.
        IHomeDispatch service = THServiceManager.get(IHomeDispatch.class);
        if (service != null) {
            service.clickCash(activity);
        }
    }

    @Override
    public boolean currentIsTHEmployee() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            // Returns the login module's answer unchanged; the false below is only the fallback
            // when no login dispatch is registered.
            return  service.currentIsTHEmployee();
        }
        return false;
    }

    @Override
    public void displayImage(ImageView view, String url) {
        // Every image requested through this interface goes through the banner display helper,
        // whatever view it is shown in.
        ImageLoaderUtils.INSTANCE.displayBanner(view, url);
    }

    @Override
    public void doQplPay(Activity activity, ArrayList<String> ids) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
            service.doQplPay(activity, ids);
        }
    }

    @Override
    public int getAccountId() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
             // An account id of 0 is returned below when the login module is missing, so callers
             // should treat 0 as "no account" rather than a real id.
             return service.getAccountId();
        }
        return 0;
    }

    @Override
    public void getAccounts(Activity activity, boolean loading, boolean loadingCancelable, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // Calls the employee API singleton directly with no registry lookup, passing the loading
        // flags and callback through unchanged; the outcome arrives only through resultCallback.
        BusinessEmployeeApi.getInstance().getAccounts(activity, loading,loadingCancelable, resultCallback);
    }

    @Override
    public boolean getAppCanChangeHost() {
        IBusinessBaseService service = THServiceManager.get(IBusinessBaseService.class);
        if (service != null) {
            return service.getAppCanChangeHost();
        }
        return false;
    }

    @Override
    public void getCarWithVINCodeScan(Activity activity) {
        // Starts the VIN scan route with no bundle and 3504 as the request code, so result
        // handling in the calling activity has to check for that same value.
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/vINBeginScan", null, 3504);
    }

    @Override
    public String getCurrentOperator() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            return service.getCurrentOperator();
        }
        // Missing login module yields an empty operator name rather than null, so string callers
        // can use the result without a null check.
        return "";
    }

    @Override
    public int getEmployeeId() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
              return service.getEmployeeId();
        }
        return 0;
    }

    @Override
    public int getFirstCheckConfirmNum() {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            return service.getFirstCheckConfirmNum();
        }
        // Zero is the fallback count when the check-car dispatch is absent, which looks the same
        // as a real count of none.
        return 0;
    }

    @Override
    public boolean getIsLogin() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
             return  service.getIsLogin();
        }
        return false;
    }

    @Override
    public String getLoginName() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
              return service.getLoginName();
        }
        return "";
    }

    @Override
    public Activity getMainActivity() {
        // Returns whatever activity MainActivityHolder currently holds; no module lookup is
        // involved.
        return MainActivityHolder.getInstance().getMainActivity();
    }

    @Override
    public String getMobile() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
              return service.getMobile();
        }
        return "";
    }

    @Override
    public String getOnlineCheckCode() {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
              return service.getOnlineCheckCode();
        }
        return "";
    }

    @Override
    public Class<?> getOnlineCheckListClass() {
        return THServiceManager.get(ICheckCarDispatch.class).getOnlineCheckListClass();
    }

    @Override
    public Class<?> getOnlineCheckRoutineCheckActivityClass() {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        // Returns null when the check-car dispatch is absent, so callers must check the class
        // before building an Intent from it.
        return service != null ? service.getOnlineCheckRoutineCheckActivityClass() : null;
    }

    @Override
    public String getOnlineCheckV2Code() {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
              return service.getOnlineCheckV2Code();
        }
        return "";
    }

    @Override
    public String getPreCheckCode() {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
             return service.getPreCheckCode();
        }
        return "";
    }

    @Override
    public void getQiPeiLongToken(Activity activity, boolean needLoading, boolean loadingCancelable, IDispatchOneResultCallback<String> callback) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
            // Both loading flags are forwarded as given; when the QPL module is missing the
            // callback is never invoked, so callers waiting on it get no reply.
            service.getQiPeiLongToken(activity,needLoading,loadingCancelable,callback);
        }
    }

    @Override
    public void getQplToken(Activity activity, IDispatchOneResultCallback<String> callback) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
             service.getQplToken(activity, callback);
        }
    }

    @Override
    public void getQplTokenV2(Activity activity, IDispatchOneResultCallback<String> callback) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
               // The V2 variant takes the same arguments as getQplToken and is a separate entry
               // point on the QPL dispatch.
               service.getQplTokenV2(activity, callback);
        }
    }

    @Override
    public Class<?> getZhuQueScannerCarPlateClass() {
        return null;
    }

    @Override
    public String getZhuQueScannerCarPlateRouterPath() {
        return null;
    }

    @Override
    public String getShopAddress() {
        IBusinessShopDispatch service = THServiceManager.get(IBusinessShopDispatch.class);
        if (service != null) {
            return service.getShopAddress();
        }
        // Shop address, latitude and longitude come from the shop dispatch, while shop id and name
        // come from the login dispatch; each lookup falls back independently.
        return "";
    }

    @Override
    public String getShopId() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            return service.getShopId();
        }
        // Unlike the other string getters, the fallback here is "0" rather than empty, so a
        // missing login module still gives a numeric-looking shop id.
        return "0";
    }

    @Override
    public String getShopName() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
              return service.getShopName();
        }
        return "";
    }

    @Override
    public String getShopObtainLatitude() {
        IBusinessShopDispatch service = THServiceManager.get(IBusinessShopDispatch.class);
        if (service != null) {
              return service.getShopObtainLatitude();
        }
        return "";
    }

    @Override
    public String getShopObtainLongitude() {
        IBusinessShopDispatch service = THServiceManager.get(IBusinessShopDispatch.class);
        if (service != null) {
               return service.getShopObtainLongitude();
        }
        return "";
    }

    @Override
    public int getShopOrgType() {
        // Read straight from the UserSession singleton, so this value does not depend on the login
        // dispatch being registered.
        return UserSession.getInstance().getShopOrgType();
    }

    @Override
    public void getShopPromotionCount(int brandId, String promotionStatus, String sortType, Activity activity, boolean withLoading, boolean loadingCancelable, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        BusinessEmployeeApi.getInstance().getShopPromotionCount(brandId, promotionStatus, sortType, activity, withLoading,loadingCancelable, resultCallback);
    }

    @Override
    public int getShopTypeValue() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            return service.getShopTypeValue();
        }
        // Falls back to -1 rather than the 0 used for the id getters.
        return -1;
    }

    @Override
    public int getTechId() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
             return service.getTechId();
        }
        return 0;
    }

    @Override
    public String getTenantRegionId() {
        // Also read directly from UserSession, like the shop organisation type.
        return UserSession.getInstance().getTenantRegionId();
    }

    @Override
    public String getUserName() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
               return service.getUserName();
        }
        return "";
    }

    @Override
    public void goArriveRecordActivity(Activity activity, int requestCode) {
        IWelcomeComponentDispatch service = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (service != null) {
            // The request code is handed through so the arrive-record screen's result returns to
            // the caller under that code.
            service.goArriveRecordActivity(activity, requestCode);
        }
    }

    @Override
    public void goCarCheckCustomerAggConfirmActivity(Activity activity, Bundle bundle, int requestCode) {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            service.goCarCheckCustomerAggConfirmActivity(activity, bundle, requestCode);
        }
    }

    @Override
    public void goCarCheckCustomerConfirmActivity(Activity activity, Bundle bundle, int requestCode) {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            service.goCarCheckCustomerConfirmActivity(activity, bundle, requestCode);
        }
    }

    @Override
    public void goCashier(Activity activity, String data, BridgeCallback callback) {
        try {
            // Parses data as a JSON object; malformed input throws JSONException and lands in the
            // catch below, so no payment screen opens.
            JSONObject jsonObject = new JSONObject(data);
            Bundle bundle = new Bundle();
            // The bundle marks this as a non-prepay payment started from the H5 cashier, so the
            // payment module can tell it apart from other entry points.
            bundle.putBoolean("isPrePay", false);
            bundle.putString("fromH5", "goCashier");
            IPaymentDispatch service = THServiceManager.get(IPaymentDispatch.class);
            if (service != null) {
                // optString returns an empty string when "url" is missing, so the payment dispatch
                // may receive an empty URL rather than null.
                service.goPay(activity, false, bundle, jsonObject.optString("url"));
            }
        } catch (JSONException e) {
            // The parse failure is only printed; the caller is not told that the cashier did not
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void goConstructionSignActivity(Activity activity, Bundle bundle, int requestCode) {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            service.goConstructionSignActivity(activity, bundle, requestCode);
        }
    }

    @Override
    public void goNewCarMaintenance(Activity activity, Bundle bundle) {
        // Navigation uses only the route path and the bundle; the activity argument is not passed
        // to the router here.
        RouterHelper.goActivityByRouterWithBundle("/fit/maintainList", bundle);
    }

    @Override
    public void goOnlineCheckAbnormalPicPreviewActivity(Activity activity, Bundle bundle, int requestCode) {
        IMainDispatch service = THServiceManager.get(IMainDispatch.class);
        if (service != null) {
            service.goOnlineCheckAbnormalPicPreviewActivity(activity, bundle, requestCode);
        }
    }

    @Override
    public void goPay(Activity activity, Bundle bundle, String tokenUrl, IPayCallback payCallback) {
        // Goes straight to the H5 payment activity with the caller's pay callback, instead of
        // through the payment dispatch used by goCashier.
        H5PaymentActivity.pay(activity, bundle, tokenUrl, payCallback);
    }

    @Override
    public void goQuotationPurchaseListActivity(Activity activity, Bundle bundle) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
               // The bundle is forwarded unchanged, so whatever keys the quotation list expects
               // must already be set by the caller.
               service.goQuotationPurchaseListActivity(activity, bundle);
        }
    }

    @Override
    public void openScanner(Activity activity, int type, boolean isCanManualInput, String bizType, String buttonText, String buttonUrl) {

    }

    @Override
    public void openScanner(Activity activity, int type, String bizType, String buttonText, String buttonUrl) {

    }

    @Override
    public void openScanner(Activity activity, Bundle bundle, int requestCode) {

    }

    @Override
    public boolean isEmployeeLogin() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            return service.isEmployeeLogin();
        }
        // Employee login is reported false when no login dispatch exists, which matches the
        // not-logged-in fallback of getIsLogin.
        return false;
    }

    @Override
    public boolean isNormalVerifyShop() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            return service.isNormalVerifyShop();
        }
        return false;
    }

    @Override
    public boolean isShopOwner() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
             return service.isShopOwner();
        }
        // This check defaults to true, the opposite of the other boolean fallbacks, so without a
        // login module callers treat the user as the shop owner.
        return true;
    }

    @Override
    public void logout(Activity activity) {
        // Kept as a local so the callback below can call clearLoginInfo on the same dispatch
        // instance that performed the logout.
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (loginDispatch != null) {
            // Logout runs asynchronously, and all follow-up work happens only inside the callback,
            // never right after this call returns.
            loginDispatch.logout(activity, new ILoginCallback() {
                @Override
                public void failed(int code, String errorMessage, String data) {
                    // Shows the error message from the login module in a centred toast using the
                    // application instance as context, and leaves the session untouched.
                    ToastUtil2.getInstance().showCenterToast(BaseApplication.getInstance(), errorMessage);
                }

                @Override
                public void success() {
                    // Local login info is cleared only after the logout call reports success; the
                    // false flag is forwarded as given.
                    loginDispatch.clearLoginInfo(false);
                    RouterNavigation mainPageNavi = new RouterNavigation(activity,"/login/selectUserType");
                    // FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities stacked above an
                    // existing user-type selection screen, so the back button does not return to
                    // logged-in pages.
                    mainPageNavi.setFlag(activity,Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    RouterHelper.goActivityByRouterNavigation(mainPageNavi);

                    // Shows a centred toast that confirms the logout succeeded.
                    ToastUtil2.getInstance().showCenterToast(BaseApplication.getInstance(), "退出成功");
                    // Posts an OperationResult on the default EventBus so subscribers elsewhere
                    // can react to the logout after navigation has started.
                    EventBus.getDefault().post(new OperationResult());
                }
            });
        }
    }

    @Override
    public void makeSureReadNotice(String noticeId, int type, Activity activity, boolean withLoading, boolean loadingCanCancel, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        IMessageHandleDispatch service = THServiceManager.get(IMessageHandleDispatch.class);
        if (service != null) {
            // Both loading flags and the callback pass through untouched; with no message dispatch
            // registered, the notice is not marked read and the callback never fires.
            service.makeSureReadNotice(noticeId, type, activity,withLoading,loadingCanCancel,resultCallback);
        }
    }

    @Override
    public void preCheckHelperCloseMainPage() {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            // Runs only when the check-car dispatch is registered; otherwise the main page stays
            // open.
            service.preCheckHelperCloseMainPage();
        }
    }

    @Override
    public void sendCard(Activity activity, String serviceType, String groupId, String title, String itemDesc, String secondaryInfo, String btName, String orderNo, String detailUrl, String imgUrl, boolean isAutoShow, boolean isAutoSend) {
        IQplCustomerServiceDispatch service = THServiceManager.get(IQplCustomerServiceDispatch.class);
        if (service != null) {
            // All twelve card fields and the two auto flags are passed in the same order they were
            // received; no value is checked or defaulted here.
            service.sendCard(activity, serviceType,groupId, title, itemDesc, secondaryInfo,btName, orderNo, detailUrl,imgUrl, isAutoShow, isAutoSend);
        }
    }

    @Override
    public void showSelectCheckItemDialog(Activity activity, String checkId, String recId, IDispatchTwoResultCallback<Boolean, Boolean> callbackListener) {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            // The callback receives two booleans from the check-car module; with no module
            // registered the dialog does not appear and the callback is never called.
            service.showSelectCheckItemDialog(activity,checkId, recId, callbackListener);
        }

    }

    /**
     * Overload of the three-argument report sender that adds a signature URL and a callback, so
     * the caller learns whether sending succeeded.
     */
    @Override
    public void carCheckHelperSendReportToCustomer(Activity activity, String checkId, String checkType, String signatureUrl, IDispatchTwoResultCallback<Boolean, String> callback) {
        ICheckCarDispatch service = THServiceManager.get(ICheckCarDispatch.class);
        if (service != null) {
            // The signature URL is forwarded as given; an absent check-car dispatch means neither
            // the report nor the callback goes out.
            service.carCheckHelperSendReportToCustomer(activity, checkId, checkType, signatureUrl, callback);
        }
    }
}
