package com.dortemex.android.platform.dispatch.order;

import android.app.Activity;

/**
 * Shows the technician dispatch dialog for orders.
 */
public interface IOrderShowDispatchEmployeeDialogListener {
    void onShowDispatchEmployeeDialog(Activity activity, boolean needRemind, boolean canDismiss, String orderNo);

    void onShowDispatchEmployeeDialog(Activity activity, boolean needRemind, boolean canDismiss, String orderNo, String installStatus, String orderSubmit);
}
