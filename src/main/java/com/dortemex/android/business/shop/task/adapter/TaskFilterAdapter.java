/*
 * Binds each task type to a single button row that shows its secondary classification and is
 * styled by the model's select flag. Selection lives in the models, so the caller flips the flag
 * and rebinds to restyle a row.
 */
package com.dortemex.android.business.shop.task.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskTypeModel;
import com.dortemex.android.lib.util.android.ContextHolder;

public class TaskFilterAdapter extends BaseQuickAdapter<TaskTypeModel, BaseViewHolder> {

    public TaskFilterAdapter() {
        super(R.layout.item_task_filtter);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskTypeModel taskTypeModel) {

        baseViewHolder.setText(R.id.btn_item, taskTypeModel.getSecondaryClassification());

        View view = baseViewHolder.getView(R.id.btn_item);
        // The cast requires the button's background in the item layout to be a
        // QMUIRoundButtonDrawable. Any other drawable throws ClassCastException on bind.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) view.getBackground();

        if (taskTypeModel.isSelect()){
            baseViewHolder.setTextColor(R.id.btn_item,Color.parseColor("#1B88EE"));
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.bg_task_type_checked));
            background.setStrokeData(1,ContextHolder.getContext().getResources().getColorStateList(R.color.task_type_checked_border));
        }else {
            baseViewHolder.setTextColor(R.id.btn_item,Color.parseColor("#27313E"));
            // Unselected rows use the same color for the fill and for the stroke of width 1, so
            // the border blends into the background.
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_F6F6F7));
            background.setStrokeData(1,ContextHolder.getContext().getResources().getColorStateList(R.color.color_F6F6F7));
        }

    }
}
