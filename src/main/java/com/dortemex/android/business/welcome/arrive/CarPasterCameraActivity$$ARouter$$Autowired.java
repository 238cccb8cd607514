/*
 * Copies the launching intent's extras into the fields of the CarPasterCameraActivity passed to
 * inject. The int and boolean fields keep their current value when the extra is absent. The String
 * fields become null when their extra is missing.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarPasterCameraActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CarPasterCameraActivity substitute = (CarPasterCameraActivity)target;
        // Each extra key must match the name in the activity's @Autowired annotation. For example,
        // the field fromCarAndCustomerInfo is read from the key isFromCarAndCustomerInfo.
        substitute.uploadSource = substitute.getIntent().getIntExtra("uploadSource", substitute.uploadSource);
        substitute.recId = substitute.getIntent().getStringExtra("recId");
        substitute.carPlate = substitute.getIntent().getStringExtra("carPlate");
        substitute.fromCarAndCustomerInfo = substitute.getIntent().getBooleanExtra("isFromCarAndCustomerInfo", substitute.fromCarAndCustomerInfo);
    }
}
