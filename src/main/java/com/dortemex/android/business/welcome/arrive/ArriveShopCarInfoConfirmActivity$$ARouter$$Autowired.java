/*
 * Copies the routing extras recId, goVerifyCode and fromSource from the target activity's intent
 * into its fields.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ArriveShopCarInfoConfirmActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ArriveShopCarInfoConfirmActivity substitute = (ArriveShopCarInfoConfirmActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    // The current field values serve as defaults, so an absent boolean or int extra leaves the
    // field unchanged, while an absent recId sets it to null.
    substitute.goVerifyCode = substitute.getIntent().getBooleanExtra("goVerifyCode", substitute.goVerifyCode);
    substitute.mFromSource = substitute.getIntent().getIntExtra("fromSource", substitute.mFromSource);
  }
}
