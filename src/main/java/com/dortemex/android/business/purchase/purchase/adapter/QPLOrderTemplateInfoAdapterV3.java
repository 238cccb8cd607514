/*
 * Lists order info entries as "name: value" rows, showing the copy and question buttons only when
 * the entry has a copy action or details.
 */
package com.dortemex.android.business.purchase.purchase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.QPLOrderInfoModel;

public class QPLOrderTemplateInfoAdapterV3 extends BaseQuickAdapter<QPLOrderInfoModel, BaseViewHolder> {

    public QPLOrderTemplateInfoAdapterV3() {
        super(R.layout.item_qpl_v3_order_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLOrderInfoModel item) {

        helper.setText(R.id.tv_info_title, item.getItemName() + ":");
        helper.setText(R.id.tv_info_value, item.getItemValue());

        // The copy button shows whenever getOrderItemBtn is non-null, whatever that value holds.
        helper.setGone(R.id.qrb_copy, item.getOrderItemBtn() != null);

        helper.setGone(R.id.qrb_question,
            item.getOrderDetails() != null && !item.getOrderDetails().isEmpty());

        // Both clicks are registered even while the buttons are hidden; they reach the adapter's
        // item child click listener.
        helper.addOnClickListener(R.id.qrb_copy);
        helper.addOnClickListener(R.id.qrb_question);

    }


}
