/*
 * Implements the second-car module's dependency interface and is registered under
 * IBusinessSecondCarService. Session values are read from and written to the UserSession
 * singleton. Clearing login data and logging out go to the login dispatch service, and pages open
 * by route path. logout turns the login component's two-branch callback into the module's single
 * two-result callback.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.secondcar.service.IBusinessSecondCarService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;

@ThServiceDeclare(api = IBusinessSecondCarService.class)
public class BusinessSecondCarServiceImpl implements IBusinessSecondCarService {

    /**
     * Asks the login component to clear stored login info, passing isComplete through unchanged;
     * the lookup result is used without a null check, so the login component has to be registered
     * before this runs.
     */
    @Override
    public void clearAll(boolean isComplete) {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        service.clearLoginInfo(isComplete);
    }

    @Override
    public String getSystemNavigateListStr() {
        return UserSession.getInstance().getSystemNavigateListStr();
    }

    /**
     * Reports success as (true, "") and failure as (false, errorMessage); the failure code and
     * data are not passed on. A null resultCallback is allowed, so logout still runs when nobody
     * listens. The login component must be registered.
     */
    @Override
    public void logout(Activity activity, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        ILoginDispatch service = THServiceManager.get(ILoginDispatch.class);
        service.logout(activity, new ILoginCallback() {
            @Override
            public void success() {
                if (resultCallback != null) {
                    resultCallback.callback(true, "");
                }

            }

            @Override
            public void failed(int code, String errorMessage, String data) {
                if (resultCallback != null) {
                    resultCallback.callback(false, errorMessage);
                }
            }
        });
    }

    @Override
    public void secondCheckWebGoJsFunc() {
        IWebDispatch service = THServiceManager.get(IWebDispatch.class);
        if (service != null) {
            service.goJsFunc();
        }
    }

    /**
     * Writes straight into the shared UserSession, so other readers of UserSession see the new
     * shop id; setShopSecret below works the same way.
     */
    @Override
    public void setShopId(String shopId) {
        UserSession.getInstance().setShopId(shopId);
    }

    @Override
    public void setShopSecret(String shopSecret) {
        UserSession.getInstance().setShopSecret(shopSecret);
    }

    @Override
    public void goSelectCarConfigActivity(Activity activity, Bundle bundle,int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarConfigs", bundle,code);
    }

    /**
     * Does nothing for a null activity; FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
     * existing login-type page in the task instead of stacking a new copy on top.
     */
    @Override
    public void goLoginActivity(Activity activity) {
        if (activity != null) {
            RouterNavigation navigation = new RouterNavigation(activity, "/login/selectUserType");
            navigation.setFlag(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            RouterHelper.goActivityByRouterNavigation(navigation);
        }
    }

    /**
     * The url goes into a new bundle under the key "URL", and the page opens with no activity or
     * request code.
     */
    @Override
    public void goSecondCheckWebActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        RouterHelper.goActivityByRouterWithBundle("/h5/secondcarCheck", bundle);
    }

    @Override
    public void goSelectCarView(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/selectCarBrands", bundle, code);
    }

    @Override
    public void goSecondCarReportDetail() {
        RouterHelper.goActivityByRouter("/h5/SecondCarReport");
    }

}
