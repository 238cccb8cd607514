/*
 * Draws a row of code boxes, one per string, with one box marked as selected. The selected box
 * gets the highlighted background and colour and shows "|" in place of its own character. The
 * other boxes show their string. selectedPosition starts at 0, so the first box is selected at
 * first. setSelectPos only stores the position, and the boxes are redrawn only when rows are next
 * bound.
 */
package com.dortemex.android.business.order.dialog.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;

public class OrderLogisticsCodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition = 0;

    public OrderLogisticsCodeAdapter() {
        super(R.layout.business_order_item_input_code);
    }

    public void setSelectPos(int pos) {
        selectedPosition = pos;
    }

    private String inputCode;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String s) {
        TextView inputCodeTv = helper.getView(R.id.et_input_code);
        // getAdapterPosition counts header rows, so the stored position must count them too. With
        // no headers, pos 0 is the first box.
        if (helper.getAdapterPosition() == selectedPosition) {
            inputCodeTv.setBackground(mContext.getDrawable(R.drawable.business_order_logistics_selected_bg));
            inputCodeTv.setTextColor(mContext.getResources().getColor(R.color.tuHu_color_305DF0));
            inputCodeTv.setText("|");
        } else {
            inputCodeTv.setBackground(mContext.getDrawable(R.drawable.business_order_logistics_un_selected_bg));
            inputCodeTv.setTextColor(mContext.getResources().getColor(R.color.black));
            inputCodeTv.setText(s);
        }
    }
}
