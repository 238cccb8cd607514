/*
 * Implements IAdaptationDispatch and is registered through @ThServiceDeclare, so other modules
 * reach these adaptation screens through the interface alone. Native screens open through
 * ActivityJumpUtil with the caller's Bundle. The two tire routes go through startFlutterActivity,
 * which fetches the Flutter dispatch from THServiceManager and starts the Intent it builds for a
 * route name.
 */
package com.dortemex.android.business.adaptation.dispatchimpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dortemex.android.business.adaptation.AdaptationRoutes;
import com.dortemex.android.business.adaptation.fitcar.FitCarListActivity;
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.FullCarPartsAdaptationActivity;
import com.dortemex.android.business.adaptation.oil_change.OilChangeMainView;
import com.dortemex.android.business.adaptation.ordercreate.OrderConfirmActivity;
import com.dortemex.android.lib.util.android.ActivityJumpUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.adaptation.IAdaptationDispatch;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;

import java.util.Map;

@ThServiceDeclare(api = IAdaptationDispatch.class)
public class AdaptationDispatchImpl implements IAdaptationDispatch {

    @Override
    public void gotoTireListFlutterActivity(Context context, Map<String, Object> params) {
        startFlutterActivity(context, params, AdaptationRoutes.tireRoute);
    }

    @Override
    public void gotoTireSelectFlutterActivity(Context context, Map<String, Object> params) {
        startFlutterActivity(context, params, AdaptationRoutes.sizeSelectRoute);
    }

    @Override
    public String getNewCarMaintenanceBatteryTypeCode() {
        return "BATTERY_TYPE";
    }

    @Override
    public void goFullCarPartsAdaptationActivity(Activity activity, Bundle bundle) {
        ActivityJumpUtil.jumpActivity(activity, FullCarPartsAdaptationActivity.class, bundle);
    }

    @Override
    public void goOilChangeMainView(Activity activity, Bundle bundle) {
        ActivityJumpUtil.jumpActivity(activity, OilChangeMainView.class, bundle);
    }

    @Override
    public void goFitCarListActivity(Activity activity, Bundle bundle) {
        ActivityJumpUtil.jumpActivity(activity, FitCarListActivity.class, bundle);
    }

    @Override
    public void goOrderConfirmActivity(Activity activity, Bundle bundle, int requestCode, int plateRequestCode) {
        // Both request codes are passed through unchanged; how each one is used is left to
        // ActivityJumpUtil.
        ActivityJumpUtil.jumpActivity(activity, OrderConfirmActivity.class, bundle, requestCode, plateRequestCode);
    }

    /**
     * If no IBusinessFlutterBaseDispatch is registered, nothing happens and the caller gets no
     * signal. Any exception thrown while building or starting the Intent is printed and swallowed,
     * so a failed jump does not propagate to the caller.
     */
    private void startFlutterActivity(Context context, Map<String, Object> params, String routePath) {
        try {
            IBusinessFlutterBaseDispatch flutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
            if (flutterBaseDispatch != null) {
                context.startActivity(flutterBaseDispatch.getFlutterBoost(routePath, params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
