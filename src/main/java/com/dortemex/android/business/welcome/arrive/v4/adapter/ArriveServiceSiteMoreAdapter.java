/*
 * Binds each function model as a text row of the more-operations list, showing getDisplayName,
 * with separators and margins chosen by position.
 */
package com.dortemex.android.business.welcome.arrive.v4.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteFunctionInfoModel;

public class ArriveServiceSiteMoreAdapter
        extends BaseQuickAdapter<ArriveServiceSiteFunctionInfoModel, BaseViewHolder> {

    public ArriveServiceSiteMoreAdapter() {
        super(R.layout.business_welcome_item_arrive_list_more_text);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ArriveServiceSiteFunctionInfoModel item) {
        // With three rows, row 0 has no divider or top margin, row 2 has no bottom margin, and row
        // 1 shows all three. A single row shows none of them.
        helper.setGone(R.id.line, helper.getAdapterPosition() != 0);
        helper.setText(R.id.tv_name, item.getDisplayName());
        helper.setGone(R.id.top_margin, helper.getAdapterPosition() != 0);
        helper.setGone(R.id.bottom_margin, helper.getAdapterPosition() != getData().size() - 1);
    }
}
