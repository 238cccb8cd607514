/*
 * Binds one receipt log model per row, showing its time, type name, user name, and count with a
 * unit suffix.
 */
package cn.dortemex.merchant.qipeilong.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilong.model.QPLSignLogModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QPLReceiveRecordAdapter extends BaseQuickAdapter<QPLSignLogModel, BaseViewHolder> {

    public QPLReceiveRecordAdapter() {
        super(R.layout.item_qpl_receive_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLSignLogModel item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, QPLSignLogModel item) {

        // Titles are numbered from 1 using the adapter position, e.g. the third row has 3
        // appended.
        helper.setText(R.id.tv_title, "收货记录" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_receive_time, item.getSignDateTime());
        helper.setText(R.id.tv_payment_method, item.getSignTypeName());
        helper.setText(R.id.tv_receive_name, item.getUserName());
        helper.setText(R.id.tv_receive_count, item.getNumber() + "个");
    }
}
