/*
 * Shows extra-evaluation tags from CommonModel values as single-choice buttons. The button at
 * position currentIndex is filled with the theme color and has white text. Every other button is
 * white with a light gray border and non-editable text color. setCurrentIndex only stores the
 * index, so the caller must refresh the list for the style change to show.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.CommonModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 附加评价
 *
 */
public class SatisfactionEvaluateAdapter extends BaseQuickAdapter<CommonModel, BaseViewHolder> {
    /**
     * -1 means no tag is chosen, so every button uses the unselected style.
     */
    private int  currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public SatisfactionEvaluateAdapter() {
        super(R.layout.item_qpl_satisfaction_evaluate);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonModel item) {
        fillEvaluate(helper, item);
    }

    protected void fillEvaluate(BaseViewHolder helper, CommonModel item) {
        helper.setText(R.id.qrb_operation_name, item.getValue());
        QMUIRoundButton qmuiBtName = helper.getView(R.id.qrb_operation_name);
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) qmuiBtName.getBackground();
        // Selection follows the adapter position, not the item, so it shifts if items are inserted
        // or removed. Each branch sets the fill, border and text color, so recycled buttons are
        // fully restyled.
        if(currentIndex != helper.getAdapterPosition()){
            // The existing background drawable is changed in place, and the button redraws with
            // the new colors.
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_white));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_DADCE0));
            qmuiBtName.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color));
        }else {
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            background.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            qmuiBtName.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_white));

        }

    }

}
