/*
 * Binds task-list rows: title, content, icon, an importance star, a row of coloured label chips
 * built in code, and a time field. When a task has between 1 and 3600 seconds left, the time field
 * runs a CountDownTimer that writes the remaining seconds back into the item. Otherwise it shows
 * the end time. Each running timer is stored as the row view's tag, so a rebind can cancel it, and
 * also in timers, so cancelAllTimers can stop every one of them.
 */
package cn.dortemex.merchant.task_center.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskListItemModel;
import cn.dortemex.merchant.task_center.model.TaskListLabelModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.List;

public class TaskListAdapter extends BaseQuickAdapter<TaskListItemModel, BaseViewHolder> {

    /**
     * Keyed by the hash code of each row's time TextView, so a recycled row overwrites its own
     * entry instead of adding a new one.
     */
    private SparseArray<CountDownTimer> timers = new SparseArray<>();
    private CountDownTimer timer;
    /**
     * Applies to every row. setFinished does not redraw, so rows change on their next bind.
     */
    private boolean finished;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public TaskListAdapter(){
        super(R.layout.item_task_center_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListItemModel item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, TaskListItemModel item) {
        if (finished) {
            helper.setAlpha(R.id.ll_item, 0.6f);
        } else {
            helper.setAlpha(R.id.ll_item, 1f);
        }
        // A recycled row view still carries the timer of the task it showed before. Cancelling
        // that timer stops it from writing into this row.
        if (helper.getConvertView().getTag() != null) {
            ((CountDownTimer) helper.getConvertView().getTag()).cancel();
        }

        // getCountDown is in seconds. For example, 90 starts a 90000 ms timer that ticks every
        // second, and each tick stores the remaining whole seconds, so a later bind resumes from
        // there.
        if (item.getCountDown() > 0 && item.getCountDown() <= 3600) {
            timer = new CountDownTimer(item.getCountDown() * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    item.setCountDown(millisUntilFinished / 1000);
                    helper.setText(R.id.tv_time, "倒计时：" + formatCountDown(millisUntilFinished));
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#F8AC59"));
                }

                public void onFinish() {
                    helper.setText(R.id.tv_time, "任务已超时");
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#F8AC59"));
                }
            }.start();
            helper.getConvertView().setTag(timer);
            timers.put(helper.getView(R.id.tv_time).hashCode(), timer);
        } else {
            // Zero is shown in the orange timeout colour. A negative value or one above 3600 is
            // shown in the dark colour. In both cases the text is the end time.
            if (item.getCountDown() == 0) {
                helper.setTextColor(R.id.tv_time, Color.parseColor("#F8AC59"));
            } else {
                helper.setTextColor(R.id.tv_time, Color.parseColor("#27313E"));
            }
            helper.setText(R.id.tv_time, item.getTaskEndTime());
        }

        helper.setText(R.id.tv_task_title, item.getTaskTitle());
        helper.setText(R.id.tv_task_content, item.getTaskContent());

        if (item.getImportance() == 0) {
            helper.setGone(R.id.iv_important_img, false);
        } else {
            helper.setGone(R.id.iv_important_img, true);
            // Importance 1 and 2 each get their own star, and any other non-zero value gets the
            // third star.
            helper.setImageResource(R.id.iv_important_img, item.getImportance() == 1 ? R.drawable.icon_task_star_1 : item.getImportance() == 2 ? R.drawable.icon_task_star_2 : R.drawable.icon_task_star_3);
        }
        LinearLayout llTaskTags = helper.getView(R.id.ll_task_tags);
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_task_icon), item.getIcon());

        List<TaskListLabelModel> tags = item.getLabelInfoRespList();
        if (tags != null && !tags.isEmpty()) {
            llTaskTags.setVisibility(View.VISIBLE);
            // Chips are rebuilt from scratch because a recycled row still holds the previous
            // task's chips.
            llTaskTags.removeAllViews();
            LinearLayout.LayoutParams tvl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A right margin of 8 raw pixels separates the chips. One params object is shared by
            // every chip in the row.
            tvl.setMargins(0, 0, 8, 0);
            tvl.gravity = Gravity.CENTER_VERTICAL;

            for (int i = 0; i < tags.size(); i++) {
                TaskListLabelModel tagModel = tags.get(i);
                String displayText = tagModel.getDisplayText();
                String tagCode = tagModel.getCode();
                String tagColor;
                // A switch on a null String throws NullPointerException, so each label must carry
                // a code. Codes other than the two named ones fall back to blue.
                switch (tagCode) {
                    case "TIMEOUT":
                        tagColor = "#F8AC59";
                        break;
                    case "EMERGENCY":
                        tagColor = "#F95355";
                        break;
                    default:
                        tagColor = "#1B88EE";
                        break;
                }

                TextView tv = new TextView(mContext);
                tv.setText(displayText);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setTextColor(Color.parseColor(tagColor));
                tv.setBackgroundResource(R.drawable.baoyang_tag_bg);
                // The cast requires the tag background to be a GradientDrawable. Its stroke is
                // then set to this chip's colour and its fill to white.
                GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
                myGrad.setStroke(1, Color.parseColor(tagColor));
                myGrad.setColor(Color.parseColor("#FFFFFF"));
                tv.setPadding(DensityUtils2.dip2px(4), 0, DensityUtils2.dip2px(4), 0);
                tv.setLayoutParams(tvl);
                llTaskTags.addView(tv);
            }
        } else {
            llTaskTags.setVisibility(View.GONE);
        }
    }

    public void cancelAllTimers() {
        if (timers == null) {
            return;
        }

        AppLog.e("TAG", "size :  " + timers.size());
        // Each stored timer is cancelled, but the entries stay in the map afterwards.
        for (int i = 0, length = timers.size(); i < length; i++) {
            CountDownTimer cdt = timers.get(timers.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }


    /**
     * Formats the time as minutes and seconds and drops whole hours. For example, 125000 ms gives
     * 125 s, minute 2 and second 5, which produces "02:05".
     */
    private String formatCountDown(long millisUntilFinished) {
        int totalS = (int) (millisUntilFinished / 1000);
        //计算小时,取模
        if (3600 <= totalS) {
            // Keeps the remainder after whole hours, the same result as totalS % 3600.
            totalS -= totalS / 3600 * 3600;
        }
        //计算分钟
        int minute = 60 <= totalS ? totalS / 60 : 0;
        //分钟占用的秒要去掉
        if (minute > 0) {
            totalS -= minute * 60;
        }
        //剩余的就是秒
        int second = totalS >= 0 ? totalS : 0;
        // Minutes and seconds below 10 get a leading zero, so the result is always two digits, a
        // colon, and two digits.
        StringBuilder sbTime = new StringBuilder();
        if (minute < 10) {
            sbTime.append("0").append(minute).append(":");
        } else {
            sbTime.append(minute).append(":");
        }
        if (second < 10) {
            sbTime.append("0").append(second);

        } else {
            sbTime.append(second);
        }
        return sbTime.toString();
    }

}
