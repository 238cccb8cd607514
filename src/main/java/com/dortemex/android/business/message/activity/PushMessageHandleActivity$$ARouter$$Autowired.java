/*
 * Copies the "type" and "url" string extras from a PushMessageHandleActivity's intent into its
 * messageType and messageUrl fields whenever ARouter injection runs. The serialization service is
 * looked up at the start of each inject.
 */
package com.dortemex.android.business.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PushMessageHandleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PushMessageHandleActivity substitute = (PushMessageHandleActivity)target;
    substitute.messageType = substitute.getIntent().getStringExtra("type");
    substitute.messageUrl = substitute.getIntent().getStringExtra("url");
  }
}
