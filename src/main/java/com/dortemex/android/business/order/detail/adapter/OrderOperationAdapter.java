/*
 * Renders order operations as round buttons whose label is the description and whose tag is the
 * operation code. Important operations get the th_lanhu_head_colors fill, except the
 * NewOrderSettleDoing code, which is shown disabled in the th_color_C5CAD3 color. Other operations
 * get a th_color_white fill with a th_color_gray stroke. Every branch resets enabled state, colors
 * and visibility because holders are recycled between operations.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderOperationModel;
import com.dortemex.android.lib.util.android.ContextHolder;

public class OrderOperationAdapter extends BaseQuickAdapter<OrderOperationModel, BaseViewHolder> {

    public OrderOperationAdapter() {
        super(R.layout.order_item_order_operation_bt);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderOperationModel model) {

        QMUIRoundButton operationButton = baseViewHolder.getView(R.id.qrb_operation_name);
        operationButton.setText(model.getDescription());
        // The code is kept as the view tag so a click handler can find which operation the button
        // stands for.
        operationButton.setTag(model.getCode());
        if (model.isImportance()) {
            operationButton.setTextColor(Color.parseColor("#FFFFFF"));
            // The round button's own background drawable is changed in place and set back, rather
            // than building a new drawable.
            QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) operationButton.getBackground();
            if ("NewOrderSettleDoing".equals(model.getCode())) {
                operationButton.setEnabled(false);
                qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_C5CAD3));
                qmuiRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_C5CAD3));
                operationButton.setBackground(qmuiRoundBackground);
            } else {
                operationButton.setEnabled(true);
                qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
                qmuiRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
                operationButton.setBackground(qmuiRoundBackground);
            }
            operationButton.setBackground(qmuiRoundBackground);
        } else {
            // Non-important buttons are always enabled, undoing a disabled state left by a
            // recycled NewOrderSettleDoing button.
            operationButton.setEnabled(true);
            QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) operationButton.getBackground();
            qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white));
            qmuiRoundBackground.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_gray));
            operationButton.setBackground(qmuiRoundBackground);
            operationButton.setTextColor(Color.parseColor("#27313E"));
        }

        // An opStatus of "2" hides the button entirely; any other value, including null, shows it.
        if("2".equals(model.getOpStatus())){
            operationButton.setVisibility(View.GONE);
        }else {
            operationButton.setVisibility(View.VISIBLE);
        }
    }
}
