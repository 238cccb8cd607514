/*
 * Fills BJYLiveReplayHandleActivity's @Autowired fields from its launch Intent when inject is
 * called. roomId and userId are read as strings here, so they are null when absent. groupId keeps
 * its current value if its extra is missing.
 */
package com.dortemex.android.business.live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BJYLiveReplayHandleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BJYLiveReplayHandleActivity substitute = (BJYLiveReplayHandleActivity)target;
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    substitute.token = substitute.getIntent().getStringExtra("token");
    substitute.groupId = substitute.getIntent().getIntExtra("groupId", substitute.groupId);
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
