/*
 * Lists dispatch employees as rounded chips that have three looks: selected with a blue stroke and
 * blue text, choosable and enabled in plain colors, or greyed out. A status chip is shown only
 * when the status name is non-empty. Selection is a single position held in selectedPos, which
 * starts at -1. setSelectPos only stores the position, so callers must refresh the list for the
 * change to show. getSelectEmployee reads the list at that position, so a valid selection has to
 * be set first.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import android.text.TextUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.lib.util.DensityUtils2;

public class CrossQualityPersonAdapter extends BaseQuickAdapter<QualityDispatchModel, BaseViewHolder> {

    /**
     * -1 means no chip is selected. No adapter position equals -1, so every row uses the
     * unselected looks.
     */
    private int selectedPos = -1;

    public CrossQualityPersonAdapter() {
        super(R.layout.check_car_item_quality_cross_person);
    }

    @Override
    protected void convert(BaseViewHolder holder, QualityDispatchModel item) {
        holder.setText(R.id.tv_name, item.getEmployeeName());
        // The chip background is cast to the rounded drawable and changed in place on every bind,
        // so every branch below sets both the fill and the stroke.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) holder.getView(R.id.round_layout).getBackground();
        // The selected look takes priority, whatever the employee's canChoose and enable flags
        // are.
        if(holder.getAdapterPosition() == selectedPos) {
            background.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_EEF1F7));
            background.setStrokeData(DensityUtils2.dip2px(1.0f), AppCompatResources.getColorStateList(mContext, R.color.color_345DDE));
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_345DDE));
        }else {
            if(item.isCanChoose() && item.isEnable()) {
                background.setBgData(AppCompatResources.getColorStateList(mContext, R.color.color_EEF1F7));
                background.setStrokeData(DensityUtils2.dip2px(1.0f), AppCompatResources.getColorStateList(mContext, R.color.color_EEF1F7));
                holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_111F36));
            }else {
                background.setBgData(AppCompatResources.getColorStateList(mContext, R.color.th_color_F1F2F5));
                background.setStrokeData(DensityUtils2.dip2px(1.0f), AppCompatResources.getColorStateList(mContext, R.color.th_color_F1F2F5));
                holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.th_color_C5CAD3));
            }

        }

        // The status chip is hidden for a null or empty status name. Its text is still set, so a
        // recycled chip never keeps an earlier employee's status.
        if (TextUtils.isEmpty(item.getStatusName())) {
            holder.setGone(R.id.round_status, false);
        } else {
            holder.setGone(R.id.round_status, true);
        }
        holder.setText(R.id.round_status, item.getStatusName());
    }


    public QualityDispatchModel getSelectEmployee(){
        // With no selection (-1) or a position past the end of the list, this list lookup throws.
        return getData().get(selectedPos);
    }
    public int getSelectPos(){
        return selectedPos;
    }

    /**
     * Only the index is stored here. Rows take on the new look the next time they are bound.
     */
    public void setSelectPos(int pos){
        this.selectedPos = pos;
    }
}
