/*
 * Copies the launching intent's "reserveId" string extra into the same-named field of the
 * ReserveInfoActivity passed as target, after fetching the router's serialization service into a
 * field.
 */
package com.dortemex.android.business.reservation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReserveInfoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ReserveInfoActivity substitute = (ReserveInfoActivity)target;
        substitute.reserveId = substitute.getIntent().getStringExtra("reserveId");
    }
}
