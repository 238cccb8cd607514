/*
 * Renders selectable round buttons, one per CommonModel value, with at most one highlighted.
 * currentIndex holds the highlighted adapter position. convert compares it with each row's
 * position and paints the button either white with a grey border and non-editable text color, or
 * filled with the head color and white text.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.CommonModel;
import com.dortemex.android.lib.util.android.ContextHolder;

public class SatisfactionEvaluateAdapter extends BaseQuickAdapter<CommonModel, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no button is highlighted until setCurrentIndex is given a
     * row's position.
     */
    private int currentIndex = -1;

    public SatisfactionEvaluateAdapter() {
        super(R.layout.item_qpl_satisfaction_evaluate);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonModel item) {
        helper.setText(R.id.qrb_operation_name, item.getValue());

        QMUIRoundButton roundButton = (QMUIRoundButton) helper.getView(R.id.qrb_operation_name);
        // The cast requires the button's background to be a QMUIRoundButtonDrawable.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) roundButton.getBackground();
        // Each branch sets background, stroke and text color, so a recycled view never keeps the
        // other state's look.
        if (currentIndex != helper.getAdapterPosition()) {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(),
                                                                 R.color.th_color_white));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(),
                                                                        R.color.color_DADCE0));
            roundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color));
        } else {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(),
                                                                 R.color.th_lanhu_head_colors));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(),
                                                                        R.color.th_lanhu_head_colors));
            roundButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_white));
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the index and redraws nothing; rows change color when they are next bound.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
