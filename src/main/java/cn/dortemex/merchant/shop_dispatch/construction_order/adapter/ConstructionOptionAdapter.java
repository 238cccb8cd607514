/*
 * Binds each check option to a row with its prefix, its description and a selector image that
 * shows whether it is checked.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCheckOptionModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConstructionOptionAdapter extends BaseQuickAdapter<ConstructionCheckOptionModel, BaseViewHolder> {

    public ConstructionOptionAdapter() {
        super(R.layout.item_construction_order_check_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionCheckOptionModel item) {
        helper.setText(R.id.tv_prefix, item.getPrefix());
        helper.setText(R.id.tv_description, item.getDescription());
        // The selector swaps between the selected and unselected drawables on each bind, so
        // changing isChecked needs the row to be rebound before it shows.
        helper.setImageResource(R.id.iv_selector, item.isChecked() ? R.drawable.oc_blue_select : R.drawable.xwxz);
    }
}
