/*
 * Opens customer service for purchase screens: type 1 passes the current inquiry model along, and
 * any other type opens the service with the type alone.
 */
package com.dortemex.android.business.purchase.qpl;

import com.dortemex.android.business.purchase.inquiry.model.InquiryDetailModel;
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;

public abstract class BaseQPLKefuActivity extends BaseQPLPayActivity {
  public InquiryDetailModel model;
  public String inquiryUid;

  public void contactService(int type) {
    if (type == 1) {
      QplCustomerServiceHelper.getInstance().open(this, type, true, model, "");
    } else {
      QplCustomerServiceHelper.getInstance().open(this, type);
    }
  }

}
