/*
 * Copies the "positionHour" string extra and the "index" int extra from the launching Intent into
 * the matching fields of a ReserveMainActivity.
 */
package com.dortemex.android.business.reservation;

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
    // When there is no "index" extra, the field's current value is kept as the default, which is 0
    // for an unset int.
    substitute.positionIndex = substitute.getIntent().getIntExtra("index", substitute.positionIndex);
  }
}
