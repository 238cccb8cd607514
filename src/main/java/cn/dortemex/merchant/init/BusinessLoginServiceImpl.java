/*
 * Carries out the navigation the login module asks for. It opens the main page on a cleared task,
 * optionally passing a target page, and can start the photo-capture screen for a result. It also
 * opens the face-recognition rules page, the second-car home page and configured H5 pages. No
 * state is kept between calls, and each method hands its work to the router helpers or to a direct
 * intent.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeTakePhotoActivity;
import com.dortemex.android.business.login.service.IBusinessLoginService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.ThServiceDeclare;

/**
 * BusinessLoginService 实现类
 *
 */
@ThServiceDeclare(api = IBusinessLoginService.class)
public class BusinessLoginServiceImpl implements IBusinessLoginService {

    @Override
    public void goToMainActivity(TuhuShopBaseActivity activity, String pageRouter, boolean cancelNew,
                                 boolean ifOpenTransparent) {
        RouterNavigation navigation = new RouterNavigation("/businessHomePage/main");
        // With cancelNew the clear-task flag is set without an activity; otherwise the current
        // activity is passed along with the flag.
        if (cancelNew) {
            navigation.setFlag(null, Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            navigation.setFlag(activity, Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The target page is attached only when pageRouter passes the null check; otherwise the
        // main page opens with no bundle.
        if (ObjectUtil.checkNotNull(pageRouter)) {
            Bundle bundle = new Bundle();
            bundle.putString("pageRouter", pageRouter);
            navigation.setBundle(bundle);
        }
        RouterHelper.goActivityByRouterNavigation(navigation);
        // openTransparent runs after navigation has started and dereferences activity, so activity
        // must be non-null whenever ifOpenTransparent is true.
        if (ifOpenTransparent) {
            activity.openTransparent();
        }
    }


    @Override
    public void goShopEmployeeTakePhotoActivity(Activity activity, Bundle bundle, int requestCode) {
        // An explicit intent is used instead of the router so the result comes back to the
        // caller's activity under requestCode.
        Intent intent = new Intent(activity, ShopEmployeeTakePhotoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void goFaceRecognitionServiceRules(Activity activity) {
        // The rules page address is the configured H5 host followed by a fixed hash-route path, so
        // it changes with the host setting.
        RouterHelper.goActivityByRouterAndH5Url(activity,
            AppConfig.getH5Host() + "/h5/lanhu/#/loginAgreement/frRule");

    }

    @Override
    public void goToMainSecondCarActivity() {
        RouterHelper.goActivityByRouter("/secondcar/main");
    }


    @Override
    public void goH5ActivityWithH5Config(Activity currentActivity, H5Config h5Config) {
        RouterHelper.goActivityByRouterWithH5Config(currentActivity, Uri.parse("/h5/commonOrigin"), h5Config);
    }
}
