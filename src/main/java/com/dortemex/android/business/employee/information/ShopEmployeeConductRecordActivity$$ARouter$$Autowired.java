/*
 * Copies intent extras named "employeeName", "phoneNo" and "techId" into the matching fields of a
 * ShopEmployeeConductRecordActivity passed as target; the activity calls RouterHelper.inject in
 * onCreate before reading those fields.
 */
package com.dortemex.android.business.employee.information;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopEmployeeConductRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopEmployeeConductRecordActivity substitute = (ShopEmployeeConductRecordActivity) target;
    substitute.employeeName = substitute.getIntent().getStringExtra("employeeName");
    substitute.phoneNo = substitute.getIntent().getStringExtra("phoneNo");
    // If the extra is absent, techId keeps its current value, which is 0 for a fresh activity.
    substitute.techId = substitute.getIntent().getIntExtra("techId", substitute.techId);
  }
}
