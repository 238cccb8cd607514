/*
 * Lists task rules as rows with a title, a start-end time range, and a rounded badge. The badge's
 * label and fill colour come from the importance type: 1 is an urgent task, 2 a normal task, 3 an
 * urgent notice and 4 a normal notice.
 */
package cn.dortemex.merchant.task_center.adapter;

import androidx.annotation.NonNull;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

public class TaskCalendarAdapter extends BaseQuickAdapter<TaskInfo.TaskRule, BaseViewHolder> {

    public TaskCalendarAdapter() {
        super(R.layout.item_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskInfo.TaskRule item) {
        bindTaskItem(holder, item);
    }

    protected void bindTaskItem(BaseViewHolder holder, TaskInfo.TaskRule item) {
        holder.setText(R.id.task_title, item.getTaskTitle());
        // The times are joined with a hyphen, e.g. start "09:00" and end "10:30" give
        // "09:00-10:30".
        holder.setText(R.id.task_time, item.getStartTime() + "-" + item.getEndTime());
        QMUIRoundButton btn = holder.getView(R.id.task_bg_status);
        // The task_bg_status background must be a QMUIRoundButtonDrawable; changing its fill
        // recolours the badge in place.
        QMUIRoundButtonDrawable qmuiRoundButtonDrawable = (QMUIRoundButtonDrawable) btn.getBackground();
        // Other importance values set neither text nor fill, leaving whatever a recycled row last
        // showed.
        switch (item.getImportanceType()) {
            case 1:
                btn.setText("紧急任务");
                qmuiRoundButtonDrawable.setBgData(mContext.getResources().getColorStateList(R.color.text_home_num_color));
                break;
            case 2:
                btn.setText("普通任务");
                qmuiRoundButtonDrawable.setBgData(mContext.getResources().getColorStateList(R.color.picker_select_text_color));
                break;
            case 3:
                btn.setText("紧急通知");
                qmuiRoundButtonDrawable.setBgData(mContext.getResources().getColorStateList(R.color.color_FF9C2F));
                break;
            case 4:
                btn.setText("普通通知");
                qmuiRoundButtonDrawable.setBgData(mContext.getResources().getColorStateList(R.color.th_color_light_green));
                break;
        }
    }
}
