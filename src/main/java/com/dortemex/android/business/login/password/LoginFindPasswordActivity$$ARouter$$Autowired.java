/*
 * Copies the launching intent's "account" string extra into the activity's account field when
 * inject is called with that activity; it also fetches ARouter's SerializationService and keeps it
 * in a field.
 */
package com.dortemex.android.business.login.password;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginFindPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginFindPasswordActivity substitute = (LoginFindPasswordActivity)target;
    substitute.account = substitute.getIntent().getStringExtra("account");

  }
}
