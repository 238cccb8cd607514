/*
 * Binds each check item to a row with its name and a number badge: checked items show a selected
 * background and no number, unchecked ones show their position + 1 in a stroke circle.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCheckItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConstructionOrderProjectAdapter extends BaseQuickAdapter<ConstructionCheckItemModel, BaseViewHolder> {

    public ConstructionOrderProjectAdapter() {
        super(R.layout.item_construction_order_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionCheckItemModel item) {
        bindProject(helper, item);
    }


    protected void bindProject(BaseViewHolder baseViewHolder, ConstructionCheckItemModel model) {

        baseViewHolder.setText(R.id.tv_project_name, model.getDisplayName());

        // E.g. an unchecked item at position 2 shows "3"; the text color is set only in the
        // unchecked branch.
        if (model.isChecked()) {
            baseViewHolder.setBackgroundRes(R.id.tv_project_num, R.drawable.oc_blue_select);
            baseViewHolder.setText(R.id.tv_project_num,  "");

        } else {
            baseViewHolder.setText(R.id.tv_project_num,  baseViewHolder.getAdapterPosition() + 1 +"");
            baseViewHolder.setBackgroundRes(R.id.tv_project_num, R.drawable.shape_num_circle_stroke_bg);
            baseViewHolder.setTextColor(R.id.tv_project_num, Color.parseColor("#a3aab4"));
        }
    }

}
