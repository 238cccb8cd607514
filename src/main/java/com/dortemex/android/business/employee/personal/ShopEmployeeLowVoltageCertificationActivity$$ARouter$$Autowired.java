/*
 * When inject is given a ShopEmployeeLowVoltageCertificationActivity, it copies the "techId",
 * "techIdSignature" and "isNeedHiddenEditButton" intent extras into that activity's public fields.
 * A missing boolean extra leaves the field's current value in place.
 */
package com.dortemex.android.business.employee.personal;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopEmployeeLowVoltageCertificationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    ShopEmployeeLowVoltageCertificationActivity substitute = (ShopEmployeeLowVoltageCertificationActivity)target;
    substitute.techId = substitute.getIntent().getStringExtra("techId");
    substitute.isNeedHiddenEditButton = substitute.getIntent().getBooleanExtra("isNeedHiddenEditButton", substitute.isNeedHiddenEditButton);
    substitute.techIdSignature = substitute.getIntent().getStringExtra("techIdSignature");
  }
}
