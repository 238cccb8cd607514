/*
 * Binds one task row per TaskRule, with its title, a time span built as "start-end", and a
 * coloured badge chosen by importance type.
 */
package com.dortemex.android.business.shop.task.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskInfo;

public class TaskCalendarAdapter extends BaseQuickAdapter<TaskInfo.TaskRule, BaseViewHolder> {

    public TaskCalendarAdapter() {
        super(R.layout.item_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TaskInfo.TaskRule item) {
        helper.setText(R.id.task_title, item.getTaskTitle());
        // Start and end times are joined with a hyphen exactly as given, with no formatting.
        helper.setText(R.id.task_time, item.getStartTime() + "-" + item.getEndTime());
        QMUIRoundButton mTask = helper.getView(R.id.task_bg_status);
        // The badge background must be a QMUIRoundButtonDrawable or this cast fails. Its fill is
        // set on every bind, the default case included, so a recycled row never keeps the colour
        // of the previous task.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) mTask.getBackground();
        // Importance 1–4 map to urgent task, normal task, urgent notice and normal notice, each
        // with its own colour. Any other value shows an empty, transparent badge.
        switch (item.getImportanceType()) {
            case 1:
                mTask.setText("紧急任务");
                background.setBgData(mContext.getResources().getColorStateList(R.color.text_home_num_color));
                break;
            case 2:
                mTask.setText("普通任务");
                background.setBgData(mContext.getResources().getColorStateList(R.color.platform_widget_picker_select_text_color));
                break;
            case 3:
                mTask.setText("紧急通知");
                background.setBgData(mContext.getResources().getColorStateList(R.color.color_FF9C2F));
                break;
            case 4:
                mTask.setText("普通通知");
                background.setBgData(mContext.getResources().getColorStateList(R.color.th_color_light_green));
                break;
            default:
                mTask.setText("");
                background.setBgData(mContext.getResources().getColorStateList(android.R.color.transparent));
                break;
        }
    }
}
