/*
 * Shows daily-study practice cards in an infinite-looping pager on the home page, one
 * HomePagePracticeModel per page. getView inflates or reuses a card and fills in the task name,
 * practice name, a status label and an optional comment. It then hooks the card's rounded layout
 * to handleItemClick. That handler forwards the position to the optional ItemClickListener and
 * then records the click with Sensors Data. setData replaces the list and notifies the pager, and
 * getItemCount and getDatas read that same list.
 */
package com.dortemex.android.business.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.ItemClickListener;
import com.dortemex.android.business.homepage.model.HomePagePracticeModel;
import com.dortemex.android.lib.banner.infiniteviewpager.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：首页每日学习信息展示
 *
 */
public class HomePageDailyStudyAdapter extends InfinitePagerAdapter {

    private final Context context;
    private ItemClickListener onItemClickListener;

    private List<HomePagePracticeModel> datas;

    public HomePageDailyStudyAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        DailyStudyViewHolder holder;

        if (convertView != null) {
            // The holder is kept under the R.id.qrlStudy tag key, matching the setTag call below.
            holder = (DailyStudyViewHolder) convertView.getTag(R.id.qrlStudy);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.homepage_item_daily_study, container, false);
            holder = new DailyStudyViewHolder(convertView);
            convertView.setTag(R.id.qrlStudy, holder);
        }

        // position indexes the list directly, so it must be below getItemCount().
        HomePagePracticeModel practiceModel = datas.get(position);
        holder.position = position;
        // An empty or null task name falls back to the fixed label "每日学习" (daily study).
        holder.taskName.setText(TextUtils.isEmpty(practiceModel.getTaskName()) ? "每日学习" : practiceModel.getTaskName());
        holder.practiceName.setText(practiceModel.getPracticeName());
        // Template type 1 always shows the status label with the model's time comment. Any other
        // type shows the fixed text "进度落后" (behind schedule) only when progress status is
        // non-zero: status 0 hides it and status 2 shows it.
        if (practiceModel.getTemplateType() == 1) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(practiceModel.getTimeComment());
        } else {
            // Visibility is set in both branches on each bind because a reused card may still be
            // hidden or shown from an earlier item.
            holder.statusView.setVisibility(practiceModel.getProgressStatus() == 0 ? View.GONE : View.VISIBLE);
            holder.statusView.setText("进度落后");
        }
        // The comment chip is hidden when the model has no comment text. The text is set either
        // way, so a reused card does not keep an earlier comment.
        if (TextUtils.isEmpty(practiceModel.getPracticeComment())) {
            holder.commentView.setVisibility(View.GONE);
        } else {
            holder.commentView.setVisibility(View.VISIBLE);
        }
        holder.commentView.setText(practiceModel.getPracticeComment());

        // Only the card's rounded layout is clickable, not the whole page view. The listener is
        // rebound each time so it carries the current position.
        holder.studyLayout.setOnClickListener(v -> HomePageDailyStudyAdapter.this.handleItemClick(position, v));

        return convertView;
    }

    @SensorsDataInstrumented
    private void handleItemClick(int position, View v) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public List<HomePagePracticeModel> getDatas() {
        // Returns the live list rather than a copy.
        return datas;
    }

    public void setData(List<HomePagePracticeModel> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the five child views, found once per inflated card.
     */
    private static class DailyStudyViewHolder {
        public int position;
        QMUIRoundLinearLayout studyLayout;
        QMUIRoundButton commentView;
        TextView statusView;
        TextView practiceName;
        TextView taskName;

        public DailyStudyViewHolder(View convertView) {
            studyLayout = (QMUIRoundLinearLayout) convertView.findViewById(R.id.qrlStudy);
            commentView = (QMUIRoundButton) convertView.findViewById(R.id.qrbStudy);
            statusView = (TextView) convertView.findViewById(R.id.qrbStatus);
            practiceName = (TextView) convertView.findViewById(R.id.tvDesc);
            taskName = (TextView) convertView.findViewById(R.id.tvTaskName);
        }
    }
}
