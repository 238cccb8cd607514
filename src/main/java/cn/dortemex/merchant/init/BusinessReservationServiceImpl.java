/*
 * Implements the reservation module's dependency interface and is registered with
 * @ThServiceDeclare under IBusinessReservationService. Creating an arrive-shop record goes through
 * the welcome dispatch service when one is registered. The detail, car-brand and order pages are
 * opened directly by route path, with the caller's arguments packed as extras.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.reservation.service.IBusinessReservationService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;

/**
 * 到店相关依赖
 *
 */
@ThServiceDeclare(api = IBusinessReservationService.class)
public class BusinessReservationServiceImpl implements IBusinessReservationService {


    @Override
    public void goArriveShopInfoActivity(Activity activity, String recId) {
        RouterNavigation navigation = new RouterNavigation(activity, "/welcome/arriveShopDetail");
        // recId is passed as a string extra named "recId", and the route opens from the given
        // activity.
        navigation.addStringParams("recId", recId);
        navigation.openRouter();
    }

    @Override
    public void goCreateArriveShopActivity(Activity activity, Bundle bundle) {
        IWelcomeComponentDispatch service = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (service != null) {
            service.goCreateArriveShopActivity(activity, bundle);
        }
    }

    @Override
    public void goSelectCarViewActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarBrands", bundle, code);
    }

    /**
     * Wraps orderNo in a new Bundle under "orderNo" and opens "/order/detail" with no activity or
     * request code; it is the same route that BusinessShopServiceImpl.goTireOrderDetailActivity
     * opens with a bundle from the caller.
     */
    @Override
    public void goTireOrderDetailActivityV2(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
    }
}
