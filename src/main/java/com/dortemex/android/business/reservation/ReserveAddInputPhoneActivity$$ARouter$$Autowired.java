/*
 * Copies the phone intent extra into the phone field of a ReserveAddInputPhoneActivity through
 * ARouter's injector interface.
 */
package com.dortemex.android.business.reservation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReserveAddInputPhoneActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a ReserveAddInputPhoneActivity, otherwise the cast throws
        // ClassCastException.
        ReserveAddInputPhoneActivity substitute = (ReserveAddInputPhoneActivity)target;
        // Becomes null when the intent carries no phone extra.
        substitute.phone = substitute.getIntent().getStringExtra("phone");
    }
}
