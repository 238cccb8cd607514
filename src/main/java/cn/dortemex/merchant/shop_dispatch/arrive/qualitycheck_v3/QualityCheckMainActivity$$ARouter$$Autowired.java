/*
 * Fetches the ARouter SerializationService into its own field, then casts the target to
 * QualityCheckMainActivity and copies the launching intent's "recId" string extra into the
 * activity's recId field.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QualityCheckMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QualityCheckMainActivity substitute = (QualityCheckMainActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
  }
}
