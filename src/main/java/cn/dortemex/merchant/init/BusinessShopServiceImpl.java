/*
 * Implements the shop module's dependency interface and is registered under IBusinessShopService.
 * Most values come from the UserSession singleton or AppConfig, while the shop id comes from the
 * login dispatch service and the notice data from OrderDispatchRepository. The withdraw detail
 * page is launched with an explicit Intent rather than a route.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.login.userinfo.UserSession;
import cn.dortemex.merchant.main.setting.WIthdrawOrderDetailActivity;
import com.dortemex.android.business.order.repository.OrderDispatchRepository;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import cn.dortemex.merchant.appconfig.AppConfig;

@ThServiceDeclare(api = IBusinessShopService.class)
public class BusinessShopServiceImpl implements com.dortemex.android.business.shop.shopservice.IBusinessShopService {


    /**
     * The order matters: the login-type page is requested first, then the session is cleared with
     * false passed to clearAll, and the application exits last.
     */
    @Override
    public void exitApp() {
        RouterHelper.goActivityByRouter("/login/selectUserType");
        UserSession.getInstance().clearAll(false);
        BaseApplication.getInstance().exitApp();
    }

    @Override
    public void getNewFanceNoticeData(Activity activity, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        OrderDispatchRepository.newFanceNotice(activity, resultCallback);
    }

    /**
     * Unlike the other getShopId methods there is no "0" fallback here, so the login component
     * must be registered.
     */
    @Override
    public String getShopId() {
        return THServiceManager.get(ILoginDispatch.class).getShopId();
    }

    @Override
    public String getShopName() {
        return UserSession.getInstance().getShopName();
    }

    @Override
    public String getTHCustomerServiceTel() {
        return AppConfig.getInstance().getTHCustomerServiceTel();
    }

    @Override
    public String getTHCustomerServiceTelExtension() {
        return AppConfig.getInstance().getTHCustomerServiceTelExtension();
    }

    @Override
    public String getUserName() {
        return UserSession.getInstance().getUserName();
    }

    @Override
    public boolean isEmployeeLogin() {
        return UserSession.getInstance().isEmployeeLogin();
    }

    @Override
    public void setShopName(String shopName) {
        UserSession.getInstance().setShopName(shopName);
    }

    /**
     * Expects UserSession to hold a shop category, since isFactory is called on it directly.
     */
    @Override
    public boolean shopIsFactory() {
        return UserSession.getInstance().getShopCategory().isFactory();
    }

    /**
     * Nothing opens for a null activity; the three ids travel as string extras named orderId,
     * orderNo and afterSaleId.
     */
    @Override
    public void goWIthdrawOrderDetailActivity(Activity activity, String orderId, String orderNo, String afterSaleId) {
        if (activity != null) {
            Intent intent = new Intent(activity, WIthdrawOrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("afterSaleId", afterSaleId);
            activity.startActivity(intent);
        }
    }

    /**
     * Passes the caller's bundle unchanged to "/order/detail", with no activity or request code.
     */
    @Override
    public void goTireOrderDetailActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
    }
}
