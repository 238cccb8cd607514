/*
 * Binds one completion check log per row: the check opinion, checker, check time, completer and
 * completion time as text, plus a stamp image for the check result.
 */
package com.dortemex.android.business.shop.task.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskCompleteCheckLogModel;

public class TaskCheckLogAdapter extends BaseQuickAdapter<TaskCompleteCheckLogModel, BaseViewHolder> {

    public TaskCheckLogAdapter() {
        super(R.layout.shop_task_layout_item_check_log);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskCompleteCheckLogModel item) {

        holder.setText(R.id.tv_task_check_opinion, item.getCompleteCheckOpinion());
        holder.setText(R.id.tv_task_check_user, item.getCompleteCheckUser());
        holder.setText(R.id.tv_task_check_time, item.getCompleteCheckTime());
        holder.setText(R.id.tv_task_complete_user, item.getCompleteUsername());
        holder.setText(R.id.tv_task_complete_time, item.getCompleteTime());

        // The flag of setGone means visible here: status -1 shows the not-passed stamp, 1 shows
        // the passed stamp, and any other status hides the stamp view.
        switch (item.getCompleteCheckStatus()) {
            case -1:
                holder.setImageResource(R.id.iv_task_pass_or_not, R.drawable.business_shop_icon_not_pass);
                holder.setGone(R.id.iv_task_pass_or_not, true);
                break;
            case 1:
                holder.setImageResource(R.id.iv_task_pass_or_not, R.drawable.business_shop_icon_standard_seal_pass);
                holder.setGone(R.id.iv_task_pass_or_not, true);
                break;
            default:
                holder.setGone(R.id.iv_task_pass_or_not, false);
                break;
        }
    }
}
