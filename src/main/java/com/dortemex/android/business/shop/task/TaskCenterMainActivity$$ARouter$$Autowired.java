/*
 * Copies two Intent extras into the matching public fields of the TaskCenterMainActivity passed to
 * inject.
 */
package com.dortemex.android.business.shop.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskCenterMainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TaskCenterMainActivity substitute = (TaskCenterMainActivity)target;
        // needHeader falls back to the field's current value when the extra is absent, so its
        // default of true is kept. taskOverviewFilterTag becomes null when its extra is absent.
        substitute.needHeader = substitute.getIntent().getBooleanExtra("needHeader", substitute.needHeader);
        substitute.taskOverviewFilterTag = substitute.getIntent().getStringExtra("taskOverviewFilterTag");
    }
}
