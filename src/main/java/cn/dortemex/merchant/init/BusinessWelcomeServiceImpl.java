/*
 * Implements IBusinessWelcomeService and registers it through @ThServiceDeclare as the provider
 * for that interface. Most methods do one of three things. Some look up another module's dispatch
 * interface with THServiceManager.get and forward the call only when a provider is registered;
 * otherwise they do nothing or return a fallback such as "", "0", 0, false or null. Others open a
 * screen by router path through RouterHelper or RouterNavigation, and the rest return an activity
 * or view class. No state is kept between calls, so each method resolves its collaborators afresh.
 * H5 pages are opened by filling an H5Config whose release, work and UT URL fields all get the
 * same address.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.takephoto.CarPlateTakePhotoRecognitionActivity;
import com.dortemex.android.business.checkcar.takephoto.MileageDashboardTakePhotoRecognitionActivity;
import com.dortemex.android.business.order.detail.OrderInstallHelper;
import com.dortemex.android.business.order.employeeDispatch.listener.DispatchEmployeeCallback;
import com.dortemex.android.business.order.employeeDispatch.listener.dispatchEmployeeCallbackData;
import com.dortemex.android.business.order.employeeDispatch.EmployeeDispatchDialog;
import com.dortemex.android.business.selectcar.activity.SelectCarTypeActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarView;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.lib.util.transfer.ActionCallback;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;
import com.dortemex.android.platform.dispatch.adaptation.IAdaptationDispatch;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.order.IDispatchCallBack;
import com.dortemex.android.platform.dispatch.order.IOrderDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

import java.util.ArrayList;
import java.util.List;

import precheck.callback.PreStepListener;

@ThServiceDeclare(api= IBusinessWelcomeService.class)
public class BusinessWelcomeServiceImpl implements IBusinessWelcomeService {
    /**
     * Forwards to the check-car module; if no ICheckCarDispatch is registered, neither data nor
     * callback is ever invoked, so a caller must not block waiting for them.
     */
    @Override
    public void doGoCarWashNextStep(Activity context, String receiveId, String realReceiveId, String nextStepKey, int act, IDispatchTwoResultCallback<Boolean, String> data, IDispatchOneResultCallback<String> callback) {
        ICheckCarDispatch dispatch = THServiceManager.get(ICheckCarDispatch.class);
        if (dispatch != null) {
            dispatch.doNextStepOperate(context, receiveId, realReceiveId, nextStepKey, act, data, callback);
        }
    }

    /**
     * Copies releaseUrl into all three URL fields so every environment slot of the config points
     * at the same page. The title is set only when checkNotNull accepts it, otherwise H5Config
     * keeps its own value. needSign travels as a separate router boolean, not inside the config.
     */
    @Override
    public void goH5TechnicalSupport(Activity activity, String releaseUrl, String title, boolean needBar, boolean needSign) {
        H5Config h5 = new H5Config();
        h5.setNeedBar(needBar);
        h5.setReleaseUrl(releaseUrl);
        h5.setWorkUrl(releaseUrl);
        h5.setUtUrl(releaseUrl);
        if (ObjectUtil.checkNotNull(title)) {
            h5.setTitle(title);
        }
        RouterNavigation routerNavigation = new RouterNavigation("/h5/technicalSupport");
        routerNavigation.addSerializableParam("H5Config", h5);
        routerNavigation.addBooleanParam("needSign", needSign);
        routerNavigation.openRouter();
    }

    /**
     * Asks for all three task types in a single queryMultiMessageTask call; supporting another
     * message type means adding it to this list. Nothing happens if the message-handling module is
     * absent.
     */
    @Override
    public void queryScreenMessageTask(Activity activity) {
        List<String> taskTypeList = new ArrayList<>();
        taskTypeList.add("Dispatch");
        taskTypeList.add("crossinspection");
        taskTypeList.add("receiptRefuse");
        IMessageHandleDispatch messageHandleDispatch = THServiceManager.get(IMessageHandleDispatch.class);
        if (messageHandleDispatch != null) {
            messageHandleDispatch.queryMultiMessageTask(activity, taskTypeList);
        }
    }

    /**
     * The caller's bundle is handed to the route unchanged, so its keys must be the ones the
     * service-code check screen reads.
     */
    @Override
    public void goServiceOrderActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/order/serviceCodeCheck", bundle);

    }


    @Override
    public Class getSelectCarTypeActivity() {
        return SelectCarTypeActivity.class;
    }

    /**
     * Returns "" when no login module is registered, so an empty result cannot be told apart from
     * an operator with an empty name.
     */
    @Override
    public String getCurrentOperator() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        if (dispatch != null) {
            return dispatch.getCurrentOperator();
        }
        return "";
    }

    @Override
    public void openOnlyCustomerService(Activity activity) {
        IQplCustomerServiceDispatch service = THServiceManager.get(IQplCustomerServiceDispatch.class);
        if (service != null) {
            service.openOnlyCustomerService(activity);
        }
    }

    /**
     * Falls back to false when the login module is missing, so the shop is then treated as not
     * normally verified.
     */
    @Override
    public boolean shopIsNormalVerify() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            return service.isNormalVerifyShop();
        }
        return false;
    }

    /**
     * Uses the activity-bound RouterNavigation constructor together with setRequestCode, so the
     * request code is tied to the calling activity.
     */
    @Override
    public void goQuoteListSelectCar(Activity activity, Bundle bundle, int requestCode) {
        RouterNavigation routerNavigation = new RouterNavigation(activity,"/quotation/quoteListSelectCar");
        routerNavigation.setBundle(bundle);
        routerNavigation.setRequestCode(requestCode);
        routerNavigation.openRouter();

    }


    @Override
    public void goFactoryOrderH5Activity(Activity activity, String projectId, boolean needBar) {
        String host = "https://shoph5.release.example";//线上
        // Only debug builds look at apiEnvironmentCode; a release build, or any code other than
        // 49, 30 or 50, keeps the release host.
        if (AppConfig.isDebug) {
            switch (AppConfig.apiEnvironmentCode) {
                case 49:
                    host = "https://shoph5.test.example";
                    break;
                case 30:
                    host = "https://shoph5.work.example";//开发
                    break;
                case 50:
                    host = "https://shoph5ut.ut.example";//UT
                    break;
            }
        }
        // recId follows the '#', so it sits in the URL fragment and is read by the page's own hash
        // routing, not sent to the server.
        String factoryOrderUrl = host+"/shoph5-order/#/factoryOrder?recId="+projectId;

        H5Config config = new H5Config();
        config.setNeedBar(needBar);
        config.setReleaseUrl(factoryOrderUrl);
        config.setWorkUrl(factoryOrderUrl);
        config.setUtUrl(factoryOrderUrl);

        // Unlike goWebActivity, no title is set, so the page shows whatever H5Config holds by
        // default.
        RouterNavigation nav = new RouterNavigation("/h5/FactoryOrder");
        nav.addSerializableParam("H5Config",config);
        nav.openRouter();
    }

    /**
     * Falls back to "" when no login module is registered.
     */
    @Override
    public String getShopName() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        if (dispatch != null) {
            return dispatch.getShopName();
        }
        return "";
    }

    @Override
    public Class getSelectCarView() {
        return SelectCarView.class;
    }

    /**
     * Opens the pre-check screen by path with the caller's bundle; the activity argument is not
     * consulted for this route.
     */
    @Override
    public void goPreCheckMainActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/receiveCheck/newPreCheck", bundle);
    }

    @Override
    public void goAdaptionQueryActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/adaption/adaptionQuery", bundle);
    }

    @Override
    public Class getCarPlateRecognitionActivity() {
        return CarPlateTakePhotoRecognitionActivity.class;
    }

    /**
     * This overload passes the activity and requestCode so the VIN search result screen is opened
     * in the context of the caller's activity.
     */
    @Override
    public void goVINSearchResultActivity(Activity activity, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity,"/selectCar/vinSearchResult", bundle, requestCode);
    }

    @Override
    public void goVINBeginScanActivity(Activity activity, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity,"/selectCar/vINBeginScan", bundle, requestCode);
    }

    /**
     * Silently does nothing when the adaptation module is not registered.
     */
    @Override
    public void goFitCarListActivity(Activity activity, Bundle bundle) {
        IAdaptationDispatch dispatch = THServiceManager.get(IAdaptationDispatch.class);
        if (dispatch != null) {
            dispatch.goFitCarListActivity(activity, bundle);
        }
    }

    /**
     * The Boolean callback is invoked only by IOrderDispatch; with no provider registered it is
     * never called.
     */
    @Override
    public void dispatchToOrder(Activity activity, String activityId, String channelCode, IDispatchOneResultCallback<Boolean> callback) {
        IOrderDispatch dispatch = THServiceManager.get(IOrderDispatch.class);
        if (dispatch != null) {
            dispatch.dispatchToOrder(activity, activityId, channelCode, callback);
        }
    }

    @Override
    public void goTireOrderDetailActivityV2(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/order/detail",bundle);
    }

    /**
     * Wraps orderId under the key "orderNo", the key the service detail route reads, so callers
     * pass the id directly instead of building a bundle.
     */
    @Override
    public void goServiceDetailActivity(Activity activity, String orderId) {

        Bundle bundle = new Bundle();
        bundle.putString("orderNo",orderId);

        RouterHelper.goActivityByRouterWithBundle("/order/serviceDetail",bundle);
    }

    @Override
    public void goTireOrderInstallBatchActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/order/installBatch",bundle);
    }

    /**
     * Forwards to the main module with the request code; nothing opens when IMainDispatch is
     * absent.
     */
    @Override
    public void goConstructionOrderH5Activity(Activity activity, Bundle bundle, int requestCode) {
        IMainDispatch dispatch = THServiceManager.get(IMainDispatch.class);
        if (dispatch != null) {
            dispatch.goConstructionOrderH5Activity(activity, bundle, requestCode);
        }
    }

    @Override
    public void goAdaptationMetalSprayH5Activity(Activity activity, Bundle bundle, int requestCode) {
        IMainDispatch dispatch = THServiceManager.get(IMainDispatch.class);
        if (dispatch != null) {
            dispatch.goAdaptationMetalSprayH5Activity(activity, bundle, requestCode);
        }
    }

    @Override
    public Class getMileageRecognitionActivity() {
        return  MileageDashboardTakePhotoRecognitionActivity.class;
    }

    /**
     * Reads the dialog's inputs from jsonObject: getIntValue yields 0 for a missing int key and
     * getString yields null. The dialog's result is repacked into a new JSONObject with tagKey,
     * queueKey and recId before it reaches the caller.
     */
    @Override
    public void goDispatchEmployeeDialog(final Activity activity, final Fragment fragment, final JSONObject jsonObject, int type, final IDispatchOneResultCallback<JSONObject> callback) {
        EmployeeDispatchDialog employeeDispatchDialog = EmployeeDispatchDialog.newInstance();
        int bayNumberId = jsonObject.getIntValue("bayNumberId");

        employeeDispatchDialog.setData(activity, fragment, jsonObject.getIntValue("dispatchType"),
                jsonObject.getString("bayNumberType"),
                bayNumberId,
                jsonObject.getString("recId"),
                jsonObject.getIntValue("bayNumberWaitStatus")
        );

        // The caller's callback fires only when the dialog reports a non-null callbackData; a null
        // result is dropped without notice.
        employeeDispatchDialog.setEmployeeDispatchListener(new DispatchEmployeeCallback() {
            @Override
            public void callback(dispatchEmployeeCallbackData callbackData) {
                if (callbackData != null) {
                    JSONObject object = new JSONObject();
                    object.put("tagKey",callbackData.getTagKey());
                    object.put("queueKey",callbackData.getQueueKey());
                    object.put("recId",callbackData.getRecId());
                    callback.callback(object);
                }
            }
        });
        // Shown only after setData and the listener are attached, so both are in place when the
        // dialog appears.
        employeeDispatchDialog.show();


    }

    @Override
    public void goSelectCarView(Activity activity, Bundle bundelConfig, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity,"/selectCar/selectCarBrands",bundelConfig,requestCode);
    }

    @Override
    public void goServiceCodeActivity(Activity activity, Bundle bundelConfig) {
        RouterHelper.goActivityByRouterWithBundle("/order/serviceCode", bundelConfig);
    }

    /**
     * Hands the payment request straight to H5ResponseActivity.goPay; releaseH5 and way are passed
     * through untouched.
     */
    @Override
    public void goCashier(Activity act, boolean releaseH5, Bundle datas, String way) {
        H5ResponseActivity.goPay(act, releaseH5, datas, way);
    }

    /**
     * Same config building as goH5TechnicalSupport, but it routes to the common H5 screen and
     * sends no needSign flag.
     */
    @Override
    public void goWebActivity(Activity activity, String releaseUrl, String title,boolean showTitleBar) {
        H5Config h5 = new H5Config();
        h5.setNeedBar(showTitleBar);
        h5.setReleaseUrl(releaseUrl);
        h5.setWorkUrl(releaseUrl);
        h5.setUtUrl(releaseUrl);
        if (ObjectUtil.checkNotNull(title)) {
            h5.setTitle(title);
        }
        RouterNavigation routerNavigation = new RouterNavigation("/h5/commonOrigin");
        routerNavigation.addSerializableParam("H5Config", h5);
        routerNavigation.openRouter();
    }


    /**
     * Delegates to OrderInstallHelper; which of the two ActionCallbacks runs is decided there.
     */
    @Override
    public void goCheckVerification(Activity activity, String userId, String from, ActionCallback cback, ActionCallback ccback) {
        OrderInstallHelper.checkVerification(activity, userId, from, cback, ccback);
    }

    /**
     * Puts the same receiveId under both "receiveId" and "recId", so the quality-check screen
     * finds it whichever key it reads.
     */
    @Override
    public void goQualityCheckMainActivity(Activity activity, String receiveId) {
        RouterNavigation routerNavigation = new RouterNavigation(activity, "/receiveCheck/qualityCheck");
        routerNavigation.addStringParams("receiveId", receiveId);
        routerNavigation.addStringParams("recId", receiveId);
        routerNavigation.openRouter();
    }

    @Override
    public void goSelectTireSizeActivity(Activity activity, Bundle bundleSize, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity,"/selectCar/selectCarTireSize", bundleSize, requestCode);
    }

    @Override
    public void goSelectCarTypeActivity(Activity activity, Bundle bundleConfig, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity,"/selectCar/selectCarConfigs", bundleConfig, requestCode);
    }

    /**
     * The router opens a screen for the given H5 URL; h5Url is declared non-null.
     */
    @Override
    public void goActivityByRouterAndH5Url(Activity activity, @NonNull String h5Url) {
        RouterHelper.goActivityByRouterAndH5Url(activity, h5Url);
    }

    @Override
    public String getUserName() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        if (dispatch != null) {
            return dispatch.getUserName();
        }
        return "";
    }

    @Override
    public Class getBeginScanActivity() {
        return VINBeginScanActivity.class;
    }

    /**
     * Works only when the activity implements PreStepListener. For any other activity the call is
     * a silent no-op.
     */
    @Override
    public void doNextStep(Activity activity, String key) {
        if (activity instanceof PreStepListener) {
            ((PreStepListener)activity).doNextStep(key);
        }
    }

    /**
     * The dialog content arrives as a JSON string and is passed unparsed to the check-car module;
     * no dialog appears when that module is missing.
     */
    @Override
    public void showCarWashCommonDialog(Activity activity, String jsonString, IDispatchOneResultCallback<String> callback) {
        ICheckCarDispatch dispatch = THServiceManager.get(ICheckCarDispatch.class);
        if (dispatch != null) {
            dispatch.showCarWashCommonDialog(activity, jsonString, callback);
        }
    }

    @Override
    public void goExternalMiningMainActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/businessExternalMining/externalMiningQuotation", bundle);
    }

    @Override
    public void goTireListActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/fit/tireList", bundle);
    }

    /**
     * With a userEncryptTel that checkNotNull accepts, all four values go to the page. Otherwise
     * the call falls through to the three-argument overload, which sends only the phone and plate
     * number to the same route.
     */
    @Override
    public void goPICCInsuranceActivity(Activity activity, String userEncryptTel, String userPhone, String userMaskTel, String platNumber) {

        if (ObjectUtil.checkNotNull(userEncryptTel)){
            RouterNavigation routerNavigation = new RouterNavigation("/h5/picc");
            routerNavigation.addStringParams("userPhone", userPhone);
            routerNavigation.addStringParams("userCarNo", platNumber);
            routerNavigation.addStringParams("userEncryptTel", userEncryptTel);
            routerNavigation.addStringParams("userMaskTel", userMaskTel);
            routerNavigation.openRouter();
        }else {
            // Resolves to the (Activity, String, String) overload, so userMaskTel is not sent on
            // this path.
            goPICCInsuranceActivity(activity,userPhone,platNumber);
        }

    }

    @Override
    public void goOilChangeMainView(Activity activity, Bundle bundle) {
        IAdaptationDispatch dispatch = THServiceManager.get(IAdaptationDispatch.class);
        if (dispatch != null) {
            dispatch.goOilChangeMainView(activity, bundle);
        }
    }

    /**
     * Takes a Context rather than an Activity and forwards serviceCodes unparsed to the order
     * module.
     */
    @Override
    public void goShowOrderChannelDialog(Context context, String serviceCodes, IDispatchCallBack iDispatchCallBack) {
        IOrderDispatch dispatch = THServiceManager.get(IOrderDispatch.class);
        if (dispatch != null) {
            dispatch.showOrderChannelDialog(context, serviceCodes, iDispatchCallBack);
        }
    }

    /**
     * Sends the plate number under the key "userCarNo", the same key the four-argument variant
     * uses.
     */
    @Override
    public void goPICCInsuranceActivity(Activity activity, String userPhone, String platNumber) {
        RouterNavigation routerNavigation = new RouterNavigation("/h5/picc");
        routerNavigation.addStringParams("userPhone", userPhone);
        routerNavigation.addStringParams("userCarNo", platNumber);
        routerNavigation.openRouter();
    }

    @Override
    public void goFullCarPartsAdaptationActivity(Activity activity,Bundle bundle) {
        IAdaptationDispatch dispatch = THServiceManager.get(IAdaptationDispatch.class);
        if (dispatch != null) {
            dispatch.goFullCarPartsAdaptationActivity(activity,bundle);
        }
    }

    @Override
    public void goInquiryPurchaseMainActivity(Activity activity, int index) {
        // Supervisors employed by the platform may not use purchasing
        if (THServiceManager.get(ILoginDispatch.class) != null
                && THServiceManager.get(ILoginDispatch.class).currentIsTHEmployee()) {
            // Blocks the route and shows a one-button dialog whose click handler just dismisses
            // it. The text arguments are kept as escaped literals.
            THDialogHelper.showOneButtonDialog("\u63d0\u793a",
                    "\u62b1\u6b49\uff0c\u5f53\u524d\u7763\u5bfc\u89d2\u8272\u65e0\u6743\u9650\u4f7f\u7528",
                    "\u6211\u77e5\u9053\u4e86", true, BaseDialog::dismiss);
        } else {
            // Appends the shopping-cart path and its source query to the host returned by
            // AppConfig.getQplMH5Host().
            RouterHelper.goActivityByRouterAndH5Url(null, AppConfig.getQplMH5Host() + "/lanhu/#/ShoppingCart?source=arriveShopRecord");
        }
    }

    /**
     * Opens the maintenance list by path with the caller's bundle.
     */
    @Override
    public void goNewCarMaintenance(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/fit/maintainList",bundle);
    }

    @Override
    public void goTireOrderEmployeeDispatchActivity(Activity activity, Bundle bundle, int requestCode) {

        RouterHelper.goActivityByRouterWithBundle(activity, "/businessOrder/employeeDispatch", bundle, requestCode);
    }

    /**
     * Returns null when IMainDispatch is absent, so callers must null-check before starting the
     * class.
     */
    @Override
    public Class<?> getEmployeeDispatchActivityClass() {
        IMainDispatch dispatch = THServiceManager.get(IMainDispatch.class);
        if (dispatch != null) {
            return dispatch.getEmployeeDispatchActivityClass();
        }
        return null;
    }

    @Override
    public void goServiceOnSiteDispatchEmployeeDialog(Activity activity,
                                                      Fragment fragment,
                                                      String recId,
                                                      String orderId,
                                                      boolean isChangeTech,
                                                      int requestCode,
                                                      IDispatchOneResultCallback<String> callback) {

        // setSiteAcceptData hands recId, orderId, isChangeTech, requestCode and the callback to
        // the dialog; this method never invokes the callback itself.
        EmployeeDispatchDialog employeeDispatchDialog = EmployeeDispatchDialog.newInstance();
        employeeDispatchDialog.setSiteAcceptData(activity,
                fragment,
                recId,
                orderId,
                isChangeTech,
                requestCode,
                callback);
        employeeDispatchDialog.show();
    }

    @Override
    public void goArriveShopBYAdviseActivity(Activity activity, Bundle bundle, int requestCode) {

        // Nothing opens when the main module is missing, and then no result for requestCode will
        // arrive.
        IMainDispatch dispatch = THServiceManager.get(IMainDispatch.class);
        if (dispatch != null) {
            dispatch.goArriveShopBYAdviseActivity(activity, bundle, requestCode);
        }
    }

    @Override
    public void goOrderConfirmActivity(Activity activity, Bundle bundle, int type, int requestCode) {
        // type is passed through unchanged to the adaptation module together with the request
        // code.
        IAdaptationDispatch dispatch = THServiceManager.get(IAdaptationDispatch.class);
        if (dispatch != null) {
            dispatch.goOrderConfirmActivity(activity, bundle, type, requestCode);
        }
    }

    @Override
    public void goTakeSendCarConfirmActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/carCheck/confirm", bundle);
    }

    /**
     * Falls back to the string "0", not "", when no login module is registered.
     */
    @Override
    public String getShopId() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        if (dispatch != null) {
            return dispatch.getShopId();
        }
        return "0";
    }

    /**
     * Falls back to 0 when no login module is registered.
     */
    @Override
    public int getTechId() {
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        if (dispatch != null) {
            return dispatch.getTechId();
        }
        return 0;
    }

    /**
     * Returns null when the check-car module is absent.
     */
    @Override
    public Class<?> getPreCheckMainClass() {

        ICheckCarDispatch dispatch = THServiceManager.get(ICheckCarDispatch.class);

        if (dispatch != null) {
            return dispatch.getPreCheckMainClass();
        }

        return null;
    }

    /**
     * carBrandModel is forwarded as given; nothing happens without an IQPLDispatch provider.
     */
    @Override
    public void goCreateDemand(Activity activity, String carBrandModel){
        IQPLDispatch iqplDispatch = THServiceManager.get(IQPLDispatch.class);
        if (iqplDispatch != null) {
            iqplDispatch.goCreateDemand(activity,carBrandModel);
        }
    }
}
