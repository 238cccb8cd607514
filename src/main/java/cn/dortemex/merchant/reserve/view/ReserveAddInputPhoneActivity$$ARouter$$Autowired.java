/*
 * Injects routing parameters into ReserveAddInputPhoneActivity: inject casts the target and copies
 * the intent's "phone" string extra into its phone field, and it also looks up the serialization
 * service.
 */
package cn.dortemex.merchant.reserve.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReserveAddInputPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReserveAddInputPhoneActivity substitute = (ReserveAddInputPhoneActivity)target;
    substitute.phone = substitute.getIntent().getStringExtra("phone");
  }
}
