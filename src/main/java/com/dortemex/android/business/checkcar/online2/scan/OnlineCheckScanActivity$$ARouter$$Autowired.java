/*
 * Copies the launching intent's extras into the scan activity's fields when inject is given that
 * activity: "key" and "fromSource" as strings, which are null when absent, and "needImageUrl" as a
 * boolean.
 */
package com.dortemex.android.business.checkcar.online2.scan;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnlineCheckScanActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OnlineCheckScanActivity substitute = (OnlineCheckScanActivity)target;
        substitute.routeKey = substitute.getIntent().getStringExtra("key");
        substitute.fromSource = substitute.getIntent().getStringExtra("fromSource");
        // The field's current value is passed as the default, so a missing extra leaves
        // needImageUrl unchanged.
        substitute.needImageUrl = substitute.getIntent().getBooleanExtra("needImageUrl", substitute.needImageUrl);
    }
}
