/*
 * Copies the launch intent's "orderNo" and "serviceCode" extras into TireOrderDetailActivityV2's
 * orderNoFromH5 and serviceCode fields when ARouter injects that activity.
 */
package com.dortemex.android.business.order.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TireOrderDetailActivityV2$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a TireOrderDetailActivityV2, otherwise this cast throws
        // ClassCastException.
        TireOrderDetailActivityV2 substitute = (TireOrderDetailActivityV2) target;
        substitute.orderNoFromH5 = substitute.getIntent().getStringExtra("orderNo");
        substitute.serviceCode = substitute.getIntent().getStringExtra("serviceCode");
    }
}
