/*
 * Shows one row per bay-number model in a multi-bay list, filling a single text view with the bay
 * name.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel;

public class ArriveShopListMultiBayNumberAdapter  extends BaseQuickAdapter<ArriveListBayNumberInfoModel, BaseViewHolder> {

    public ArriveShopListMultiBayNumberAdapter() {
        super(R.layout.business_welcome_item_multi_bay_number_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveListBayNumberInfoModel item) {
        // Only the name is bound and no color or state is touched, so each row keeps the styling
        // from its layout.
        helper.setText(R.id.tv_bay_number_name_and_type, item.getBayNumberName());
    }
}
