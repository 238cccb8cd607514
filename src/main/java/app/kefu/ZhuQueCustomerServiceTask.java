/*
 * Opens the customer-service screen for ZhuQue cloud mode on the top activity through the
 * registered dispatch service. The content argument is ignored.
 */
package app.kefu;

import android.app.Activity;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.message.MessageTask;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;

public class ZhuQueCustomerServiceTask<T> implements MessageTask<T> {
    @Override
    public void task(T content) {
        // Outside ZhuQue cloud mode the task does nothing.
        if (WebBusinessConfig.isZhuQueYUN()) {
            Activity currentActivity = BaseApplication.getInstance().getTopActivity();

            // When there is no top activity or no registered dispatch, the call is skipped without
            // an error.
            if (currentActivity != null) {
                IQplCustomerServiceDispatch iQplCustomerServiceDispatch = THServiceManager.get(IQplCustomerServiceDispatch.class);
                if (iQplCustomerServiceDispatch != null) {
                    // The second argument is a fixed channel string passed through to the dispatch
                    // unchanged.
                    iQplCustomerServiceDispatch.openQplCustomerServiceForZhuQue(currentActivity, "zhuqueyun");
                }
            }
        }
    }
}
