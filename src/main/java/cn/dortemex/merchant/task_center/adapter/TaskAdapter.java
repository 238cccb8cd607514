/*
 * Shows a day's tasks as cards with a title and an end time, styled by the task's status code.
 * Statuses 0 and 1 hide the corner tag and use the normal or finished card background. Statuses 3
 * and 4 show a red or yellow tag on an urgent or over-time background.
 */
package cn.dortemex.merchant.task_center.adapter;

import androidx.annotation.NonNull;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TaskAdapter extends BaseQuickAdapter<TaskItemModel, BaseViewHolder> {

    public TaskAdapter() {
        super(R.layout.item_task_daily);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskItemModel item) {
        bindTask(holder, item);
    }


    protected void bindTask(BaseViewHolder holder, TaskItemModel item) {
        updateTaskState(holder, item);
        holder.setText(R.id.tv_task_name, item.getTitle());
        holder.setText(R.id.tv_time, item.getEndTime());
    }

    private void updateTaskState(BaseViewHolder holder, TaskItemModel item) {
        // Statuses other than 0, 1, 3 and 4 change neither the tag nor the card background, so a
        // recycled row keeps the previous task's styling.
        switch (item.getStatus()) {
            case 0:
                holder.setGone(R.id.view_tag, false);
                holder.setBackgroundRes(R.id.fl_item, R.drawable.bg_shape_round_rect_task_normal);
                break;
            case 1:
                holder.setGone(R.id.view_tag, false);
                holder.setBackgroundRes(R.id.fl_item, R.drawable.bg_shape_round_rect_task_finished);
                break;
            case 3:
                holder.setGone(R.id.view_tag, true);
                holder.setBackgroundRes(R.id.view_tag, R.drawable.icon_task_tag_red);
                holder.setBackgroundRes(R.id.fl_item, R.drawable.bg_shape_round_rect_task_urgent);
                break;
            case 4:
                holder.setGone(R.id.view_tag, true);
                holder.setBackgroundRes(R.id.view_tag, R.drawable.icon_task_tag_yellow);
                holder.setBackgroundRes(R.id.fl_item, R.drawable.bg_shape_round_rect_task_over_time);
                break;
        }
    }
}
