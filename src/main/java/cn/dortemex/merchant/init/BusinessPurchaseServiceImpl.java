/*
 * Implements the purchase-module service interface by forwarding to the quotation, login, main and
 * adaptation dispatch services from THServiceManager, and by opening pages through RouterHelper or
 * RouterNavigation. Dispatch lookups are null-checked. Getters fall back to null, 0, "0" or false
 * when a module is absent, and actions are skipped. Quotation calls chain a follow-up in their
 * callbacks: adding products requests an offer-sheet refresh before notifying the caller, and
 * creating a sheet opens its detail page with the new id. Web pages get an H5Config with a single
 * URL copied into all three URL fields.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.adaptation.IAdaptationDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

import java.io.Serializable;

@ThServiceDeclare(api = IBusinessPurchaseService.class)
public class BusinessPurchaseServiceImpl implements IBusinessPurchaseService {

    /**
     * Runs from the addOfferProduct callback. The detail refresh is requested first and the
     * optional caller callback fires second, so a caller reacting to success does so after the
     * refresh request.
     */
    private static void refreshOfferSheetAndNotify(IQuotationDispatch mIQuotationDispatch, IDispatchNotResultCallback success) {
        mIQuotationDispatch.quotationNotifyRefreshOfferSheetDetail();
        if (success != null) {
            success.callback();
        }
    }

    /**
     * Called with the id that createOfferSheet reports. putInt unboxes offerSheetId, so it must
     * not be null. The detail page is opened before success is called.
     */
    private static void openQuotationDetail(IDispatchNotResultCallback success, Integer offerSheetId) {

        RouterNavigation routerNavigation = new RouterNavigation("/quotation/quoteDetailV3");
        Bundle bundle = new Bundle();
        bundle.putInt("offerSheetId", offerSheetId);
        routerNavigation.setBundle(bundle);
        routerNavigation.openRouter();
        if (success != null) {
            success.callback();
        }
    }

    @Override
    public void addOfferProduct(Activity activity, String recId, int addSourceType, int createSource, int offerSheetId,
                                String offerSheetItems, String tid, String carId, IDispatchNotResultCallback success) {
        final IQuotationDispatch mIQuotationDispatch = THServiceManager.get(IQuotationDispatch.class);
        if (mIQuotationDispatch != null) {
            // Both the refresh and success run inside the dispatch's callback. If no quotation
            // dispatch is registered, nothing runs and success is never called.
            mIQuotationDispatch.addOfferProduct(activity, recId, addSourceType, createSource, offerSheetId, offerSheetItems, tid, carId,
                    () -> refreshOfferSheetAndNotify(mIQuotationDispatch, success));
        }
    }

    @Override
    public void createOfferSheet(Activity activity, int addSourceType, int createSource, String quotationInfo, String itemsJsonString, IDispatchNotResultCallback success) {
        final IQuotationDispatch mIQuotationDispatch = THServiceManager.get(IQuotationDispatch.class);
        if (mIQuotationDispatch != null) {
            // The new sheet's id reaches openQuotationDetail through the callback. With no
            // quotation dispatch, no sheet is created and no page opens.
            mIQuotationDispatch.createOfferSheet(activity, addSourceType, createSource, quotationInfo, itemsJsonString, (offerSheetId) -> openQuotationDetail(success, offerSheetId));
        }
    }

    @Override
    public boolean currentIsTHEmployee() {
        ILoginDispatch mILoginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (mILoginDispatch != null) {
            return mILoginDispatch.currentIsTHEmployee();
        }
        // Falls back to false when the login module is absent, so an unknown user is treated as
        // not an employee.
        return false;
    }

    @Override
    public Class<?> getFakeMethodRouterActivityClass() {
        IMainDispatch mIMainDispatch = THServiceManager.get(IMainDispatch.class);
        if (mIMainDispatch != null) {
            return mIMainDispatch.getFakeMethodRouterActivityClass();
        } else {
            // Returns null without the main dispatch, so callers must check before using the
            // class.
            return null;
        }
    }

    @Override
    public int getOfferSheetPurchaseSourceType() {
        final IQuotationDispatch mIQuotationDispatch = THServiceManager.get(IQuotationDispatch.class);
        if (mIQuotationDispatch != null) {
            return mIQuotationDispatch.getOfferSheetPurchaseSourceType();
        } else {
            // Falls back to 0 when no quotation dispatch is registered.
            // getOfferSheetQuotationSourceType uses the same fallback.
            return 0;
        }
    }

    @Override
    public int getOfferSheetQuotationSourceType() {
        final IQuotationDispatch mIQuotationDispatch = THServiceManager.get(IQuotationDispatch.class);
        if (mIQuotationDispatch != null) {
            return mIQuotationDispatch.getOfferSheetQuotationSourceType();
        } else {
            return 0;
        }
    }

    @Override
    public String getShopId() {
        ILoginDispatch mILoginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (mILoginDispatch != null) {
            return mILoginDispatch.getShopId();
        }
        // Returns the string "0" rather than null when login is missing, so callers always receive
        // a non-null id.
        return "0";
    }

    @Override
    public int getShopTypeValue() {
        ILoginDispatch mILoginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (mILoginDispatch != null) {
            return mILoginDispatch.getShopTypeValue();
        }
        return 0;
    }

    @Override
    public void goCashier(Activity act, boolean isH5, Bundle otherData, String baseUrl) {
        H5ResponseActivity.goPay(act, isH5, otherData, baseUrl);
    }

    /**
     * 跳转到增强 WebView 页面
     *
     * @param activity
     * @param ewUrl    链接
     * @param extData  扩展jsonObject
     */
    @Override
    public void goEWActivity(Activity activity, String ewUrl, JSONObject extData) {
        Bundle bundle = new Bundle();
        bundle.putString("id", "qpl");
        // Strips the fixed enhanced-WebView prefix so only the page path remains. If ewUrl lacks
        // that exact prefix it passes through unchanged, and ewUrl must not be null.
        bundle.putString("path", ewUrl.replace("tuhushop:///common/enhancedWebView?id=qpl&path=", ""));
        // arrivalRecordId is copied only when extData exists and actually contains that key.
        if (ObjectUtil.checkNotNull(extData) && extData.containsKey("arrivalRecordId")) {
            bundle.putString("arrivalRecordId", extData.getString("arrivalRecordId"));
        }
        // getQplExceptionList runs once as the check and again when the value is stored. The
        // stored list is cast to Serializable, so it must be a serializable type.
        if (ObjectUtil.checkNotNull(extData) && THServiceManager.get(IBusinessAdaptationService.class) != null &&
                ObjectUtil.checkNotNull(THServiceManager.get(IBusinessAdaptationService.class).getQplExceptionList(extData))) {
            bundle.putSerializable("qplParts", (Serializable) THServiceManager.get(IBusinessAdaptationService.class).getQplExceptionList(extData));
        }
        RouterHelper.goActivityByRouterWithBundle("/common/enhancedWebView", bundle);
    }

    @Override
    public void goNewCarMaintenance(Activity activity, Bundle bundle, int requestCode) {
        IAdaptationDispatch mIAdaptationDispatch = THServiceManager.get(IAdaptationDispatch.class);
        if (mIAdaptationDispatch != null) {
            // pageType is added only when a bundle was given. With a null bundle the maintenance
            // list still opens without it.
            if (bundle != null) {
                bundle.putString("pageType", mIAdaptationDispatch.getNewCarMaintenanceBatteryTypeCode());
            }
            // The route opens only inside the dispatch check, so a missing adaptation module means
            // no navigation.
            RouterHelper.goActivityByRouterWithBundle(activity, "/fit/maintainList", bundle, requestCode);
        }
    }

    @Override
    public void goSelectCarTypeActivity(Activity activity, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarConfigs", bundle, requestCode);
    }

    @Override
    public void goSelectCarView(Activity activity, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarBrands", bundle, requestCode);
    }

    @Override
    public void goWebActivity(Activity activity, String url, String title, boolean needBar) {
        // The same url fills the release, work and UT URL fields. title is set only when
        // checkNotNull accepts it, otherwise H5Config keeps its default.
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(needBar);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        if (ObjectUtil.checkNotNull(title)) {
            h5Config.setTitle(title);
        }
        RouterNavigation routerNavigation = new RouterNavigation("/h5/commonOrigin");
        routerNavigation.addSerializableParam("H5Config", h5Config);
        routerNavigation.openRouter();
    }

    @Override
    public void goWebActivity(Activity activity, String url, String title, boolean needBar, JSONObject extData) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(needBar);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        if (ObjectUtil.checkNotNull(title)) {
            h5Config.setTitle(title);
        }
        RouterNavigation routerNavigation = new RouterNavigation("/h5/commonOrigin");
        routerNavigation.addSerializableParam("H5Config", h5Config);
        // The qplParts rule is the same as in goEWActivity, but the list is attached as a router
        // serializable param instead of a bundle entry.
        if (ObjectUtil.checkNotNull(extData) && THServiceManager.get(IBusinessAdaptationService.class) != null &&
                ObjectUtil.checkNotNull(THServiceManager.get(IBusinessAdaptationService.class).getQplExceptionList(extData))) {
            routerNavigation.addSerializableParam("qplParts", (Serializable) THServiceManager.get(IBusinessAdaptationService.class).getQplExceptionList(extData));
        }
        routerNavigation.openRouter();
    }
}
