/*
 * Registered provider of IPayService. After a payment, onResp maps the response flag to a router
 * path and opens it with the given bundle, while isDebug reports whether the base service allows
 * the app host to be changed.
 */
package cn.dortemex.merchant.init;

import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.pay.IPayService;
import com.dortemex.android.business.pay.PayConstants;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;

@ThServiceDeclare(api = IPayService.class)
public class PayServiceImp implements IPayService {
    @Override
    public void onResp(PayConstants.PAY_RESP flag, Bundle bundle) {
        // A null flag, or any flag not listed here, opens no screen, and the bundle is then
        // ignored.
        if (flag != null) {
            if (flag == PayConstants.PAY_RESP.PAY_RESP_ORDER_LIST) {
                RouterHelper.goActivityByRouterWithBundle("/order/orderlist", bundle);
            } else if (flag == PayConstants.PAY_RESP.PAY_RESP_ORDER_DETAIL) {
                // Uses the same "/order/detail" route that goTireOrderDetailActivityV2 opens.
                RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
            } else if (flag == PayConstants.PAY_RESP.PAY_RESP_QPL_H5_RESULT) {
                RouterHelper.goActivityByRouterWithBundle("/qpl/pay/result", bundle);
            } else if (flag == PayConstants.PAY_RESP.PAY_RESP_ORDER_PAY_RESULT) {
                RouterHelper.goActivityByRouterWithBundle("/order/pay/result", bundle);
            } else if (flag == PayConstants.PAY_RESP.PAY_RESP_PRE_PAY_RESULT) {
                RouterHelper.goActivityByRouterWithBundle("/prepay/result", bundle);
            }
        }
    }

    @Override
    public boolean isDebug() {
        // The result comes from getAppCanChangeHost, so it reflects host switching rather than the
        // build type.
        return THServiceManager.get(IBusinessBaseService.class).getAppCanChangeHost();
    }
}
