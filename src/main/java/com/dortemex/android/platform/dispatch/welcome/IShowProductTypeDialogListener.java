package com.dortemex.android.platform.dispatch.welcome;

import android.app.Activity;
import java.util.Map;

/**
 * Shows the product type dialog.
 */
public interface IShowProductTypeDialogListener {
    void onShowProductTypeDialog(ISelectProductTypeDialogListener listener, String carId, String carBrandId, String isElectrical, String fuelType, String currentMileage, String displacement, String year);

    void onShowProductTypeDialog(Activity activity, String rescueProjectList, String brandName, int fromSource, Map<String, String> addProjectMap, Map<String, String> deleteProjectMap);
}
