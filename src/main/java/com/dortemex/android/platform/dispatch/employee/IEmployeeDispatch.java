package com.dortemex.android.platform.dispatch.employee;

import android.app.Activity;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

/**
 * Shop employee services other parts call.
 */
public interface IEmployeeDispatch {
    void startUploadDrivingLiscenceActivity(Activity activity, IDispatchOneResultCallback<String> dispatchResultCallback);
}
