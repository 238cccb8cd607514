/*
 * Binds each NavigateOptionModel to an item view, taking text and color from the model. Only the
 * item at adapter position 0 gets the rounded-top background and passes false to setGone for
 * btn_line. Every other row gets a white background and passes true.
 */
package com.dortemex.android.platform.web.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.platform.web.R;

public class NavigateOptionAdapter extends BaseQuickAdapter<NavigateOptionModel, BaseViewHolder> {
    public NavigateOptionAdapter() {
        super(R.layout.platform_web_item_navigate_option);
    }

    @Override
    protected void convert(BaseViewHolder holder, NavigateOptionModel item) {
        holder.setText(R.id.tv_content, item.getButtonName());
        holder.setTextColor(R.id.tv_content, item.getButtonColor());
        if (holder.getAdapterPosition() == 0) {
            holder.setBackgroundRes(R.id.fl_root_layout, R.drawable.platform_web_white_bg_with_top_2corner_8dp);
            holder.setGone(R.id.btn_line, false);
        } else {
            holder.setBackgroundRes(R.id.fl_root_layout, R.color.white);
            holder.setGone(R.id.btn_line, true);
        }
    }
}
