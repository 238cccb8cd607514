/*
 * Copies the "techId" and "pkid" int intent extras into the activity's autowired fields. When an
 * extra is absent, the field keeps its current value, which is 0 unless already set, and onCreate
 * treats 0 as "not supplied".
 */
package com.dortemex.android.business.employee.information;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopEmployeeConductRecordDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopEmployeeConductRecordDetailActivity substitute = (ShopEmployeeConductRecordDetailActivity)target;
    // The field's own value is passed as the default, so a missing extra leaves it unchanged
    // instead of resetting it.
    substitute.autowiredTechId = substitute.getIntent().getIntExtra("techId", substitute.autowiredTechId);
    substitute.autowiredPkid = substitute.getIntent().getIntExtra("pkid", substitute.autowiredPkid);
    
  }
}
