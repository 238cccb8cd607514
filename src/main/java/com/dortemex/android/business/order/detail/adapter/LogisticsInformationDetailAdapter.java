/*
 * Lists delivery tracking entries, one row per entry, showing the entry's context text and its
 * time string exactly as the model supplies them, with no formatting or ordering applied here.
 */
package com.dortemex.android.business.order.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;

public class LogisticsInformationDetailAdapter extends BaseQuickAdapter<DeliveryInfoModel, BaseViewHolder> {

    public LogisticsInformationDetailAdapter() {
        super(R.layout.item_logistics_information_detail);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeliveryInfoModel model) {
        baseViewHolder.setText(R.id.tv_context,model.getContext());
        baseViewHolder.setText(R.id.tv_time,model.getTime());
    }
}
