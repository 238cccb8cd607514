/*
 * Binds each appended check item to a row showing its title. Items with a nonzero id get the red
 * selected icon and red text, and items with id 0 get the blue append icon and blue text.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCheckItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConstructionOrderAppendAdapter extends BaseQuickAdapter<ConstructionCheckItemModel, BaseViewHolder> {

    public ConstructionOrderAppendAdapter() {
        super(R.layout.item_construction_append_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionCheckItemModel item) {
        helper.setText(R.id.tv_append_project_name, item.getCheckTitle());
        // Both branches set the icon and the color, so a recycled row never keeps the other
        // state's look; e.g. id 0 always gives #1B88EE.
        if (item.getId() != 0) {
            helper.setImageResource(R.id.iv_append_icon, R.drawable.icon_select_red);
            helper.setTextColor(R.id.tv_append_project_name, Color.parseColor("#F95355"));
        } else {
            helper.setImageResource(R.id.iv_append_icon, R.drawable.icon_append_blue);
            helper.setTextColor(R.id.tv_append_project_name, Color.parseColor("#1B88EE"));
        }
    }
}
