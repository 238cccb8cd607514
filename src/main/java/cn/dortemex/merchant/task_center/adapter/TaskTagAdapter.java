/*
 * Shows task labels as chips styled by label code. "TIMEOUT" and "EMERGENCY" each get their own
 * background and text colour, and any other code, including null, gets the default blue-bordered
 * style.
 */
package cn.dortemex.merchant.task_center.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskLabel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TaskTagAdapter extends BaseQuickAdapter<TaskLabel, BaseViewHolder> {

    public TaskTagAdapter() {
        super(R.layout.item_task_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskLabel item) {
        bindTag(helper, item);
    }


    protected void bindTag(BaseViewHolder helper, TaskLabel item) {
        helper.setText(R.id.tv_tag, item.getDisplayText());

        // Calling equals on the constant lets a null code reach the default branch without
        // throwing.
        if ("TIMEOUT".equals(item.getCode())) {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_shape_round_rect_ffffff_border_f8ac59);
            helper.setTextColor(R.id.tv_tag, helper.getConvertView().getResources().getColor(R.color.th_color_light_orange));
        } else if ("EMERGENCY".equals(item.getCode())) {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_shape_round_rect_task_urgent);
            helper.setTextColor(R.id.tv_tag, helper.getConvertView().getResources().getColor(R.color.text_home_num_color));
        } else {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_shape_round_rect_ffffff_border_1b88ee);
            helper.setTextColor(R.id.tv_tag, helper.getConvertView().getResources().getColor(R.color.head_colors));
        }
    }

}
