/*
 * Copies the launch Intent's extras into the @Autowired fields of BJYLiveHandleActivity when
 * inject is called. The primitive fields keep their current value when an extra is absent. The
 * string fields are overwritten and become null if their extra is missing.
 */
package com.dortemex.android.business.live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BJYLiveHandleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BJYLiveHandleActivity substitute = (BJYLiveHandleActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", substitute.roomId);
    substitute.apiSign = substitute.getIntent().getStringExtra("apiSign");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.groupId = substitute.getIntent().getIntExtra("groupId", substitute.groupId);
    substitute.userId = substitute.getIntent().getIntExtra("userId", substitute.userId);
    // The extra key is "name", not "userName", so callers must pass the display name under that
    // key.
    substitute.userName = substitute.getIntent().getStringExtra("name");
    substitute.avatar = substitute.getIntent().getStringExtra("avatar");
  }
}
