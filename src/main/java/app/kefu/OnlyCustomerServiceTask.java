/*
 * Message task that asks the registered customer-service dispatch to open its standalone
 * customer-service screen on the top activity; the content argument is ignored.
 */
package app.kefu;

import android.app.Activity;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.web.message.MessageTask;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;

public class OnlyCustomerServiceTask<T> implements MessageTask<T> {
    @Override
    public void task(T content) {
        Activity currentActivity = BaseApplication.getInstance().getTopActivity();

        if (currentActivity != null) {
            // The lookup can return null, so both null checks turn the task into a silent no-op
            // instead of a crash.
            IQplCustomerServiceDispatch iQplCustomerServiceDispatch = THServiceManager.get(IQplCustomerServiceDispatch.class);
            if (iQplCustomerServiceDispatch != null) {
                iQplCustomerServiceDispatch.openOnlyCustomerService(currentActivity);
            }
        }
    }
}
