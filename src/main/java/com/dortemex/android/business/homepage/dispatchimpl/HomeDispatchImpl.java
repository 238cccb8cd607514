/*
 * Implements IHomeDispatch so other modules reach homepage behaviour through the service
 * interface. A cash click builds a new HomePageActionHandler for that call, and the function state
 * is answered by the FunctionDisableHelper singleton.
 */
package com.dortemex.android.business.homepage.dispatchimpl;

import android.app.Activity;

import com.dortemex.android.business.homepage.inter.HomePageActionHandler;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.home.IHomeDispatch;

@ThServiceDeclare(api = IHomeDispatch.class)
public class HomeDispatchImpl implements IHomeDispatch {

    @Override
    public void clickCash(Activity activity) {
        // A fresh handler per call, so no state carries over between clicks.
        HomePageActionHandler homePageActionHandler = new HomePageActionHandler(activity);
        homePageActionHandler.clickCash();
    }

    @Override
    public boolean judgeFunctionState(Activity activity) {
        return FunctionDisableHelper.getInstance().isOfflineFunction(activity);
    }
}
