/*
 * Shows each task tag as one text row with its display text, using the item_task_tag layout. The
 * adapter keeps no state of its own.
 */
package com.dortemex.android.business.shop.task.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskTag;

public class TaskTagAdapter extends BaseQuickAdapter<TaskTag, BaseViewHolder> {
    public TaskTagAdapter() {
        super(R.layout.item_task_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskTag item) {
        helper.setText(R.id.tv_tag, item.getDisplayText());
    }
}
