/*
 * Saves one PreCheckItemModel check and reports the outcome through separate success and failure
 * callbacks.
 */
package precheck.callback;

import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;

public interface OtherSingleCheckSaver {

    void saveOtherSingleCheck(PreCheckItemModel prechecking, IDispatchNotResultCallback onSuccess, IDispatchNotResultCallback onFail);

}
