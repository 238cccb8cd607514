/*
 * Fills the recId and checkId fields of a QualityCheckTransitActivity from the string extras of
 * the same names in its intent; a missing extra leaves the field null.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QualityCheckTransitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QualityCheckTransitActivity substitute = (QualityCheckTransitActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.checkId = substitute.getIntent().getStringExtra("checkId");
  }
}
