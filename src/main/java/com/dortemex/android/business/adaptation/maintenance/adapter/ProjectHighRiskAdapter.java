/*
 * Renders the category items of a high-risk project. Each row shows a name, a suggestion tip,
 * coloured tags, an optional risk-reason entry and an optional video entry. A risk click opens a
 * ProjectRiskDialog that the adapter creates once and reuses, provided the context is an Activity.
 * A video click sends a tracking event and starts VideoPlayerActivity with one video and its
 * playback extras.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProjectRiskDialog;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.video.player.VideoPlayerActivity;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectHighRiskAdapter extends BaseQuickAdapter<NewCategoryItem, BaseViewHolder> {

    /**
     * Created on the first risk click and reused for later clicks, with only its title and reasons
     * replaced.
     */
    private ProjectRiskDialog riskDialog;

    public ProjectHighRiskAdapter() {
        super(R.layout.by_item_maintenance_group);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, NewCategoryItem item) {

        // INVISIBLE keeps the selection icon's space in the layout, so rows stay aligned with
        // lists that do show it.
        baseViewHolder.getView(R.id.selected_img).setVisibility(View.INVISIBLE);
        LinearLayout tagLayout = baseViewHolder.itemView.findViewById(R.id.item_child_group_tag_layout);
        TextView current_zh = baseViewHolder.itemView.findViewById(R.id.item_child_group_name);
        TextView suggestName = baseViewHolder.itemView.findViewById(R.id.item_child_group_time);
        LinearLayout ll_risk = baseViewHolder.getView(R.id.item_child_group_risk);

        // Empty texts are set explicitly so that recycled rows do not keep the previous item's
        // name or tip.
        if (!TextUtils.isEmpty(item.getZhName())) {
            current_zh.setText(item.getZhName());
        } else {
            current_zh.setText("");
        }

        if (!TextUtils.isEmpty(item.getSuggestTip())) {
            suggestName.setText(item.getSuggestTip());
        } else {
            suggestName.setText("");
        }

        // The risk entry appears only when the extended info holds a non-empty reasons list, which
        // onRiskClick then reads without further checks.
        if (item.getExtendedInfo() != null && item.getExtendedInfo().getBlacklistInfo() != null && item.getExtendedInfo().getBlacklistInfo().getReasons() != null && !item.getExtendedInfo().getBlacklistInfo().getReasons().isEmpty()) {
            ll_risk.setVisibility(View.VISIBLE);
            ll_risk.setOnClickListener(v -> onRiskClick(item, v));
        } else {
            ll_risk.setVisibility(View.GONE);
        }

        List<MaintenanceTag> tags = item.getTags();
        if (tags == null || tags.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            // Tag views are built in code, so old ones are cleared first because the holder may be
            // reused.
            tagLayout.removeAllViews();
            // All tags share one params object with a 10 px right margin and vertical centring.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < tags.size(); i++) {
                MaintenanceTag tag = tags.get(i);
                String s = tag.getTag();
                String color = tag.getTagColor();
                TextView textView = new TextView(mContext);
                textView.setText(s);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Color.parseColor throws on a null or malformed tagColor, so such a tag keeps its
                // default background.
                int unSelectedColor = Color.parseColor("#FFFFFF");
                textView.setTextColor(unSelectedColor);
                textView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
                // mutate() gives this view its own copy of the background, so changing its stroke
                // and fill does not recolour other tags that use the same drawable resource.
                GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                if (ObjectUtil.checkNotNull(myGrad) && !TextUtils.isEmpty(color)) {
                    try {
                        int tagColor = Color.parseColor(color);
                        myGrad.setStroke(1, tagColor);
                        myGrad.setColor(tagColor);
                    } catch (IllegalArgumentException e) {
                        // Unknown colour string: keep the default background.
                    }
                }
                // Horizontal padding is 4 dp converted to pixels, and vertical padding is 1 raw
                // pixel.
                textView.setPadding(DensityUtils2.dip2px(4), 1, DensityUtils2.dip2px(4), 1);
                textView.setLayoutParams(params);
                tagLayout.addView(textView);
            }
        }

        View video_layout = baseViewHolder.itemView.findViewById(R.id.video_layout);
        // The video entry is shown only when a tech video URL exists, which onVideoClick relies on
        // when it reads the URL.
        if (ObjectUtil.checkNotNull(mContext) && ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getVideoDescription()) && ObjectUtil.checkNotNull(item.getVideoDescription().getTechVideoUrl())) {
            video_layout.setVisibility(View.VISIBLE);
            video_layout.setOnClickListener(v -> onVideoClick(item, v));
        } else {
            video_layout.setVisibility(View.GONE);
        }

    }

    private void bindHolder(@NonNull BaseViewHolder baseViewHolder) {
    }

    @SensorsDataInstrumented
    private void onVideoClick(NewCategoryItem item, View v) {
        if (ObjectUtil.checkNotNull(item.getPackageType())) {
            StringBuilder str = new StringBuilder();
            if (ObjectUtil.checkNotNull(item.getZhName())) {
                str.append("{");
                str.append(item.getZhName());
                str.append(",");
                str.append(item.getVideoDescription().getTechVideoUrl());
                str.append("}");
            } else {
                str.append("{");
                str.append(item.getVideoDescription().getTechVideoUrl());
                str.append("}");
            }
            SensorBuryData.trackClickElement("item_video_introduction_click", "/fit/maintainList", str.toString(), "clickelement");
        }
        ArrayList<VideoPlayerModel> videos = new ArrayList<>();

        VideoPlayerModel videoPlayerModel = new VideoPlayerModel();
        videoPlayerModel.setUrl(item.getVideoDescription().getTechVideoUrl());
        videos.add(videoPlayerModel);
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putParcelableArrayListExtra("videos", videos);
        intent.putExtra("autoPlay", true);
        intent.putExtra("title", item.getZhName());
        intent.putExtra("isAdaptation", true);
        intent.putExtra("coverUrl", item.getVideoDescription().getTechVideoFirstImage());
        intent.putExtra("netMsg", "非Wi-Fi播放，需要消耗手机流量");
        if (NetworkUtils.isOpenWifi(mContext)) {
            intent.putExtra("isWifi", true);
        } else {
            intent.putExtra("isWifi", false);
        }
        mContext.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the dialog on first use with the given activity, refreshes its title and reasons, and
     * calls show() only when it is not already showing.
     */
    private void showRiskDialog(String title, List<String> reasons, Activity activity) {
        if (riskDialog == null) {
            riskDialog = new ProjectRiskDialog(activity);
        }
        riskDialog.setDialogTitle(title);
        riskDialog.updateData(reasons);
        if (!riskDialog.isShowing()) {
            riskDialog.show();
        }
    }

    @SensorsDataInstrumented
    private void onRiskClick(NewCategoryItem item, View v) {
        // The dialog needs an Activity, so any other context skips it, although the click is still
        // tracked.
        if (mContext instanceof Activity){
            showRiskDialog(item.getZhName(), item.getExtendedInfo().getBlacklistInfo().getReasons(), (Activity)mContext);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
