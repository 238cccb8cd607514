/*
 * Lists sign-off records, each titled with its one-based position and showing time, sign type,
 * receiver and count.
 */
package com.dortemex.android.business.purchase.purchase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.purchase.model.QPLSignLogModel;

public class QPLReceiveRecordAdapter extends BaseQuickAdapter<QPLSignLogModel, BaseViewHolder> {
    public QPLReceiveRecordAdapter() {
        super(R.layout.item_qpl_receive_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLSignLogModel item) {
        // Position 0 gives "收货记录1"; the number is taken from the adapter position at bind time,
        // not from the record.
        helper.setText(R.id.tv_title, "收货记录" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_receive_time, item.getSignDateTime());
        helper.setText(R.id.tv_payment_method, item.getSignTypeName());
        helper.setText(R.id.tv_receive_name, item.getUserName());
        // The count is followed by the unit "个", so 2 gives "2个".
        helper.setText(R.id.tv_receive_count, item.getNumber() + "个");
    }
}
