/*
 * Shows each CheckItem by name with a "normal" button and a take-photo button. Clicks on both
 * buttons go to the adapter's child-click listener. The normal button is filled green when the
 * item's verification type value is "1"; otherwise it is white with a text-colored outline.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.text.TextUtils;

import app.secondcar.model.CheckItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 描述 二手车检测项列表Adapter
 */
public class NecessaryCheckAdapter extends BaseQuickAdapter<CheckItem, BaseViewHolder> {

    public NecessaryCheckAdapter() {
        super(R.layout.business_second_car_item_second_car_necessary);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckItem item) {
        helper.setText(R.id.tv_item_name, item.getItemName());
        // Registering both child views lets the host's child-click listener tell from the view id
        // which button was tapped.
        helper.addOnClickListener(R.id.qrb_normal);
        helper.addOnClickListener(R.id.qrb_take_photo);
        // TextUtils.equals is null-safe, so a null verification value falls into the white branch.
        if (TextUtils.equals("1",item.getVerificationTypeValue())){
            // Assumes the button's background is a QMUIRoundButtonDrawable; a different background
            // would throw ClassCastException here.
            QMUIRoundButtonDrawable roundBackground = (QMUIRoundButtonDrawable) helper.getView(R.id.qrb_normal).getBackground();
            roundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.text_green_color));
            // Stroke width 1 in the same green, so the outline blends with the fill.
            roundBackground.setStrokeData(1,ContextHolder.getContext().getResources().getColorStateList(R.color.text_green_color));
            helper.getView(R.id.qrb_normal).setBackground(roundBackground);

        }else{
            // Both branches set colors because rows are reused; without this branch a recycled row
            // could keep the green state of an earlier item.
            QMUIRoundButtonDrawable roundBackground = (QMUIRoundButtonDrawable) helper.getView(R.id.qrb_normal).getBackground();
            roundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white));
            roundBackground.setStrokeData(1,ContextHolder.getContext().getResources().getColorStateList(R.color.shop_text_color));
            helper.getView(R.id.qrb_normal).setBackground(roundBackground);

        }

    }
}
