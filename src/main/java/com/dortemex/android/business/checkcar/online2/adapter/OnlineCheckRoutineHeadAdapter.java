/*
 * Binds the header list of routine-check parts: each row shows a name, a selected or unselected
 * look and an optional result icon. The selection is a single index, selectPos, compared during
 * bind with each holder's adapter position. setSelectPos only stores it, so rows must be refreshed
 * before a new selection appears. The selected colours depend on the configured app channel, and
 * the selected text colour comes from the configured primary colour string.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckDetailModel;

/**
 * 例检-头部适配器
 */
public class OnlineCheckRoutineHeadAdapter extends BaseQuickAdapter<OnlineRoutineCheckDetailModel, BaseViewHolder> {

    /**
     * Defaults to 0, so adapter position 0 is drawn as selected until another index is set.
     */
    private int selectPos;

    public OnlineCheckRoutineHeadAdapter() {
        super(R.layout.business_check_car_item_online_check_routine_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineRoutineCheckDetailModel item) {
        if (item == null) return;
        helper.setText(R.id.tv_check_item, item.getDisplayName());
        QMUIRoundLinearLayout checkBox = helper.getView(R.id.ll_check_item);

        // Colours are changed in place on the existing round drawable; with a background of any
        // other type, the row keeps its layout colours.
        if (checkBox.getBackground() instanceof QMUIRoundButtonDrawable) {
            QMUIRoundButtonDrawable roundLinearLayout = (QMUIRoundButtonDrawable) checkBox.getBackground();
            if (selectPos == helper.getAdapterPosition()) {
                // Channel 0 gets its own selected fill and stroke colours; every other channel
                // uses the second set.
                if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                    roundLinearLayout.setBgData(ContextCompat.getColorStateList(mContext, R.color.business_check_car_cyan_blue_zq));
                    roundLinearLayout.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_cb3737));
                } else {
                    roundLinearLayout.setBgData(ContextCompat.getColorStateList(mContext, R.color.business_check_car_cyan_blue));
                    roundLinearLayout.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_345DDE));
                }
                // Color.parseColor throws IllegalArgumentException if the configured primary
                // colour string cannot be parsed.
                helper.setTextColor(R.id.tv_check_item, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
            } else {
                roundLinearLayout.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_f4f5f7));
                roundLinearLayout.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.th_color_C5CAD3));
                helper.setTextColor(R.id.tv_check_item, ContextCompat.getColor(mContext, R.color.color_969CA6));
            }
        }

        //是否显示例检结果图标
        if (item.isLocalHasChosenOption()) {
            // Status 1 shows a red warning icon; any other status, including 0, shows the checked
            // icon.
            if (item.getLocalChosenOptionStatus() == 1) {
                helper.setTextColor(R.id.tv_icon_font_status, ContextCompat.getColor(mContext, R.color.color_EF4034));
                helper.setText(R.id.tv_icon_font_status, R.string.icon_font_solid_circle_warning);
            } else {
                helper.setTextColor(R.id.tv_icon_font_status, ContextCompat.getColor(mContext, R.color.pre_check_company_selected));
                helper.setText(R.id.tv_icon_font_status, R.string.icon_font_radio_checked);
            }
            helper.setGone(R.id.tv_icon_font_status, true);
        } else {
            helper.setGone(R.id.tv_icon_font_status, false);
        }
    }

    /**
     * 设置当前选择项
     * @param selectPos 选择的位置
     */
    public void setSelectPos(int selectPos) {
        // Only stores the index; nothing is notified here.
        this.selectPos = selectPos;
    }

}
