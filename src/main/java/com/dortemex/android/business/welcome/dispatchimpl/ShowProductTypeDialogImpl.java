/*
 * Opens the product type dialog in one of two ways. The first overload builds it from vehicle
 * details and hands over the caller's selection listener. The second builds it from a rescue
 * project list, brand name, source code and the maps of added and deleted projects. It then wires
 * an evaluation listener so that the host activity finishes once the evaluation step is over. Both
 * dialogs can be cancelled by the user.
 */
package com.dortemex.android.business.welcome.dispatchimpl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortemex.android.business.welcome.dialog.ProductTypeDialog;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.DismissListener;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener;
import com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener;

import java.util.Map;

import app.view.EvaluateDialogListener;

@ThServiceDeclare(api = IShowProductTypeDialogListener.class)
public class ShowProductTypeDialogImpl implements IShowProductTypeDialogListener {

    @Override
    public void onShowProductTypeDialog(ISelectProductTypeDialogListener listener, String carId, String carBrandId, String isElectrical, String fuelType, String currentMileage, String displacement, String year) {
        // newInstance takes the vehicle attributes by position, so the argument order here must
        // match its parameter order exactly.
        ProductTypeDialog productTypeDialog = ProductTypeDialog.newInstance(carId,carBrandId,isElectrical,fuelType,currentMileage,displacement,year);
        // The selection listener is attached before show(), so it is already in place when the
        // dialog appears.
        productTypeDialog.setData(listener);
        productTypeDialog.setCancelable(true);
        productTypeDialog.show();
    }

    @Override
    public void onShowProductTypeDialog(Activity activity, String rescueProjectList, String brandName, int fromSource, Map<String, String> addProjectMap, Map<String, String> deleteProjectMap) {
        ProductTypeDialog productTypeDialog = ProductTypeDialog.newInstance(rescueProjectList,brandName,fromSource,addProjectMap,deleteProjectMap);
        // Every branch of this listener ends by finishing the activity, so the caller's screen
        // closes whichever way the evaluation step goes. Each branch checks for null first, so a
        // null activity just does nothing.
        productTypeDialog.setIShowDialogCallback(activity,new EvaluateDialogListener() {
            @Override
            public void canShowEvaluteDialog(BaseDialog baseDialog) {
                // In this branch finishing waits until the evaluation dialog is dismissed, so the
                // dialog stays over the activity until the user closes it.
                baseDialog.setOnDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(@NonNull BaseDialog dialog) {
                        if(activity!=null){
                            activity.finish();
                        }
                    }
                });
                baseDialog.show();
            }

            @Override
            public void canntShowEvaluteDialog() {
                // No evaluation dialog can be shown here, so the activity is finished at once.
                if(activity!=null){
                    activity.finish();
                }
            }

            @Override
            public void evaluteDialogDismiss() {
                if(activity!=null){
                    activity.finish();
                }
            }
        });
        productTypeDialog.setCancelable(true);
        productTypeDialog.show();

    }
}
