/*
 * Shows each result word as a rounded button whose stroke, fill and text colour follow the item's
 * checked flag. Checked words get a 1dp stroke and text in the same colour on a light fill, and
 * unchecked words get gray stroke and text on a pale fill. The adapter only reflects the flag; it
 * sets no click handling of its own.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ResultWordModel;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.DensityUtils2;

/**
 * 结果对象对齐adapter
 * */

public class ConstructionResultWordAdapter extends BaseQuickAdapter<ResultWordModel, BaseViewHolder> {


    public ConstructionResultWordAdapter() {
        super(R.layout.item_construction_result_word);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultWordModel item) {
        holder.setText(R.id.qrb_result_word,item.getName());
        QMUIRoundButton roundButton = holder.getView(R.id.qrb_result_word);
        // The background is cast so that stroke and fill can be changed on the drawable the button
        // already has, without replacing it.
        QMUIRoundButtonDrawable roundBackground = (QMUIRoundButtonDrawable)roundButton.getBackground();
        // Both branches set stroke, fill and text colour, so a recycled button never keeps the
        // look of the other state.
        if(item.isChecked()){
            //选中
            roundBackground.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.text_home_num_color));
            roundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(),R.color.color_FEE3E4));
            roundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(),R.color.text_home_num_color));
        }else {
            roundBackground.setStrokeData(DensityUtils2.dip2px(1.0F), ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_gray));
            roundBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(),R.color.color_F6F6F7));
            roundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(),R.color.th_color_gray));
        }
    }
}
