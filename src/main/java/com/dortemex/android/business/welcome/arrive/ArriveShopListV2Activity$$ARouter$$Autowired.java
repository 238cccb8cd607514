/*
 * Copies the queueKey and tagKey string extras from the launch intent into the
 * ArriveShopListV2Activity passed to inject. A field becomes null when its extra is absent, and
 * the activity's onCreate tests each with ObjectUtil.checkNotNull before using it.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ArriveShopListV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ArriveShopListV2Activity substitute = (ArriveShopListV2Activity)target;
    substitute.queueKey = substitute.getIntent().getStringExtra("queueKey");
    substitute.tagKey = substitute.getIntent().getStringExtra("tagKey");
  }
}
