/*
 * Binds the items of a "more" list to text rows that show each function model's display name,
 * spaced by the row's position.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopFunctionInfoModel;

public class ArriveShopListV3MoreAdapter extends BaseQuickAdapter<ArriveShopFunctionInfoModel, BaseViewHolder> {

    public ArriveShopListV3MoreAdapter() {
        super(R.layout.business_welcome_item_arrive_list_more_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopFunctionInfoModel item) {
        // In this base holder, setGone(id, true) makes the view visible. The divider and top
        // margin therefore show on every row but the first, and the bottom margin on every row but
        // the last; a one-item list hides all three.
        helper.setGone(R.id.line, helper.getAdapterPosition() != 0);
        helper.setText(R.id.tv_name, item.getDisplayName());
        helper.setGone(R.id.top_margin, helper.getAdapterPosition() != 0);
        helper.setGone(R.id.bottom_margin, helper.getAdapterPosition() != getData().size() - 1);
    }
}
