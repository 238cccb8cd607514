/*
 * Lists options as plain text rows that show only their display names.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOptionModel;

public class ArriveDetailMoreAdapter extends BaseQuickAdapter<ArriveShopOptionModel, BaseViewHolder> {
    public ArriveDetailMoreAdapter() {
        // The row layout must contain tv_name.
        super(R.layout.business_welcome_item_text_simple);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOptionModel item) {
        helper.setText(R.id.tv_name, item.getDisplayName());
    }
}
