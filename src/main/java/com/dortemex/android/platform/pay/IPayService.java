/*
 * Pay-response receiver found via THServiceManager; onResp takes a response type and its Bundle.
 */
package com.dortemex.android.platform.pay;

import com.dortemex.android.business.pay.PayConstants;
import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IPayService {
    void onResp(PayConstants.PAY_RESP type, Bundle bundle);
    boolean isDebug();
}
