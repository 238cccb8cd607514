/*
 * Fills FakeMethodRouterActivity.mMethodName from the "methodName" intent extra when ARouter
 * injection runs; the field is null if the extra is absent.
 */
package cn.dortemex.merchant.main.h5;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FakeMethodRouterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FakeMethodRouterActivity substitute = (FakeMethodRouterActivity)target;
    substitute.mMethodName = substitute.getIntent().getStringExtra("methodName");
  }
}
