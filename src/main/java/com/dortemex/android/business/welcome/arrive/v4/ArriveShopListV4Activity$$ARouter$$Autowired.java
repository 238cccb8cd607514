/*
 * When inject runs, reads the "queueKey" and "tagKey" string extras from the target activity's
 * launching Intent into its queueKey2 and tagKey2 fields; the target must be an
 * ArriveShopListV4Activity or the cast fails.
 */
package com.dortemex.android.business.welcome.arrive.v4;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ArriveShopListV4Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ArriveShopListV4Activity substitute = (ArriveShopListV4Activity)target;
    substitute.queueKey2 = substitute.getIntent().getStringExtra("queueKey");
    substitute.tagKey2 = substitute.getIntent().getStringExtra("tagKey");
  }
}
