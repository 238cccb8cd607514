/*
 * Copies the "url", "title" and "needBar" intent extras into the matching FloatH5Activity fields
 * when ARouter injection runs on it.
 */
package com.dortemex.android.business.web.main.h5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FloatH5Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FloatH5Activity substitute = (FloatH5Activity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // A missing needBar extra leaves the field's current value in place.
    substitute.needBar = substitute.getIntent().getBooleanExtra("needBar", substitute.needBar);
  }
}
