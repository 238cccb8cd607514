/*
 * Binds a list of strings into item_common_head_color_string rows, with each string as the row
 * text. A divider line is shown on every row except the first.
 */
package cn.dortemex.merchant.order.tire.adapter;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HeadColorStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HeadColorStringAdapter() {
        super(R.layout.item_common_head_color_string);
    }

    protected void bindText(BaseViewHolder holder, String text) {
        holder.setText(R.id.tv_item, text);
        // true shows the view, so the divider is hidden only at adapter position 0 and shown from
        // position 1 on.
        holder.setGone(R.id.view_line, holder.getAdapterPosition()!=0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindText(helper,item);

    }
}
