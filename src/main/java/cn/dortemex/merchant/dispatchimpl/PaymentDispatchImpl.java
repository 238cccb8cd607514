/*
 * Starts payment by handing the activity, extra data and pay id to H5ResponseActivity.goPay.
 */
package cn.dortemex.merchant.dispatchimpl;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.pay.IPaymentDispatch;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;

/**
 * The annotation names IPaymentDispatch as the interface this class provides.
 */
@ThServiceDeclare(api = IPaymentDispatch.class)
public class PaymentDispatchImpl implements IPaymentDispatch {
    @Override
    public void goPay(Activity act, boolean isH5, Bundle otherData, String payid) {
        H5ResponseActivity.goPay(act, false, otherData, payid);
    }
}
