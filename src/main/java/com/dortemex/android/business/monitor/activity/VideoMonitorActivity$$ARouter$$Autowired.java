/*
 * When ARouter injects a VideoMonitorActivity, reads its launch intent's "shopId" and "shopName"
 * string extras into the matching public fields. Either field is null if its extra is absent.
 */
package com.dortemex.android.business.monitor.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoMonitorActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoMonitorActivity substitute = (VideoMonitorActivity)target;
    substitute.shopId = substitute.getIntent().getStringExtra("shopId");
    substitute.shopName = substitute.getIntent().getStringExtra("shopName");
  }
}
