/*
 * Copies the routed intent extras into the detail activity's public fields when ARouter injects
 * it. String extras become null when absent, while the boolean and int extras fall back to the
 * field's current value.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ArriveShopInfoV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ArriveShopInfoV2Activity substitute = (ArriveShopInfoV2Activity)target;
    substitute.mRecId = substitute.getIntent().getStringExtra("recId");
    // Passing the field as the default keeps its initial value, false or 0, when the extra is
    // missing.
    substitute.mGoVerifyCode = substitute.getIntent().getBooleanExtra("goVerifyCode", substitute.mGoVerifyCode);
    substitute.mFromSource = substitute.getIntent().getIntExtra("fromSource", substitute.mFromSource);
    substitute.mQueryKey = substitute.getIntent().getStringExtra("queryKey");
    substitute.mQueryTagKey = substitute.getIntent().getStringExtra("queryTagKey");
  }
}
