/*
 * Copies the "recId" string extra from the launching intent of the given PreCheckDetailActivity
 * into its receiveId field during ARouter injection, after fetching the SerializationService
 * through ARouter navigation.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.precheck;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreCheckDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreCheckDetailActivity substitute = (PreCheckDetailActivity)target;
    substitute.receiveId = substitute.getIntent().getStringExtra("recId");
  }
}
