/*
 * Fills a MainActivity's selectedTabTag from its intent's "tabTag" string extra, giving null when
 * the extra is absent; inject's target must be a MainActivity, or the cast throws.
 */
package com.dortemex.android.business.homepage.homepagev1;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.selectedTabTag = substitute.getIntent().getStringExtra("tabTag");
  }
}
