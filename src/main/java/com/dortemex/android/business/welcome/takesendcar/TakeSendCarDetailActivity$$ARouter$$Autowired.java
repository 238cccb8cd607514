/*
 * Copies route extras into a TakeSendCarDetailActivity: inject casts the target, stores ARouter's
 * SerializationService in a field, then reads the integer extras taskId and taskType from the
 * activity's launching intent, falling back to each field's current value when an extra is absent.
 */
package com.dortemex.android.business.welcome.takesendcar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TakeSendCarDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TakeSendCarDetailActivity substitute = (TakeSendCarDetailActivity)target;
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.taskType = substitute.getIntent().getIntExtra("taskType", substitute.taskType);
  }
}
