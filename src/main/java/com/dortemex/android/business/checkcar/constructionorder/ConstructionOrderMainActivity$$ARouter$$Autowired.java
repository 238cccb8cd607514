/*
 * Copies the "recId" and "reportUrl" string extras from the target activity's launching intent
 * into its fields of the same names, so both are null when the extra is absent.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConstructionOrderMainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if inject is handed any object other than this
        // activity.
        ConstructionOrderMainActivity substitute = (ConstructionOrderMainActivity)target;
        substitute.recId = substitute.getIntent().getStringExtra("recId");
        substitute.reportUrl = substitute.getIntent().getStringExtra("reportUrl");
    }
}
