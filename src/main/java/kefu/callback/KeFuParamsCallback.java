/*
 * Contract for handing one KeFuParams object to a caller-supplied listener.
 */
package kefu.callback;

import com.android.tuhukefu.bean.KeFuParams;

public interface KeFuParamsCallback {
    void callback(KeFuParams params);
}
