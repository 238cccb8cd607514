/*
 * Builds a week view where each row is one TaskCalendarDayModel. A row shows the weekday label,
 * the task count, today highlighting, and a horizontal list of that day's tasks rendered by a
 * fresh TaskAdapter. Taps on a task inside a row go to the OnChildItemClickListener with the day's
 * row position and the task's position within that day.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskCalendarDayModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.listener.OnChildItemClickListener;

public class TaskCalendarMainAdapter extends BaseQuickAdapter<TaskCalendarDayModel, BaseViewHolder> {

    private OnChildItemClickListener listener;

    public TaskCalendarMainAdapter(OnChildItemClickListener listener) {
        super(R.layout.item_task_calendar_main);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskCalendarDayModel item) {
        bindDay(holder, item);
    }

    protected void bindDay(BaseViewHolder holder, TaskCalendarDayModel item) {
        holder.setText(R.id.tv_week, item.getWeekDay());
        holder.setText(R.id.tv_task_num,
            (item.getListInfoRespList() != null ? item.getListInfoRespList().size() : 0) + "");
        if (item.isToday()) {
            holder.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.head_colors));
            holder.setBackgroundRes(R.id.ll_item, R.drawable.shape_task_week_checked);
            holder.setBackgroundRes(R.id.week_tag, R.color.head_colors);
            holder.setBackgroundRes(R.id.tv_task_num, R.drawable.bg_shape_circle_1b88ee);
        } else {
            holder.setTextColor(R.id.tv_week, mContext.getResources().getColor(R.color.text_label_color));
            holder.setBackgroundRes(R.id.tv_task_num, R.drawable.bg_shape_circle_6e7681);
            holder.setBackgroundRes(R.id.ll_item, R.color.th_color_white);
            holder.setBackgroundRes(R.id.week_tag, R.color.th_color_white);
        }
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_task);
        // A new layout manager and a new TaskAdapter are made on each bind, so a recycled row
        // drops the previous day's inner list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        TaskAdapter adapter = new TaskAdapter();
        // setNewData in this library treats a null list as empty, so a day without tasks shows an
        // empty strip.
        adapter.setNewData(item.getListInfoRespList());
        adapter.setOnItemClickListener(
                (adapter1, view, position) -> onTaskItemClick(holder, adapter1, view, position));
        recyclerView.setAdapter(adapter);
    }

    private void onTaskItemClick(BaseViewHolder holder, BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // The outer position is read when the tap happens, not at bind time, so it reflects
            // where the row is now. -1 fills the third argument, which this adapter has no value
            // for.
            listener.onChildItemClick(holder.getAdapterPosition(), position, -1);
        }
    }

}
