/*
 * Serves employee-facing requests by reading the current user session singleton and by opening
 * pages through the router. Getters return session values at call time without caching. Navigation
 * methods build a bundle or H5 config and hand it to a route path. The login page is opened on a
 * fresh task, and risk-control verification is delegated to the login helper with a fixed
 * photo-compare type.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.business.homepage.util.HomeBannerApi;
import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.List;

@ThServiceDeclare(api = IBusinessEmployeeService.class)
public class BusinessEmployeeServiceImpl implements IBusinessEmployeeService {
    @Override
    public int getEmployeeId() {
        return UserSession.getInstance().getEmployeeId();
    }

    /**
     * Forwards to the banner API; the result arrives through the two-value callback, not as a
     * return value.
     */
    @Override
    public void getHomeBannerList(int picSize, String maxId, int type, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        HomeBannerApi.getHomeBannerList(picSize, maxId, type, resultCallback);
    }

    @Override
    public String getLoginName() {
        return UserSession.getInstance().getLoginName();
    }

    @Override
    public String getMobile() {
        return UserSession.getInstance().getMobile();
    }

    @Override
    public List<String> getRoleIds() {
        return UserSession.getInstance().getRoleIds();
    }

    @Override
    public String getShopId() {
        return UserSession.getInstance().getShopId();
    }

    @Override
    public String getShopName() {
        return UserSession.getInstance().getShopName();
    }

    @Override
    public int getTechId() {
        return UserSession.getInstance().getTechId();
    }

    @Override
    public String getTechIdNumber() {
        return UserSession.getInstance().getTechIdNumber();
    }

    @Override
    public String getUserName() {
        return UserSession.getInstance().getUserName();
    }

    @Override
    public void goActivityByRouterAndH5Url(Activity mActivity, @NonNull String routerUrl) {
        RouterHelper.goActivityByRouterAndH5Url(mActivity, routerUrl);
    }

    /**
     * Unlike the check-car variant, the title is set even when null, and the config travels in the
     * bundle under the key H5Config. The same URL fills the release, work and UT slots.
     */
    @Override
    public void goCommonH5Activity(Activity mActivity, String url, boolean needTitleBar, String title) {
        Bundle bundle = new Bundle();
        H5Config mConfig = new H5Config();
        mConfig.setNeedBar(needTitleBar);
        mConfig.setReleaseUrl(url);
        mConfig.setWorkUrl(url);
        mConfig.setUtUrl(url);
        mConfig.setTitle(title);
        bundle.putSerializable("H5Config", mConfig);
        RouterHelper.goActivityByRouterWithBundle("/h5/commonOrigin", bundle);
    }

    @Override
    public void goEmployeeExchangeGiftsWebActivity(Activity activity, Bundle bundle) {
        RouterHelper.goActivityByRouterWithBundle("/h5/EmployeeExchangeGifts", bundle);
    }

    /**
     * NEW_TASK combined with CLEAR_TASK clears the existing task stack. The user-type selection
     * page therefore becomes the only screen, and back does not return to earlier pages.
     */
    @Override
    public void goLoginActivity(Activity activity) {
        RouterNavigation navigation = new RouterNavigation("/login/selectUserType");
        navigation.setFlag(activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        RouterHelper.goActivityByRouterNavigation(navigation);
    }

    @Override
    public void goShopBrandIntegralGiftsActivity(Activity activity, Bundle bundle, int requestCode) {
        // Uses the router overload that takes the activity and requestCode, so the opened page is
        // started for a result tied to that activity.
        RouterHelper.goActivityByRouterWithBundle(activity, "/h5/shopBrandIntegralGifts", bundle, requestCode);
    }

    /**
     * Opens the order detail route with the order number under orderNo and an integer source
     * marker under from.
     */
    @Override
    public void goTireOrderDetailActivity(String orderNo, int from) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putInt("from", from);
        RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
    }

    @Override
    public boolean isEmployeeLogin() {
        return UserSession.getInstance().isEmployeeLogin();
    }

    /**
     * Asks for the PHOTO_COMPARE verification type and passes true for the helper's boolean flag
     * on every call; the outcome comes back through callback.
     */
    @Override
    public void loginRiskControlVerifyApply(final Activity activity, String riskControlNo, String imagePath, IDispatchTwoResultCallback<Boolean, String> callback) {
        LoginHelper.getInstance().riskControlVerifyApply(activity, "PHOTO_COMPARE", riskControlNo, imagePath, true, callback);
    }

    /**
     * Reads the shop category object from the session and asks it, so the session must hold a
     * category when this is called; shopIsNormalVerify relies on the same object.
     */
    @Override
    public boolean shopIsFactory() {
        return UserSession.getInstance().getShopCategory().isFactory();
    }

    @Override
    public boolean shopIsNormalVerify() {
        return UserSession.getInstance().getShopCategory().isNormalVerifyShop();
    }
}
