/*
 * Copies the launching Intent's "checkId" string extra into the waiting-cross-check activity's
 * checkId field when inject is called with that activity; any other target fails the cast.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QualityCheckWaitingCrossActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QualityCheckWaitingCrossActivity substitute = (QualityCheckWaitingCrossActivity)target;
    // Null when the Intent has no such extra.
    substitute.checkId = substitute.getIntent().getStringExtra("checkId");
  }
}
