/*
 * Renders a row of operation buttons, one per button model, and stores each model's code in the
 * button tag for a click handler to read. The item at adapter position 0 gets a filled head-color
 * background and stroke with white text. Every other position gets a white background, gray stroke
 * and dark text.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarButtonModel;
import com.dortemex.android.lib.util.android.ContextHolder;

public class TakeSendCarOperationAdapter extends BaseQuickAdapter<TakeSendCarButtonModel, BaseViewHolder> {

    public TakeSendCarOperationAdapter() {
        super(R.layout.business_welcome_th_common_operation_bt);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TakeSendCarButtonModel item) {
        QMUIRoundButton bt = helper.getView(R.id.qrb_operation_name);
        bt.setText(item.getName());
        bt.setTag(item.getCode());
        // Both branches set fill, stroke and text color, so a recycled button never keeps the
        // other branch's style; the existing drawable is changed in place and set back on the
        // button.
        if (helper.getAdapterPosition() == 0) {
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) bt.getBackground();
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            bt.setBackground(background);
            bt.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) bt.getBackground();
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white));
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_gray));
            bt.setBackground(background);
            bt.setTextColor(Color.parseColor("#27313E"));
        }
    }

}
