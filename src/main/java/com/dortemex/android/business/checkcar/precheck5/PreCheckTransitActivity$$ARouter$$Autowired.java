/*
 * Injects into PreCheckTransitActivity by copying the "recId" string extra of that activity's
 * intent into its recId field, after looking up ARouter's SerializationService.
 */
package com.dortemex.android.business.checkcar.precheck5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreCheckTransitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreCheckTransitActivity substitute = (PreCheckTransitActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
  }
}
