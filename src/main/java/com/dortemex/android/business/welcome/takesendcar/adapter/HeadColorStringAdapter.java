/*
 * Binds plain strings to a common header item, setting each string as the item text.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;

public class HeadColorStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HeadColorStringAdapter() {
        super(R.layout.business_welcome_item_common_head_color_string);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item, item);
        // The flag here means visible, so the line view shows for the first item and is gone for
        // every other item.
        helper.setGone(R.id.view_line, helper.getAdapterPosition() == 0);
    }
}
