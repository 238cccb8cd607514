/*
 * Copies the launching Intent's "params" string extra into the given ShopCommentListActivity
 * target, and looks up a SerializationService from ARouter into a field.
 */
package cn.dortemex.merchant.shop;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ShopCommentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopCommentListActivity substitute = (ShopCommentListActivity)target;
    // Stays null when the extra is absent, which checkGuideIfNeeded treats as the normal
    // unfiltered flow.
    substitute.params = substitute.getIntent().getStringExtra("params");
  }
}
