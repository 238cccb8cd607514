/*
 * Copies the "value" and "sourceFromCode" string extras of the launching Intent into the matching
 * fields of a KnowledgeSuggestActivity.
 */
package cn.dortemex.merchant.knowledgebase;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class KnowledgeSuggestActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target that is not a KnowledgeSuggestActivity fails here with a ClassCastException.
    KnowledgeSuggestActivity substitute = (KnowledgeSuggestActivity)target;
    // An absent extra leaves the field null.
    substitute.mValue = substitute.getIntent().getStringExtra("value");
    substitute.sourceFromCode = substitute.getIntent().getStringExtra("sourceFromCode");
  }
}
