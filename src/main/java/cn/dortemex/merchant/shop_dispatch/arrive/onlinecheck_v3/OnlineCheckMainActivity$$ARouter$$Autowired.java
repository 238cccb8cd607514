/*
 * Copies the "recId" and "reportUrl" string extras from an OnlineCheckMainActivity's launch intent
 * into its fields of the same names, after looking up the router's serialization service; inject's
 * target must be that activity type.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnlineCheckMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OnlineCheckMainActivity substitute = (OnlineCheckMainActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.reportUrl = substitute.getIntent().getStringExtra("reportUrl");
  }
}
