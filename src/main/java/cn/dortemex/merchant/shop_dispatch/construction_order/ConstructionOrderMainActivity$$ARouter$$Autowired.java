/*
 * When ARouter injection runs, this copies the recId and reportUrl string extras from the
 * launching Intent into the matching fields of a ConstructionOrderMainActivity. A missing extra
 * leaves the field null, and the target fields must not be private for these assignments to work.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConstructionOrderMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConstructionOrderMainActivity substitute = (ConstructionOrderMainActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.reportUrl = substitute.getIntent().getStringExtra("reportUrl");
  }
}
