/*
 * Fills a PerformanceMainActivity's employeeID, techId and isFromMy fields from the extras of the
 * intent that launched it, when ARouter's inject is called on that activity.
 */
package cn.dortemex.merchant.employee.performance;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PerformanceMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    cn.dortemex.merchant.employee.performance.PerformanceMainActivity substitute = (cn.dortemex.merchant.employee.performance.PerformanceMainActivity)target;
    substitute.employeeID = substitute.getIntent().getStringExtra("employeeID");
    // Missing int and boolean extras keep the field's current value (0 or false by default); a
    // missing employeeID extra yields null.
    substitute.techId = substitute.getIntent().getIntExtra("techId", substitute.techId);
    substitute.isFromMy = substitute.getIntent().getBooleanExtra("isFromMy", substitute.isFromMy);
  }
}
