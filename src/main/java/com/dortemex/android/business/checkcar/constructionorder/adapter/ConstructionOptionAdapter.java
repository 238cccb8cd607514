/*
 * Binds a check option row: its prefix label, its description text and a selected or unselected
 * indicator image.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCheckOptionModel;

public class ConstructionOptionAdapter extends BaseQuickAdapter<ConstructionCheckOptionModel, BaseViewHolder> {

    public ConstructionOptionAdapter() {
        super(R.layout.item_construction_order_check_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionCheckOptionModel item) {
        helper.setText(R.id.tv_prefix, item.getPrefix());
        helper.setText(R.id.tv_description, item.getDescription());
        // Derived from isChecked at every bind. Toggling an option means updating the model and
        // then rebinding the row.
        helper.setImageResource(R.id.iv_select, item.isChecked() ? R.drawable.oc_blue_select : R.drawable.business_base_xwxz);
    }
}
