/*
 * Lists title and content pairs from TaskContentModel in item_task_content rows. convert hands
 * each row to the protected bindContent, which sets the two texts and can be overridden by a
 * subclass.
 */
package cn.dortemex.merchant.task_center.adapter;

import androidx.annotation.NonNull;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskContentModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TaskContentAdapter extends BaseQuickAdapter<TaskContentModel, BaseViewHolder> {

    public TaskContentAdapter() {
        super(R.layout.item_task_content);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskContentModel item) {
        bindContent(holder, item);
    }


    protected void bindContent(BaseViewHolder holder, TaskContentModel item) {
        holder.setText(R.id.tv_task_title, item.getTitle());
        holder.setText(R.id.tv_task_content, item.getContent());
    }
}
