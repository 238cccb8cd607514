/*
 * Binds an appended-project row, showing its title in one of two styles depending on whether the
 * item already has a non-zero id.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCheckItemModel;

/**
 * 工单追加项目 Item
 */

public class ConstructionOrderAppendAdapter extends BaseQuickAdapter<ConstructionCheckItemModel, BaseViewHolder> {

    public ConstructionOrderAppendAdapter() {
        super(R.layout.item_construction_append_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionCheckItemModel item) {
        int tvName = R.id.tv_append_project_name;
        helper.setText(tvName,item.getCheckTitle());
        // A non-zero id gets the red selected icon and red text. An id of 0 gets the blue append
        // icon and blue text. Any non-zero id, including negative values, takes the red style.
        if (item.getId() != 0) {
            helper.setImageResource(R.id.iv_append_icon,R.drawable.icon_select_red);
            helper.setTextColor(tvName, Color.parseColor("#F95355"));
        } else {
            helper.setImageResource(R.id.iv_append_icon,R.drawable.icon_append_blue);
            helper.setTextColor(tvName, Color.parseColor("#1B88EE"));
        }
    }

}
