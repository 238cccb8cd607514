/*
 * Shows each search-type option as a single text row holding its name.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.NameTypeIndexModel;

public class ArriveRelationSearchTypeAdapter extends BaseQuickAdapter<NameTypeIndexModel, BaseViewHolder> {

    public ArriveRelationSearchTypeAdapter() {
        super(R.layout.item_relation_search_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, NameTypeIndexModel item) {
        helper.setText(R.id.tv_name,item.getName());
    }
}
