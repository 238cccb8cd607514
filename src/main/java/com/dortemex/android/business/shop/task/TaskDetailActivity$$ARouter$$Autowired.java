/*
 * Fills a TaskDetailActivity's taskId and ruleId from the int extras of its launching Intent when
 * ARouter injects it. If an extra is absent, the field keeps its current value, so that value acts
 * as the default.
 */
package com.dortemex.android.business.shop.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskDetailActivity substitute = (TaskDetailActivity)target;
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.ruleId = substitute.getIntent().getIntExtra("ruleId", substitute.ruleId);
  }
}
