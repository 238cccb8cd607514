/*
 * Opens customer service through the shared helper singleton, passing the held inquiry detail
 * model only when the caller asks with type 1; subclasses keep the inquiry uid and model in these
 * public fields.
 */
package cn.dortemex.merchant.qipeilongv3;

import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel;

public abstract class BaseQPLKefuActivity extends BaseQPLPayActivity {
    public String inquiryUid;
    public InquiryDetailModel model;

    /**
     * type 为 1 时携带询价单信息打开客服
     */
    public void contactService(int type) {
        if (type == 1) {
            QplCustomerServiceHelper.getInstance().open(this, type, true, model, "");
        } else {
            QplCustomerServiceHelper.getInstance().open(this, type);
        }
    }
}
