/*
 * ARouter injector for TaskCenterMainActivity: it copies the "needHeader" boolean intent extra
 * into the activity's public field.
 */
package cn.dortemex.merchant.task_center.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskCenterMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskCenterMainActivity substitute = (TaskCenterMainActivity)target;
    // The field's current value is the fallback, so the activity keeps true when the extra is
    // absent.
    substitute.needHeader = substitute.getIntent().getBooleanExtra("needHeader", substitute.needHeader);
  }
}
