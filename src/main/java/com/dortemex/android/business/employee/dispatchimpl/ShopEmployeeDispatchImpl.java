/*
 * Implements the employee dispatch service that opens the driving-license upload page. The
 * caller's callback is first stored in a static field on DrivingLicenseHelper, where that page can
 * reach it. The activity argument is only checked for null, and a null activity skips navigation
 * while leaving the callback stored.
 */
package com.dortemex.android.business.employee.dispatchimpl;

import android.app.Activity;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.employee.personal.DrivingLicenseHelper;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.employee.IEmployeeDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

@ThServiceDeclare(api = IEmployeeDispatch.class)
public class ShopEmployeeDispatchImpl implements IEmployeeDispatch {

    @Override
    public void startUploadDrivingLiscenceActivity(Activity activity, IDispatchOneResultCallback<String> dispatchResultCallback) {
        DrivingLicenseHelper.callback = dispatchResultCallback;
        if (activity == null) {
            return;
        }
        // The router call takes no activity or context, so the passed activity serves only as the
        // null guard above.
        RouterHelper.goActivityByRouter("/tech/upload_driving_license");
    }

}
