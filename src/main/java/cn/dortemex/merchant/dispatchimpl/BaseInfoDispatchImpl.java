/*
 * Supplies base app information to callers that only know IBusinessBaseDispatch. It returns the
 * application context and the top activity from the BaseApplication singleton, opens routes
 * through RouterHelper, reads the debug flag from AppConfig and gives the initial API environment
 * name.
 */
package cn.dortemex.merchant.dispatchimpl;

import android.app.Activity;
import android.content.Context;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.env.ApiEnvironmentManager;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.base.IBusinessBaseDispatch;

/**
 * The annotation names IBusinessBaseDispatch as the interface this class provides.
 */
@ThServiceDeclare(api = IBusinessBaseDispatch.class)
public class BaseInfoDispatchImpl implements IBusinessBaseDispatch {

    @Override
    public Context getApplicationContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }

    @Override
    public void openActivity(String path) {
        RouterHelper.goActivityByRouter(path);
    }

    @Override
    public Activity getTopActivity() {
        return BaseApplication.getInstance().getTopActivity();
    }

    @Override
    public boolean isDebug() {
        return AppConfig.isDebug;
    }

    @Override
    public String getInitApiEnvironmentName() {
        // Lower-cases the environment name, so callers always compare against a lower-case form
        // whatever case the environment manager uses.
        return ApiEnvironmentManager.getInstance().getInitApiEnvironment().getName().toLowerCase();
    }
}
