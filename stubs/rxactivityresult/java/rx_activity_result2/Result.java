// Stand-in for the RxActivityResult library (package rx_activity_result2), which no served
// registry carries. Written from how this app calls it: on(activity).startIntent(intent) gives
// an Observable of the started screen's result.
package rx_activity_result2;

import android.app.Activity;
import android.content.Intent;

/**
 * The result of an activity started through {@link RxActivityResult}.
 */
public class Result<T extends Activity> {
    private final T targetUI;
    private final int resultCode;
    private final Intent data;

    Result(T targetUI, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
