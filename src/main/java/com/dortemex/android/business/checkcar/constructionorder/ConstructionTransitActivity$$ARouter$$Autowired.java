/*
 * Generated injector that fills the activity's recId field from the launching intent's "recId"
 * string extra. It also looks up the router's SerializationService, which this class never uses
 * afterwards.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConstructionTransitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConstructionTransitActivity substitute = (ConstructionTransitActivity)target;
    // The cast assumes target is a ConstructionTransitActivity. A missing extra leaves recId null.
    substitute.recId = substitute.getIntent().getStringExtra("recId");
  }
}
