/*
 * Copies the launching Intent's "taskId" and "ruleId" integer extras into a TaskDetailActivity,
 * keeping each field's current value when its extra is absent, and looks up the serialization
 * service first.
 */
package cn.dortemex.merchant.task_center.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskDetailActivity substitute = (TaskDetailActivity)target;
    // The field itself is the default, so a missing extra leaves whatever value the activity
    // already held, for example 0 on a fresh instance.
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.ruleId = substitute.getIntent().getIntExtra("ruleId", substitute.ruleId);
  }
}
