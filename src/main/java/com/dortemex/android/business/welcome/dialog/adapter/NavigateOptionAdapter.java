/*
 * Binds navigation options to rows whose label text and color come from the model. The first row
 * gets a background with rounded top corners and its divider hidden. Every later row gets a plain
 * white background with the divider shown.
 */
package com.dortemex.android.business.welcome.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.dialog.model.NavigateOptionModel;

/**
 * 导航操作选项Adapter
 */
public class NavigateOptionAdapter extends BaseQuickAdapter<NavigateOptionModel, BaseViewHolder> {
    public NavigateOptionAdapter() {
        super(R.layout.business_welcome_item_navigate_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, NavigateOptionModel item) {
        helper.setText(R.id.tv_content, item.getButtonName());
        // The model holds a packed ARGB color int, not a color resource id, so it is passed
        // straight to the text view.
        helper.setTextColor(R.id.tv_content, item.getButtonColor());
        // Both branches set the background and the divider, so a recycled view cannot carry
        // first-row styling into a later row.
        if(helper.getAdapterPosition() == 0){
            helper.setBackgroundRes(R.id.fl_root_layout, R.drawable.business_welcome_white_bg_with_top_2corner_8dp);
            helper.setGone(R.id.btn_line, false);
        } else {
            helper.setBackgroundRes(R.id.fl_root_layout, R.color.th_color_white);
            helper.setGone(R.id.btn_line, true);
        }

    }
}
