/*
 * Shows task type filters as rounded buttons labelled with each model's secondary classification.
 * The model's selected flag picks blue text with a checked fill and border, or else dark text on a
 * grey fill whose border is the same grey. Selection lives in the models, so a toggle needs the
 * model changed and the row rebound.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskTypeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

public class TaskFilterAdapter extends BaseQuickAdapter<TaskTypeModel, BaseViewHolder> {

    public TaskFilterAdapter() {
        super(R.layout.item_task_filtter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskTypeModel item) {
        bindFilter(holder, item);
    }


    protected void bindFilter(BaseViewHolder holder, TaskTypeModel item) {
        holder.setText(R.id.btn_item, item.getSecondaryClassification());
        View btn = holder.getView(R.id.btn_item);
        // The btn_item background must be a QMUIRoundButtonDrawable; fill and stroke are changed
        // on it directly.
        QMUIRoundButtonDrawable qmuiRoundButtonDrawable = (QMUIRoundButtonDrawable) btn.getBackground();
        if (item.isSelect()) {
            holder.setTextColor(R.id.btn_item, Color.parseColor("#1B88EE"));
            qmuiRoundButtonDrawable.setBgData(
                ContextHolder.getContext().getResources().getColorStateList(R.color.bg_task_type_checked));
            qmuiRoundButtonDrawable.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.task_type_checked_border));
        } else {
            holder.setTextColor(R.id.btn_item, Color.parseColor("#27313E"));
            qmuiRoundButtonDrawable
                .setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_F6F6F7));
            // Using the fill colour for the 1 px stroke hides the border while keeping a stroke of
            // the same width in both states.
            qmuiRoundButtonDrawable.setStrokeData(1,
                ContextHolder.getContext().getResources().getColorStateList(R.color.color_F6F6F7));
        }
    }
}
