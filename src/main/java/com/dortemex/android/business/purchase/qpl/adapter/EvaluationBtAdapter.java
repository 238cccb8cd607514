/*
 * Renders each sub-item as a round button in a grid and highlights the one whose adapter position
 * equals currentIndex. The highlighted button gets the head color for fill and stroke with white
 * text, while the others get a white fill, a grey stroke and the non-editable text color. Binding
 * also writes the result into each model's select flag, so that flag follows currentIndex only
 * once a row has been bound.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.EvaluationSubItemModel;
import com.dortemex.android.lib.util.android.ContextHolder;

public class EvaluationBtAdapter extends BaseQuickAdapter<EvaluationSubItemModel, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no button is highlighted until setCurrentIndex is called.
     */
    private int currentIndex = -1;

    EvaluationBtAdapter() {
        super(R.layout.item_qpl_evaluation_bt);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EvaluationSubItemModel item) {
        helper.setText(R.id.qrb_operation_name, item.getName());
        QMUIRoundButton roundButton = helper.getView(R.id.qrb_operation_name);
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) roundButton.getBackground();
        // The holder's adapter position is compared, not anything in the model, so a new
        // currentIndex shows only after the rows are rebound.
        if (currentIndex == helper.getAdapterPosition()) {
            item.setSelect(true);
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            helper.setTextColor(R.id.qrb_operation_name, ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_white));
        } else {
            item.setSelect(false);
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_white));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_DADCE0));
            helper.setTextColor(R.id.qrb_operation_name, ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color));
        }

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the index; the caller must refresh the adapter afterwards, as onSubItemClick
     * does with notifyDataSetChanged.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
