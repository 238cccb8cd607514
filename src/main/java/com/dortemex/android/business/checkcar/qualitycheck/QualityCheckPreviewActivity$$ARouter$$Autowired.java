/*
 * Copies the launch intent's "checkId", "recId" and "reciveId" extras into the matching fields of
 * the QualityCheckPreviewActivity passed to inject.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QualityCheckPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QualityCheckPreviewActivity substitute = (QualityCheckPreviewActivity)target;
    substitute.checkId = substitute.getIntent().getStringExtra("checkId");
    // The field's current value is the default, so recId stays unchanged when the intent has no
    // integer "recId" extra.
    substitute.recId = substitute.getIntent().getIntExtra("recId", substitute.recId);
    substitute.recIdText = substitute.getIntent().getStringExtra("reciveId");
  }
}
