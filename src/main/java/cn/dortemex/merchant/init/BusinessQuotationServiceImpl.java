/*
 * Implements the quotation module's dependency interface by passing each call on to the platform
 * component that can serve it. @ThServiceDeclare registers it so THServiceManager can return it
 * for IBusinessQuotationService. Getters look up the welcome, main or login dispatch service and
 * return that service's value, or a fixed fallback when the lookup yields null. Navigation methods
 * either hand off to the QPL, adaptation or welcome dispatch services with the same null guard, or
 * open a route path directly through RouterHelper or RouterNavigation. No state is kept between
 * calls, and every method looks up its collaborator again.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.quotation.service.IBusinessQuotationService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.adaptation.IAdaptationDispatch;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;

/**
 * 报价单业务依赖服务接口实现
 */
@ThServiceDeclare(api = IBusinessQuotationService.class)
public class BusinessQuotationServiceImpl implements IBusinessQuotationService {

    /**
     * Returns the welcome component's create-type value, or an empty string when no
     * IWelcomeComponentDispatch is registered, so a missing component gives empty text instead of
     * an exception.
     */
    @Override
    public String getCustomerAddOrEditCarCreateType() {
        IWelcomeComponentDispatch service = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (service != null) {
            return service.getCustomerAddOrEditCarCreateType();
        }
        return "";
    }

    @Override
    public String getCustomerAddOrEditCarPageType() {
        IWelcomeComponentDispatch service = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (service != null) {
            return service.getCustomerAddOrEditCarPageType();
        }
        return "";
    }

    /**
     * Yields null when the main dispatch service is absent, so callers must check the class before
     * building an Intent with it.
     */
    @Override
    public Class<?> getEmployeeDispatchActivityClass() {
        IMainDispatch service = THServiceManager.get(IMainDispatch.class);
        if (service != null) {
            return service.getEmployeeDispatchActivityClass();
        }
        return null;
    }

    /**
     * Falls back to "0" rather than an empty string when the login component is missing, the same
     * fallback used by BusinessSelectCarServiceImpl.getShopId.
     */
    @Override
    public String getShopId() {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        if (service != null) {
            return service.getShopId();
        }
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
    public void goCreateDemand(Activity activity, String productLabourJson) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
            service.goCreateDemand(activity, productLabourJson);
        }
    }

    /**
     * Opens the car edit page for a result: the request code is passed along with the activity, so
     * the result comes back to that activity under the same code.
     */
    @Override
    public void goCustomerAddOrEditCarActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/welcome/editCarInfo", bundle, code);
    }

    @Override
    public void goFitCarListActivity(Activity activity, Bundle bundle) {
        IAdaptationDispatch service = THServiceManager.get(IAdaptationDispatch.class);
        if (service != null) {
            service.goFitCarListActivity(activity, bundle);
        }
    }

    @Override
    public void goFullCarPartsAdaptationActivity(Activity activity, Bundle bundle) {
        IAdaptationDispatch service = THServiceManager.get(IAdaptationDispatch.class);
        if (service != null) {
            service.goFullCarPartsAdaptationActivity(activity, bundle);
        }
    }

    /**
     * Opens the maintenance list by route path with only the bundle, so no request code is set and
     * no result is asked for.
     */
    @Override
    public void goNewCarMaintenance(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/fit/maintainList", bundle);
    }

    /**
     * Builds the navigation by hand instead of through RouterHelper; the bundle has to be set
     * before openRouter, because openRouter is the call that launches the page.
     */
    @Override
    public void goOnlineCheckMainActivity(Activity activity, Bundle bundle) {
        RouterNavigation navigation = new RouterNavigation(activity, "/receiveCheck/onlineCheck");
        navigation.setBundle(bundle);
        navigation.openRouter();
    }

    @Override
    public void goQuotationBatchCreatePurchaseView(Activity activity, String idArray) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
            service.goQuotationBatchCreatePurchaseView(activity, idArray);
        }
    }

    @Override
    public void goQuotationInquiryListActivity(Activity activity, Bundle bundle) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
            service.goQuotationInquiryListActivity(activity, bundle);
        }
    }

    @Override
    public void goQuotationPurchaseListActivity(Activity activity, Bundle bundle) {
        IQPLDispatch service = THServiceManager.get(IQPLDispatch.class);
        if (service != null) {
            service.goQuotationPurchaseListActivity(activity, bundle);
        }
    }

    @Override
    public void goSelectCarTypeActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarConfigs", bundle, code);
    }

    @Override
    public void goSelectTireSizeActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarTireSize", bundle, code);
    }

    @Override
    public void goTireListActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/fit/tireList", bundle);
    }

    @Override
    public void goVINBeginScanActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/vINBeginScan", bundle, code);
    }

    /**
     * The same url is stored as the release, work and ut URL, so the page gets the caller's
     * address whichever of the three fields it uses; the fileUpload flag is passed on as the
     * need-bar setting.
     */
    @Override
    public void goWebActivity(Activity activity, String url, String title, boolean fileUpload, int code) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(fileUpload);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        // The title is set only when ObjectUtil.checkNotNull accepts it; otherwise H5Config keeps
        // whatever title it had on creation.
        if (ObjectUtil.checkNotNull(title)) {
            h5Config.setTitle(title);
        }
        RouterNavigation navigation = new RouterNavigation(activity, "/h5/commonOrigin");
        // The whole config travels as one serializable extra under the key "H5Config".
        navigation.addSerializableParam("H5Config", h5Config);
        // Only a positive code asks for a result: with code 0 or -1 the page opens with no request
        // code, while with code 100 the result returns to activity under 100.
        if (code > 0) {
            navigation.setRequestCode(code);
        }
        navigation.openRouter();
    }
}
