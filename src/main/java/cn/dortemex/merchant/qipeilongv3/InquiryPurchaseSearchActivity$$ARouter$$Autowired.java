/*
 * Fills the intent-driven fields of InquiryPurchaseSearchActivity: inject looks up the
 * serialization service through ARouter, copies the "searchValue" extra into searchKeyword, and
 * copies the "isPurchase" extra into isPurchase, using the field's current value when the extra is
 * absent.
 */
package cn.dortemex.merchant.qipeilongv3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InquiryPurchaseSearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InquiryPurchaseSearchActivity substitute = (InquiryPurchaseSearchActivity) target;
        substitute.searchKeyword = substitute.getIntent().getStringExtra("searchValue");
        substitute.isPurchase = substitute.getIntent().getBooleanExtra("isPurchase", substitute.isPurchase);
    }
}
