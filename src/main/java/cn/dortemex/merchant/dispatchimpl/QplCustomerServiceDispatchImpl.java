/*
 * Implements the platform's customer-service dispatch interface by forwarding to the shared
 * QplCustomerServiceHelper instance.
 */
package cn.dortemex.merchant.dispatchimpl;

import android.app.Activity;

import cn.dortemex.merchant.auto_parts_one_stop.util.QplCustomerServiceHelper;

import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;

public class QplCustomerServiceDispatchImpl implements IQplCustomerServiceDispatch {
    @Override
    public void openOnlyCustomerService(Activity activity) {
        // Always passes 0 as the second argument, whatever the caller.
        QplCustomerServiceHelper.getInstance().open(activity, 0);
    }
}
