/*
 * Copies the "recId" and "reportUrl" string extras of an OnlineCheckAddedActivity's launching
 * Intent into its fields of the same names, after looking up ARouter's SerializationService. The
 * target must be that activity, or the cast throws ClassCastException.
 */
package com.dortemex.android.business.checkcar.online;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnlineCheckAddedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OnlineCheckAddedActivity substitute = (OnlineCheckAddedActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.reportUrl = substitute.getIntent().getStringExtra("reportUrl");
  }
}
