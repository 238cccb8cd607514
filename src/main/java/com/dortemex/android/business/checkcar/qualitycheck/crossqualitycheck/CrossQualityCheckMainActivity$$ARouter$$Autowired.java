/*
 * Copies the routed "recId" int extra from a CrossQualityCheckMainActivity's intent into its recId
 * field, keeping the field's current value when the extra is missing.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CrossQualityCheckMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CrossQualityCheckMainActivity substitute = (CrossQualityCheckMainActivity)target;
    // Only an int extra matches here; a String "recId" extra is not read and the current value
    // stays.
    substitute.recId = substitute.getIntent().getIntExtra("recId", substitute.recId);
  }
}
