/*
 * Fills PerformanceMainActivity's three routed fields from its launching Intent, using extras of
 * the same names; the activity triggers it through ARouter.getInstance().inject(this).
 */
package com.dortemex.android.business.employee.performance;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PerformanceMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PerformanceMainActivity substitute = (PerformanceMainActivity)target;
    substitute.employeeID = substitute.getIntent().getStringExtra("employeeID");
    // The field's current value is the default, so techId and isFromMy keep their values when the
    // extra is absent, while employeeID becomes null.
    substitute.techId = substitute.getIntent().getIntExtra("techId", substitute.techId);
    substitute.isFromMy = substitute.getIntent().getBooleanExtra("isFromMy", substitute.isFromMy);
  }
}
