/*
 * Implements IBusinessAdaptationService as a bridge from the adaptation module to the rest of the
 * app. Most methods fetch another dispatch interface from THServiceManager and forwards the call
 * unchanged. Others open screens by router path, by RouterNavigation with parameters, or by H5 URL
 * built from AppConfig hosts. A few methods check the login role first and show a no-permission
 * dialog instead of navigating. Only three methods guard against a missing service; the rest call
 * the looked-up service directly.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.maintenance.model.exception.QplParts;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.IShopDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;

import java.util.List;

import org.json.JSONObject;

@ThServiceDeclare(api = IBusinessAdaptationService.class)
public class BusinessAdaptationServiceListener implements IBusinessAdaptationService {

    @Override
    public void goQuotationDetailViewTransitActivity(final Context context, final int offerId) {
        // Opens the quote detail page, passing the offer id under the key "offerSheetId".
        RouterNavigation routerNavigation = new RouterNavigation(context, "/quotation/quoteDetailV3");
        Bundle bundle = new Bundle();
        bundle.putInt("offerSheetId", offerId);
        routerNavigation.setBundle(bundle);
        routerNavigation.openRouter();
    }

    @Override
    public String getCurrentOperator() {
        return THServiceManager.get(ILoginDispatch.class).getCurrentOperator();
    }

    @Override
    public void goShoppingCartListActivity(Activity activity) {
        // Looks up the login service twice; the null check comes first so the employee check is
        // never made on a missing service. If the service is missing, the user falls through to
        // the shopping cart.
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).currentIsTHEmployee()) {
            // For TH employees, shows a single-button notice saying the current supervisor role
            // has no permission. Its button handler only dismisses the dialog.
            THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了", true, dialog -> dismissShoppingCartDialog(dialog));
        } else {
            // Passes a null activity and builds the URL as the QPL mobile H5 host plus
            // "/lanhu/#/ShoppingCart".
            RouterHelper.goActivityByRouterAndH5Url(null, AppConfig.getQplMH5Host() + "/lanhu/#/ShoppingCart");
        }
    }

    @Override
    public void goBatteryManagerActivity(Activity activity) {
        new RouterNavigation(activity, "/battery/BatteryManagerActivity").openRouter();
    }

    @Override
    public int getOfferSheetAdapterSourceType() {
        return THServiceManager.get(IQuotationDispatch.class).getOfferSheetAdapterSourceType();
    }

    @Override
    public int getOfferSheetManualEntrySourceType() {
        return THServiceManager.get(IQuotationDispatch.class).getOfferSheetManualEntrySourceType();
    }

    @Override
    public Class<?> getArriveShopInfoClass() {
        return THServiceManager.get(IWelcomeComponentDispatch.class).getArriveShopInfoClass();
    }

    @Override
    public int getAccountId() {
        return THServiceManager.get(ILoginDispatch.class).getAccountId();
    }

    @Override
    public String getShopId() {
        return THServiceManager.get(ILoginDispatch.class).getShopId();
    }

    @Override
    public boolean currentIsTHEmployee() {
        // Reads the role straight from UserSession, unlike the other account getters here, which
        // go through ILoginDispatch.
        return UserSession.getInstance().currentIsTHEmployee();
    }

    @Override
    public boolean isNormalVerifyShop() {
        return THServiceManager.get(ILoginDispatch.class).isNormalVerifyShop();
    }

    @Override
    public List<QplParts> getQplExceptionList(com.alibaba.fastjson.JSONObject object) {
        // Returns null, not an empty list, when the object has no "list" array. The object itself
        // must be non-null, because getJSONArray is called on it.
        List<QplParts> list = null;
        if (ObjectUtil.checkNotNull(object.getJSONArray("list"))) {
            // Serializes the array back to a JSON string and parses it into QplParts. For example,
            // {"list":[{...},{...}]} yields a two-element list.
            list = JSON.parseArray(object.getJSONArray("list").toJSONString(), QplParts.class);
        }
        return list;
    }

    @Override
    public void bindRecId(final Activity activity, final String carId, final String yongliuCode, final int recType
            , final List<String> affirmInfo, IDispatchOneResultCallback<Boolean> success, String secondHandCarMaintenaceId) {
        THServiceManager.get(IShopDispatch.class).bindRecId(activity, carId, yongliuCode, recType, affirmInfo, success, secondHandCarMaintenaceId);
    }

    @Override
    public void getIdentityInfoByRecId(Activity activity, String certificationItemContent, boolean QPLAvailable, final IDispatchTwoResultCallback<String, String> success) {
        IWelcomeComponentDispatch componentDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        // If no welcome component is available, the callback still fires with two empty strings,
        // so callers always get an answer.
        if (componentDispatch != null) {
            componentDispatch.getIdentityInfoByRecId(activity, certificationItemContent, QPLAvailable, success);
        } else {
            success.callback("", "");
        }
    }

    @Override
    public void getOfferSheetList(Application context, String recId, IDispatchOneResultCallback<String> failure, IDispatchOneResultCallback<String> success) {
        THServiceManager.get(IQuotationDispatch.class).getOfferSheetList(context, recId, failure, success);

    }

    @Override
    public void goSearchPhoneActivity(Activity mActivity, Bundle intentBundle, int code) {
        THServiceManager.get(IWelcomeComponentDispatch.class).goSearchPhoneActivity(mActivity, intentBundle, code);
    }

    @Override
    public void goSelectTireSizeActivity(Activity activity, Bundle bundles, int code) {
        // This method and the two below open car selection pages by path: tire size, brands and
        // configs. Each passes the caller's bundle and request code through.
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarTireSize", bundles, code);
    }

    @Override
    public void goSelectCarViewActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarBrands", bundle, code);
    }

    @Override
    public void goSelectCarTypeActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarConfigs", bundle, code);
    }

    @Override
    public void goAdaptationMetalSprayH5Activity(Activity activity, Bundle bundle, int requestCode) {
        THServiceManager.get(IMainDispatch.class).goAdaptationMetalSprayH5Activity(activity, bundle, requestCode);
    }

    @Override
    public void getBatteryPurchaseToday(Application application, String jsonString, IDispatchOneResultCallback<String> failure, IDispatchOneResultCallback<JSONObject> success) {
        THServiceManager.get(IQPLDispatch.class).getBatteryPurchaseToday(application, jsonString, failure, success);

    }

    @Override
    public void goWebActivity(Activity activity, String url, boolean isConfig) {
        // Passes the URL and isConfig through unchanged to the router helper, with the caller's
        // activity.
        RouterHelper.goActivityByRouterAndH5Url(activity, url, isConfig);
    }

    @Override
    public void goCreateDemand(Activity activity, String carBrandModel) {
        THServiceManager.get(IQPLDispatch.class).goCreateDemand(activity, carBrandModel);
    }


    @Override
    public Class<?> getEmployeeDispatchActivityClass() {
        return THServiceManager.get(IMainDispatch.class).getEmployeeDispatchActivityClass();
    }

    @Override
    public void goArriveShopInfoActivity(Activity activity, String recId, boolean goEdit, int flag) {

        RouterNavigation routerNavigation = new RouterNavigation(activity, "/welcome/arriveShopDetail");
        // The flag is set on the navigation before the parameters are added and the route is
        // opened.
        routerNavigation.setFlag(activity, flag);
        routerNavigation.addStringParams("recId", recId);
        routerNavigation.addBooleanParam("goEdit", goEdit);
        routerNavigation.openRouter();
    }

    @Override
    public void goTireOrderDetailActivity(Activity activity, String recId, String innerCardNo) {
        // Opens the tire order detail page with the record id and the inner card number.
        RouterNavigation routerNavigation = new RouterNavigation(activity, "/order/detail");
        // Both values are sent as string parameters and may be null, as received.
        routerNavigation.addStringParams("recId", recId);
        routerNavigation.addStringParams("innerCardNo", innerCardNo);
        routerNavigation.openRouter();
    }

    @Override
    public void goWelcomeCustomerMainActivity(Activity activity) {
        // Opens the welcome page through the router by path alone; the activity argument is not
        // passed on.
        RouterHelper.goActivityByRouter("/welcome/customerWelcoming");
    }

    /**
     * Button handler for the inquiry no-permission dialog; it only dismisses the dialog.
     */
    private static void dismissInquiryDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Button handler for the shopping-cart no-permission dialog; it only dismisses the dialog.
     */
    private static void dismissShoppingCartDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void createOfferSheet(Activity act, int companyType, int adType, String
            recId, String selectProjects
            , IDispatchOneResultCallback<Integer> callback) {
        // Forwards offer sheet creation to the quotation service; the new sheet's integer result
        // arrives through the callback.
        THServiceManager.get(IQuotationDispatch.class).createOfferSheet(act, companyType, adType, recId, selectProjects, callback);
    }

    @Override
    public void createOfferSheetWithInstallType(Activity act, int companyType, int adType, String recId, String selectProjects, String selectCarType, boolean b, int i, String s, IDispatchOneResultCallback<Integer> integerIDispatchOneResultCallback) {
        THServiceManager.get(IQuotationDispatch.class).createOfferSheetWithInstallType(act, companyType, adType, recId, selectProjects, selectCarType, b, i, s, integerIDispatchOneResultCallback);
    }

    @Override
    public void goInquiryPurchaseMainActivity(Activity activity, int purcharTypeId) {
        // Makes the same role check as goShoppingCartListActivity and, when allowed, opens the
        // same shopping cart H5 URL.
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了", true, dialog -> dismissInquiryDialog(dialog));
        } else {
            RouterHelper.goActivityByRouterAndH5Url(null, AppConfig.getQplMH5Host() + "/lanhu/#/ShoppingCart");
        }
    }

    @Override
    public void goDIYTireSizeActivity(Activity act, int requestCode) {
        // Passes a null bundle, so the DIY tire size page starts with no extras and only the
        // request code.
        RouterHelper.goActivityByRouterWithBundle(act, "/selectCar/diyTireSize", null, requestCode);
    }

    @Override
    public void goCreateDemand(Activity activity, String title, com.alibaba.fastjson.JSONObject entrustInfo) {
        // Overload of goCreateDemand that forwards a title and an entrust-info JSON object instead
        // of a car brand model string.
        THServiceManager.get(IQPLDispatch.class).goCreateDemand(activity, title, entrustInfo);
    }
}
