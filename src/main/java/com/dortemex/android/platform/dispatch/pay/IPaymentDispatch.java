/*
 * Starts payment from an activity with a pre-pay flag, data Bundle and sequence.
 */
package com.dortemex.android.platform.dispatch.pay;

import android.app.Activity;
import android.os.Bundle;

public interface IPaymentDispatch {
    void goPay(Activity activity, boolean isPrePay, Bundle data, String paySequence);
}
