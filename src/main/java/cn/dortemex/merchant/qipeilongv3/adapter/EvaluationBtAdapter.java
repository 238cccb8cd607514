/*
 * Renders first-level evaluation options as round buttons, with the one at currentIndex
 * highlighted. Rendering also writes the selection back into each item through setSelect, so the
 * models' select flags follow whichever rows were last bound. EvaluationFirstLevelAdapter sets the
 * index and triggers a full refresh after each choice, which repaints and re-flags every button.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationSubItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

/** @Description : 1级评价按钮 */
public class EvaluationBtAdapter extends BaseQuickAdapter {

    /**
     * -1 matches no position, so until an index is set every bound item is drawn and flagged as
     * unselected.
     */
    private int currentIndex = -1;

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        renderButton(viewHolder, (EvaluationSubItemModel) item);
    }

    /**
     * Package-private, so only code in this package can create it.
     */
    EvaluationBtAdapter() {
        super(R.layout.item_qpl_evaluation_bt);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    protected void renderButton(BaseViewHolder helper, EvaluationSubItemModel item) {
        helper.setText(R.id.qrb_operation_name, item.getName());
        QMUIRoundButton roundButton = helper.getView(R.id.qrb_operation_name);
        // The cast assumes the layout's QMUIRoundButton has a QMUIRoundButtonDrawable background;
        // any other drawable would throw ClassCastException here.
        QMUIRoundButtonDrawable bgdRoundButton = (QMUIRoundButtonDrawable) roundButton.getBackground();
        // Both branches set fill, stroke and text color, so a recycled button never keeps the
        // other state's styling.
        if (currentIndex == helper.getAdapterPosition()) {
            // The select flag is set during binding, so an item that is never bound keeps whatever
            // flag it had before.
            item.setSelect(true);
            bgdRoundButton.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
            bgdRoundButton.setStrokeData(
                    1,
                    ContextCompat.getColorStateList(
                            ContextHolder.getContext(),
                            R.color.th_lanhu_head_colors));
            helper.setTextColor(
                    R.id.qrb_operation_name,
                    ContextCompat.getColor(ContextHolder.getContext(), R.color.th_color_white));
        } else {
            item.setSelect(false);
            bgdRoundButton.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.th_color_white));
            bgdRoundButton.setStrokeData(
                    1,
                    ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_DADCE0));
            helper.setTextColor(
                    R.id.qrb_operation_name,
                    ContextCompat.getColor(
                            ContextHolder.getContext(),
                            R.color.text_non_editable_color));
        }
    }
}
