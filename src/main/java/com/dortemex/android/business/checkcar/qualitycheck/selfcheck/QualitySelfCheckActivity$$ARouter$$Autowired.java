/*
 * Copies the int extra "recId" from the target activity's launching Intent into its recId field,
 * keeping the field's current value as the default when the extra is absent, after first looking
 * up ARouter's serialization service.
 */
package com.dortemex.android.business.checkcar.qualitycheck.selfcheck;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QualitySelfCheckActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QualitySelfCheckActivity substitute = (QualitySelfCheckActivity)target;
    substitute.recId = substitute.getIntent().getIntExtra("recId", substitute.recId);
  }
}
