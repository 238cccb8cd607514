/*
 * Binds plain strings into rows that each carry a divider view, and shows that divider only on the
 * adapter's top row.
 */
package com.dortemex.android.business.order.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;

public class HeadColorStringAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public HeadColorStringAdapter() {
        super(R.layout.business_order_item_common_head_color_string);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item,item);
        if(helper.getAdapterPosition() == 0){
            // setGone takes a visible flag here: true shows the divider, false removes it from
            // layout.
            helper.setGone(R.id.view_line,true);
        }else {
            helper.setGone(R.id.view_line,false);
        }
    }

}
