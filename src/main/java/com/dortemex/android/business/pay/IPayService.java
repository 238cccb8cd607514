/*
 * Declares the service that receives this module's payment responses as typed bundles.
 */
package com.dortemex.android.business.pay;

import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IPayService {
    void onResp(PayConstants.PAY_RESP type, Bundle bundle);

    boolean isDebug();
}
