/*
 * Binds a list of result-sheet hint words as round buttons, drawing a row as selected when its
 * adapter position equals selectedPosition. updateSelectedPosition changes the selection and
 * refreshes only the old and new rows. setSelectedPosition only stores the index and refreshes
 * nothing.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.OnlineResultInfo;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * 在线检查-结果单提示词汇适配器
 */
public class OnlineResultWordAdapter extends BaseQuickAdapter<OnlineResultInfo, BaseViewHolder> {

    //选中的项位置
    private int selectedPosition = -1;

    public OnlineResultWordAdapter() {
        super(R.layout.business_checkcar_online_result_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OnlineResultInfo item) {
        helper.setText(R.id.qrb_item_text, item.getText());
        QMUIRoundButton button = helper.getView(R.id.qrb_item_text);
        // The button's round background is restyled in place; fill, stroke and text colours change
        // together.
        QMUIRoundButtonDrawable roundLinearLayout = (QMUIRoundButtonDrawable) button.getBackground();

        //是否为选中项
        if(helper.getAdapterPosition() == selectedPosition){
            roundLinearLayout.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_E2E8FB));
            roundLinearLayout.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_345DDE));
            button.setTextColor(ContextCompat.getColor(mContext, R.color.color_345DDE));

        } else {
            roundLinearLayout.setBgData(ContextCompat.getColorStateList(mContext, R.color.th_color_F1F2F5));
            roundLinearLayout.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_969CA6));
            button.setTextColor(ContextCompat.getColor(mContext, R.color.color_969CA6));
        }
    }

    /**
     * 获取选择的位置
     *
     * @return position
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置选择的位置
     *
     * @param selectedPosition pos
     */
    public void setSelectedPosition(int selectedPosition) {
        // Stores the index without notifying; updateSelectedPosition is the method that redraws
        // the affected rows.
        this.selectedPosition = selectedPosition;
    }

    /**
     * 更新选中的位置
     *
     * @param pos 选中的位置
     */
    public void updateSelectedPosition(int pos) {
        // Any pos outside the current data is ignored and the selection stays as it was. Otherwise
        // the previous row is refreshed only if it was a valid index, so the starting -1 causes no
        // extra notify. Example: with 6 items and selection 2, pos 5 refreshes rows 2 and 5, while
        // pos 6 does nothing. Picking the row that is already selected refreshes it twice.
        List<OnlineResultInfo> data = getData();
        if (ObjectUtil.checkNotNull(data) && pos >= 0 && pos < data.size()) {
            int oldSelectedPosition = selectedPosition;
            selectedPosition = pos;
            //取消旧选择
            if (oldSelectedPosition >= 0 && oldSelectedPosition < data.size()) {
                notifyItemChanged(oldSelectedPosition);
            }

            //选中当前
            notifyItemChanged(pos);
        }
    }
}
