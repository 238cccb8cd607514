/*
 * Binds the task center list, where each row shows a badge-prefixed title, content, icon,
 * importance stars, tag chips and a time line. Tasks due within an hour get a live per-second
 * countdown. Each running CountDownTimer is stored on its row view, so a rebind can cancel it, and
 * in a sparse array, so cancelAllTimers can stop all of them. The finished flag, set from outside,
 * dims every row from the next bind on.
 */
package com.dortemex.android.business.shop.task.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskListItemModel;
import com.dortemex.android.business.shop.task.model.TaskListLabelModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.textstyle.RoundBackgroundSpan;

import java.util.List;

import logging.Logger2;

/**
 * Package: com.dortemex.android.business.shop.task.adapter
 * FileName: TaskListAdapter
 * Description: 任务中心列表适配器
 */
public class TaskListAdapter extends BaseQuickAdapter<TaskListItemModel, BaseViewHolder> {


    private boolean finished;
    /**
     * 倒计时工具
     */
    private CountDownTimer countDownTimer;

    /**
     * Keyed by the hash code of the row's time TextView, so a recycled row replaces its own entry
     * instead of adding one. Entries are only cancelled, never removed.
     */
    private SparseArray<CountDownTimer> timers = new SparseArray<>();

    public TaskListAdapter() {
        super(R.layout.item_task_center_list);
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds; only those two parts appear in the
     * result. For example, 125000 ms gives 125 s, which is 2 minutes and 5 seconds, so "02:05".
     * Negative input clamps to "00:00".
     */
    private String formatCountDown(long milliSecond) {
        int second = (int) (milliSecond / 1000);
        int hh = 3600;
        if (hh <= second) {
            hh = second / hh;
            second -= hh * 3600;
        }
        int mm = 60;
        if (mm <= second) {
            mm = second / mm;
            second -= mm * 60;
        } else {
            mm = 0;
        }
        int ss = 0;
        ss = second;
        if (ss < 0){
            ss = 0;
        }
        StringBuilder timeString = new StringBuilder();
        if (mm < 10) {
            timeString.append("0");
            timeString.append(mm);
            timeString.append(":");
        } else {
            timeString.append(mm);
            timeString.append(":");
        }
        if (ss < 10) {
            timeString.append("0");
            timeString.append(ss);
        } else {
            timeString.append(ss);
        }
        return timeString.toString();
    }

    public void cancelAllTimers() {
        if (timers == null) {
            return;
        }
        Logger2.e("TAG", "size :  " + timers.size());
        for (int i = 0, length = timers.size(); i < length; i++) {
            CountDownTimer cdt = timers.get(timers.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, TaskListItemModel item) {

        if (finished) {
            viewHolder.setAlpha(R.id.ll_item, 0.6f);
        } else {
            viewHolder.setAlpha(R.id.ll_item, 1f);
        }


        //销毁上一个定时器
        if (viewHolder.getConvertView().getTag() != null) {
            CountDownTimer countDownTimer = (CountDownTimer) viewHolder.getConvertView().getTag();
            countDownTimer.cancel();
        }

        // The countdown is in seconds, and only tasks due in 1 to 3600 s get a live timer; for
        // example, 90 starts a 90000 ms timer ticking each second. Zero, negative or larger values
        // show the end time instead.
        if (item.getCountDown() > 0 && item.getCountDown() <= 3600) {
            countDownTimer = new CountDownTimer(item.getCountDown() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Writing the remaining seconds back into the model lets a later rebind
                    // restart from the current value rather than the original one.
                    item.setCountDown(millisUntilFinished / 1000);

                    viewHolder.setText(R.id.tv_time,
                            "倒计时：" + formatCountDown(millisUntilFinished));
                    viewHolder.setTextColor(R.id.tv_time, Color.parseColor("#F8AC59"));


                }

                @Override
                public void onFinish() {
                    viewHolder.setText(R.id.tv_time, "任务已超时");
                    viewHolder.setTextColor(R.id.tv_time, Color.parseColor("#F8AC59"));
                }
            }.start();

            // The tag holds this timer so the next bind of this view can cancel it. The
            // countDownTimer field is overwritten on each such bind and keeps only the latest
            // timer.
            viewHolder.getConvertView().setTag(countDownTimer);

            timers.put(viewHolder.getView(R.id.tv_time).hashCode(), countDownTimer);

        } else {
            // Zero seconds left is shown in the same orange as a running countdown; all other
            // values use dark text.
            if (item.getCountDown() == 0) {
                viewHolder.setTextColor(R.id.tv_time, Color.parseColor("#F8AC59"));

            } else {
                viewHolder.setTextColor(R.id.tv_time, Color.parseColor("#27313E"));
            }
            viewHolder.setText(R.id.tv_time, item.getTaskEndTime());
        }

        String importantDesc = item.getImportanceTypeDesc();
        if (ObjectUtil.checkNotNull(importantDesc)) {
            // Builds the badge, a space, then the title: the badge at 12sp with a 4dp rounded
            // background and the title at 14sp with an 8dp one. With a 2-character badge and a
            // 5-character title, the title spans run from 3 to 8.
            SpannableStringBuilder tag = new SpannableStringBuilder();
            tag.append(importantDesc);
            int strlen = tag.length();
            tag.setSpan(new AbsoluteSizeSpan(12, true), 0, strlen,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小 true表示单位是sp
            tag.setSpan(
                    new RoundBackgroundSpan(mContext.getResources().getColor(R.color.th_color_white),
                            mContext.getResources().getColor(R.color.color_EF4034),
                            DensityUtils2.dip2px(4)), 0, strlen,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tag.append(" ");

            String title = item.getTaskTitle();
            // A null title is treated as empty so the length math below cannot throw.
            title = title == null ? "" : title;

            tag.append(title);
            strlen = tag.length();
            int titlelen = strlen - title.length();
            tag.setSpan(new AbsoluteSizeSpan(14, true), titlelen, strlen,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小 true表示单位是sp
            tag.setSpan(new RoundBackgroundSpan(mContext.getResources().getColor(R.color.text_label_color),
                            mContext.getResources().getColor(R.color.th_color_white),
                            DensityUtils2.dip2px(8)), titlelen, strlen,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.setText(R.id.tv_task_title, tag);
        } else {
            viewHolder.setText(R.id.tv_task_title, item.getTaskTitle());
        }
        viewHolder.setText(R.id.tv_task_content, item.getTaskContent());
        // 0 hides the star, 1 and 2 pick their own icons, and any other value shows the third.
        if (item.getImportance() == 0) {
            viewHolder.setGone(R.id.iv_important_img, false);
        } else {
            viewHolder.setGone(R.id.iv_important_img, true);
            viewHolder.setImageResource(R.id.iv_important_img,
                    item.getImportance() == 1 ? R.drawable.icon_task_star_1 :
                            item.getImportance() == 2 ? R.drawable.icon_task_star_2 :
                                    R.drawable.icon_task_star_3);
        }
        LinearLayout ll_tags = (LinearLayout) viewHolder.getView(R.id.ll_task_tags);
        ImageLoaderUtils.INSTANCE.displayIcon(viewHolder.getView(R.id.iv_task_icon), item.getIcon());

        List<TaskListLabelModel> tags = item.getLabelInfoRespList();
        if (tags != null && !tags.isEmpty()) {

            ll_tags.setVisibility(View.VISIBLE);
            // Chips are rebuilt from scratch on each bind; without removeAllViews, a recycled row
            // would keep the previous item's tags.
            ll_tags.removeAllViews();

            LinearLayout.LayoutParams param =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // All chips share one LayoutParams, and its right margin of 8 is in raw pixels, not
            // dp.
            param.setMargins(0, 0, 8, 0);
            param.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < tags.size(); i++) {
                String tagName = tags.get(i).getDisplayText();
                int tagColor = Color.parseColor("#EEF1F7");
                TextView tv_tag = new TextView(mContext);
                tv_tag.setText(tagName);
                tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv_tag.setTextColor(Color.parseColor("#667080"));
                tv_tag.setBackgroundResource(R.drawable.business_shop_task_tag_bg);
                // The cast relies on the tag background being a GradientDrawable. Stroke and fill
                // use the same light color.
                GradientDrawable myGrad = (GradientDrawable) tv_tag.getBackground();
                myGrad.setStroke(1, tagColor);
                myGrad.setColor(tagColor);
                tv_tag.setPadding(DensityUtils2.dip2px(4), 0, DensityUtils2.dip2px(4), 0);
                tv_tag.setLayoutParams(param);
                ll_tags.addView(tv_tag);
            }
        } else {
            ll_tags.setVisibility(View.GONE);
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
