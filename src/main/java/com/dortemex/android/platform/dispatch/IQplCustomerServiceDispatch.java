package com.dortemex.android.platform.dispatch;

import android.app.Activity;

public interface IQplCustomerServiceDispatch {

    /**
     * Takes an Activity rather than a plain Context, so callers must pass a screen.
     */
    void openOnlyCustomerService(Activity activity);
}
