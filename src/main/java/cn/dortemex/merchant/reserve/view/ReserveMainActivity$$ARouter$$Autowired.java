/*
 * Copies the "positionHour" string extra from the activity's launching intent into
 * ReserveMainActivity.positionHour when inject is called; the target must be a ReserveMainActivity
 * or the cast throws ClassCastException.
 */
package cn.dortemex.merchant.reserve.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReserveMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReserveMainActivity substitute = (ReserveMainActivity)target;
    substitute.positionHour = substitute.getIntent().getStringExtra("positionHour");
  }
}
