/*
 * Copies the orderId and shopId string extras from the launching Intent into the same-named public
 * fields of CheckProjectItemActivity whenever ARouter injects it; an absent extra leaves that
 * field null.
 */
package cn.dortemex.merchant.second_car;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CheckProjectItemActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CheckProjectItemActivity substitute = (CheckProjectItemActivity) target;
        substitute.orderId = substitute.getIntent().getStringExtra("orderId");
        substitute.shopId = substitute.getIntent().getStringExtra("shopId");
    }
}
