/*
 * Shows each check item as a numbered row: a checked item gets a blue selected badge with its text
 * cleared, and an unchecked item shows its 1-based position in grey on an outlined circle.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCheckItemModel;

/**
 * @描述：施工步骤
 * */

public class ConstructionOrderProjectAdapter extends BaseQuickAdapter<ConstructionCheckItemModel, BaseViewHolder> {


    public ConstructionOrderProjectAdapter() {
        super(R.layout.item_construction_order_project);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConstructionCheckItemModel item) {

        holder.setText(R.id.tv_project_name,item.getDisplayName());

        // The checked branch sets no text colour, so the number's colour comes from the layout or
        // an earlier bind.
        if(item.isChecked()){
            //设置背景和圆点
            holder.setBackgroundRes(R.id.tv_project_num,R.drawable.oc_blue_select);
            holder.setText(R.id.tv_project_num,"");

        }else {
            //设置ui为未选中
            holder.setText(R.id.tv_project_num,String.valueOf(holder.getAdapterPosition()+1));
            // Background and colour are set again on every bind so a recycled row drops the
            // selected badge.
            holder.setBackgroundRes(R.id.tv_project_num,R.drawable.shape_num_circle_stroke_bg);
            holder.setTextColor(R.id.tv_project_num,Color.parseColor("#a3aab4"));
        }

    }

}
