/*
 * Implements the order-module service interface by passing each call to one of four places:
 * another module's dispatch service from THServiceManager, the UserSession singleton, a helper
 * singleton, or a route opened through RouterHelper. @ThServiceDeclare ties the class to
 * IBusinessOrderService, so callers reach it through that interface. The class holds no fields.
 * Login, shop and switch state lives in UserSession, FunctionSwitchManager and the helpers, and is
 * read fresh on each call. Car-wash workflow calls go straight to the calling Activity when it
 * implements WorkflowCallback. Several getters return Activity classes so other modules can start
 * those screens without depending on them directly.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import app.callback.WorkflowCallback;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.purchase.battery.BatteryDetailActivity;
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import com.dortemex.android.business.shop.shop.tools.ShopLocation;
import com.dortemex.android.business.welcome.arrive.ArriveRelationOrderSearchActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoV2Activity;
import com.dortemex.android.business.welcome.arrive.CarPasterCameraV2Activity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ActivityJumpUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.IShopDispatch;
import com.dortemex.android.platform.dispatch.adaptation.IAddShoppingCartDispatch;
import com.dortemex.android.platform.dispatch.adaptation.listener.IDispatchAddShoppingCartCallback;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IShopResponsiblePersonInfoCallBack;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

import java.util.List;

import org.json.JSONObject;

@ThServiceDeclare(api = IBusinessOrderService.class)
public class BusinessOrderServiceImpl implements IBusinessOrderService {

    /**
     * 根据是否用v3版本，跳转不同urlRouter
     * @param isV3
     */
    private static void openArriveShopList(boolean isV3) {
        // The flag comes from the switch-shop-receive-list-new query in
        // goArriveShopListV2Activity. True opens the V3 list route and false opens the older list
        // route. Both are opened without an Activity or bundle.
        if(isV3){
            RouterHelper.goActivityByRouter("/welcome/arriveShopListV3");
        } else {
            RouterHelper.goActivityByRouter("/welcome/arriveShopList");
        }
    }

    @Override
    public void bindRecId(Activity activity, String orderId, String recId, int bindWay, List<String> affirmItems, IDispatchOneResultCallback<Boolean> data, String page) {
        // Every argument is passed unchanged to the shop dispatch. The Boolean outcome reaches the
        // caller only through the data callback, never as a return value.
        THServiceManager.get(IShopDispatch.class).bindRecId(activity, orderId, recId, bindWay, affirmItems, data, page);
    }

    @Override
    public void confirm( String productId,Activity activity, IDispatchAddShoppingCartCallback listener) {
        // Add-to-cart confirmation is delegated to the IAddShoppingCartDispatch service, and its
        // result goes to the listener. Note that productId comes before activity here, matching
        // the dispatch's parameter order.
        THServiceManager.get(IAddShoppingCartDispatch.class).confirm(productId,activity,listener);
    }

    @Override
    public boolean currentIsTHEmployee() {
        return UserSession.getInstance().currentIsTHEmployee();
    }

    @Override
    public void doCarWashRefreshNode(Activity context, String nodeKey, boolean fromWrite) {
        // The instanceof check makes this a silent no-op when the Activity is not a workflow host,
        // so a call from any other screen refreshes nothing and raises no error.
        if (context instanceof WorkflowCallback) {
            ((WorkflowCallback) context).doRefresh(nodeKey, fromWrite);
        }
    }

    @Override
    public void doGoCarWashNextStep(Activity context, String recId, String serviceId, String curNodeKey) {
        // This uses the same guard as doCarWashRefreshNode. The Activity passes itself as the
        // context argument to doNextStep along with the ids.
        if (context instanceof WorkflowCallback) {
            ((WorkflowCallback) context).doNextStep(context, recId, serviceId, curNodeKey);
        }
    }

    @Override
    public Class<?> getArriveShopInfoV2Activity() {
        return ArriveShopInfoV2Activity.class;
    }

    @Override
    public Class<?> getArriveShopListV4Activity() {
        return ArriveShopListV4Activity.class;
    }

    @Override
    public Class<?> getCarPasterCameraV2Activity() {
        return CarPasterCameraV2Activity.class;
    }

    @Override
    public Class<?> getCarWashMainActivity() {
        ICheckCarDispatch mICheckCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        // Returns null when no check-car dispatch is registered, so callers must null-check the
        // class before building an intent.
        if (mICheckCarDispatch != null) {
            return mICheckCarDispatch.getCarWashMainActivity();
        } else {
            return null;
        }
    }

    @Override
    public void getForceReadInfo(Activity activity, List<String> pidList, String orderId, final IDispatchOneResultCallback<String> resultCallback) {
        // Results from the document module arrive only through resultCallback. This method itself
        // returns nothing.
        THServiceManager.get(IDocumentDispatch.class).getForceReadInfo(activity, pidList, orderId, resultCallback);
    }

    @Override
    public boolean getIsLogin() {
        return UserSession.getInstance().getIsLogin();
    }

    @Override
    public void getOrderDetailDocFrameInfo(Activity activity, List<String> pidList, String mTireOrderDetailModelJsonStr) {
       // This document call has no callback, so the caller gets no result from it. The
       // order-detail JSON string is passed through as it is.
       THServiceManager.get(IDocumentDispatch.class).getOrderDetailDocFrameInfo(activity, pidList,mTireOrderDetailModelJsonStr);
    }

    @Override
    public void getOrderProductDocList(Activity activity, List<String> pidList, IDispatchOneResultCallback<List<String>> success) {
        THServiceManager.get(IDocumentDispatch.class).getOrderProductDocList(activity, pidList, success);
    }

    @Override
    public void getQplOrderStatus(final Activity activity, final String orderNo, String pointDataType) {
        // The QplCustomerServiceHelper singleton does the lookup, including whatever it does with
        // pointDataType. Nothing is returned to the caller.
        QplCustomerServiceHelper.getInstance().getQplOrderStatus(activity, orderNo, pointDataType);
    }

    @Override
    public void getQueryKnowledgeDocByPids(Activity activity, List<String> pidList, String orderNo, String orderUserInfoModelStr, IDispatchOneResultCallback<String> resultCallback) {
        THServiceManager.get(IDocumentDispatch.class).getQueryKnowledgeDocByPids(activity, pidList, orderNo, orderUserInfoModelStr, resultCallback);
    }

    @Override
    public Class<?> getRelationOrderSearchActivity() {
        return ArriveRelationOrderSearchActivity.class;
    }

    @Override
    public void getResponsiblePersonInfo(IShopResponsiblePersonInfoCallBack callBack) {
        // The dispatch is looked up once for the check and again for the call. When none is
        // registered the callback is never invoked, so callers should not wait on it.
        if (THServiceManager.get(IBusinessShopDispatch.class) != null) {
            THServiceManager.get(IBusinessShopDispatch.class).getResponsiblePersonInfo(callBack);
        }
    }

    @Override
    public void getSaveBehavior(Activity activity, String docId, String orderId, IDispatchNotResultCallback resultCallback) {
        THServiceManager.get(IDocumentDispatch.class).getSaveBehavior(activity, docId, orderId, resultCallback);
    }

    @Override
    public String getShopId() {
        return UserSession.getInstance().getShopId();
    }

    @Override
    public String getShopObtainLatitude() {
        // Any exception from the latitude lookup is printed and turned into an empty string, so
        // the caller gets a String instead of an exception.
        try {
            return ShopLocation.Companion.obtainLatitude();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getShopObtainLongitude() {
        // This mirrors getShopObtainLatitude: a failed longitude lookup returns "" instead of
        // propagating.
        try {
            return ShopLocation.Companion.obtainLongitude();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void getTagKnowledgeDocs(Activity activity, String orderUserInfoModelStr, List<String> tableLine, IDispatchOneResultCallback<String> resultCallback) {
        THServiceManager.get(IDocumentDispatch.class).getTagKnowledgeDocs(activity, orderUserInfoModelStr, tableLine, resultCallback);

    }

    @Override
    public int getTechId() {
        return UserSession.getInstance().getTechId();
    }

    @Override
    public void getWiperKnowledgeDocs(Activity activity, List<String> pidList, String orderId, String orderUserInfoModelStr, final IDispatchOneResultCallback<String> resultCallback) {
        THServiceManager.get(IDocumentDispatch.class).getWiperKnowledgeDocs(activity, pidList, orderId, orderUserInfoModelStr, resultCallback);
    }

    /**
     * routerUrl, bundle and requestCode go to RouterHelper unchanged, so the caller decides both
     * the destination and the request code.
     */
    @Override
    public void goActivityByRouterWithBundle(Activity activity, String routerUrl, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, routerUrl, bundle, requestCode);
    }

    @Override
    public void goArriveShopInfoActivity(Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/welcome/arriveShopDetail", bundle);
    }

    /**
     * 先查询 switch-shop-receive-list-new 开关
     * 开关打开，跳转到 V3 到店列表
     * 开关关闭，跳转到到店列表
     */
    @Override
    public void goArriveShopListV2Activity() {
        // The switch state arrives in the callback, so navigation happens only after the query
        // answers. The isOn value is passed directly as openArriveShopList's V3 flag.
        FunctionSwitchManager.getInstance().queryFunctionState("switch-shop-receive-list-new", isOn -> openArriveShopList(isOn));
    }

    @Override
    public void goBatteryDetailActivity(Activity activity, Bundle bundle) {
        // The battery page is opened by class through ActivityJumpUtil rather than by a router
        // path.
        ActivityJumpUtil.jumpActivity(activity, BatteryDetailActivity.class, bundle);
    }

    @Override
    public void goCashier(Activity act, boolean isH5, Bundle otherData, String baseUrl) {
        // Payment starts through H5ResponseActivity.goPay. The goCashier in
        // BusinessPurchaseServiceImpl makes the same call with the same arguments.
        H5ResponseActivity.goPay(act, isH5, otherData, baseUrl);
    }

    @Override
    public void goLoginSelectUserType() {
        RouterHelper.goActivityByRouter("/login/selectUserType");
    }

    @Override
    public void goOrderBatteryWarranty(Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/order/batteryWarranty", bundle);
    }

    @Override
    public void goOrderDetailActivity(String orderNo) {
        // 空实现
    }

    @Override
    public void goOrderSearch() {
        RouterHelper.goActivityByRouter("/order/searchOrder");
    }

    @Override
    public void goPayResult(Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/order/pay/result", bundle);
    }

    @Override
    public void goPurchaseOrderDetailActivity(Activity activity, Bundle bundle) {
        // Purchase-order detail opens through the QPL dispatch service instead of a route string,
        // so that module chooses the target screen.
        THServiceManager.get(IQPLDispatch.class).goPurchaseOrderDetailActivity(activity, bundle);
    }

    @Override
    public void goQPLScanOrderListActivity(Activity activity, Bundle bundle) {
        // The QPL scan order list also goes through the QPL dispatch with the caller's Activity
        // and bundle.
        THServiceManager.get(IQPLDispatch.class).goQPLScanOrderListActivity(activity, bundle);
    }

    @Override
    public void goQplCostDetailListActivity(Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/qpl/cost/detail", bundle);
    }

    @Override
    public void goQuotationDetail(int offerSheetId) {
        // The bundle is built here so callers pass only the id. openQuotationDetail in
        // BusinessPurchaseServiceImpl uses the same offerSheetId key and quoteDetailV3 route.
        Bundle bundle = new Bundle();
        bundle.putInt("offerSheetId", offerSheetId);
        RouterHelper.goActivityByRouterWithBundle("/quotation/quoteDetailV3", bundle);
    }

    @Override
    public void goReserveAddInputPhoneActivity(Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/reserve/search", bundle);
    }

    @Override
    public void goTireOrderEmployeeDispatchActivity(Activity activity, Bundle bundle, int requestCode) {
        // Forwarding the Activity and requestCode lets the dispatch screen be started by that
        // Activity with the caller's request code.
        RouterHelper.goActivityByRouterWithBundle(activity, "/businessOrder/employeeDispatch", bundle, requestCode);

    }

    @Override
    public void goToH5KnowledgeDocPage(Activity activity, JSONObject carInfo, List<String> docIdList, List<String> pidList, @NonNull String source, String btnType) {
        // The web dispatch receives the car info, the doc and product id lists, the source and the
        // button type unchanged.
        THServiceManager.get(IWebDispatch.class).goToH5KnowledgeDocPage(activity, carInfo, docIdList, pidList, source, btnType);
    }

    @Override
    public void goToVerifyCode(Bundle data) {
        // data must not be null because getString is called on it. When ObjectUtil.checkNotNull
        // accepts serviceCode, the input-check-code page opens. Otherwise the plain checkCode page
        // opens, which is the same route goVerifyCodeV2Activity uses.
        if (ObjectUtil.checkNotNull(data.getString("serviceCode"))) {
            RouterHelper.goActivityByRouterWithBundle("/welcome/inputCheckCode", data);
        } else {
            RouterHelper.goActivityByRouterWithBundle("/welcome/checkCode", data);
        }
    }

    @Override
    public void goVINBeginScanActivity(Activity activity, Bundle bundle, int requestCode) {
        // VIN scanning is started with the caller's Activity and requestCode, the same way as the
        // employee dispatch route.
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/vINBeginScan", bundle, requestCode);
    }

    @Override
    public void goVerifyCodeV2Activity(Bundle mBundle) {
        RouterHelper.goActivityByRouterWithBundle("/welcome/checkCode", mBundle);
    }

    @Override
    public void goWebActivity(Activity activity, @NonNull String url) {
        // The URL is opened through RouterHelper's H5-URL entry.
        // BusinessPurchaseServiceImpl.goWebActivity instead wraps the URL in an H5Config for the
        // /h5/commonOrigin route.
        RouterHelper.goActivityByRouterAndH5Url(activity, url);
    }

    @Override
    public void goWelcomeCustomerMainActivity() {
        RouterHelper.goActivityByRouter("/welcome/customerWelcoming");
    }

    @Override
    public void goXDCDetailActivity(Activity activity, Bundle bundle, int requestCode) {
        ICheckCarDispatch mICheckCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        // When no check-car dispatch is registered, nothing opens, so no result comes back to
        // activity for requestCode.
        if (mICheckCarDispatch != null) {
            mICheckCarDispatch.goXDCDetailActivity(activity, bundle, requestCode);
        }
    }

    @Override
    public boolean isEmployeeLogin() {
        return UserSession.getInstance().isEmployeeLogin();
    }

    @Override
    public void serviceSiteConfirmAcceptOrder(String recId, String orderId, JSONArray employeeListValue, boolean isChangeTech, boolean withLoading, Activity activity, IDispatchOneResultCallback<String> resultCallback) {
        // The WelcomeReceiveHelper singleton runs the accept-order flow with the employee list,
        // and its String result goes to resultCallback.
        WelcomeReceiveHelper.getInstance().serviceSiteConfirmAcceptOrder(recId, orderId, employeeListValue, isChangeTech, true, activity, resultCallback);
    }

    @Override
    public boolean shopIsFactory() {
        // The value is read through the session's shop category on every call.
        return UserSession.getInstance().getShopCategory().isFactory();
    }

    @Override
    public void showCarWashCommonDialog(Activity context, String commonDialogJsonData) {
        ICheckCarDispatch mICheckCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        if (mICheckCarDispatch != null) {
            // This two-argument form forwards a null callback, so the dialog's result is dropped.
            // Use the three-argument overload to receive it.
            mICheckCarDispatch.showCarWashCommonDialog(context, commonDialogJsonData, null);
        }
    }

    @Override
    public void showCarWashCommonDialog(Activity context, String commonDialogJsonData, IDispatchOneResultCallback<String> iDispatchOneResultCallback) {
        ICheckCarDispatch mICheckCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
        if (mICheckCarDispatch != null) {
            // Same as the overload above, except the dialog's String result reaches
            // iDispatchOneResultCallback. Nothing happens when no check-car dispatch is
            // registered.
            mICheckCarDispatch.showCarWashCommonDialog(context, commonDialogJsonData, iDispatchOneResultCallback);
        }
    }
}
