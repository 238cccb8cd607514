package com.dortemex.android.platform.dispatch.adaptation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import java.util.Map;

/**
 * Car fitting (adaptation) services other parts call.
 */
public interface IAdaptationDispatch {
    void gotoTireListFlutterActivity(Context context, Map<String, Object> params);

    void gotoTireSelectFlutterActivity(Context context, Map<String, Object> params);

    String getNewCarMaintenanceBatteryTypeCode();

    void goFullCarPartsAdaptationActivity(Activity activity, Bundle bundle);

    void goOilChangeMainView(Activity activity, Bundle bundle);

    void goFitCarListActivity(Activity activity, Bundle bundle);

    void goOrderConfirmActivity(Activity activity, Bundle bundle, int requestCode, int plateRequestCode);
}
