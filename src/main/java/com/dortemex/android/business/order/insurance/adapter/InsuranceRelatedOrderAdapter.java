/*
 * Lists related orders, writing only each item's order number into its row; no child click
 * listeners are registered, so tap handling rests on the adapter's own item listeners.
 */
package com.dortemex.android.business.order.insurance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.insurance.model.InsuranceRelatedOrderModel;

public class InsuranceRelatedOrderAdapter extends BaseQuickAdapter<InsuranceRelatedOrderModel, BaseViewHolder> {

    public InsuranceRelatedOrderAdapter() {
        super(R.layout.item_insurance_related_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceRelatedOrderModel item) {
        helper.setText(R.id.tv_orderNo, item.getOrderNo());

    }


}
