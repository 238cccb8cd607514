/*
 * Renders each QualityCheckPreview as a numbered line with its chosen options, a rework
 * suggestion, and up to two thumbnails, one for the process media list and one for the result
 * media list. Each thumbnail is taken from the first entry of its list, and a counter shows when
 * the list holds more. Tapping a thumbnail sends the list's URLs to a Flutter image browser page
 * through the business Flutter dispatch service and reports the click to Sensors Data.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.QualityResourceListModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckOptionModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckPreview;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.RoundImageView;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityCheckResultDetailAdapter extends BaseQuickAdapter<QualityCheckPreview, BaseViewHolder> {
    /**
     * Holds only the number computed in the latest convert call; nothing else reads it.
     */
    private int itemCounter = 0;

    public QualityCheckResultDetailAdapter(@Nullable List<QualityCheckPreview> data) {
        super(R.layout.check_car_item_check_detail, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QualityCheckPreview item) {
        // Numbers rows by their position in the data, so the first row reads "1.<title>".
        itemCounter = helper.getLayoutPosition() - getHeaderLayoutCount() + 1;
        helper.setText(R.id.tvCheckItem, String.format("%s.%s", itemCounter, item.getContentTitle()));
        // Each chosen option goes on its own line and the trailing newline is cut off, so options
        // "Scratch" and "Dent" show as "Scratch\nDent".
        if (ObjectUtil.checkNotNull(item.getChooseOptions())) {
            // In this version of the library, setGone takes true to show the view and false to
            // remove it; every paired branch below relies on this.
            helper.setGone(R.id.tvCheckItemResult, true);
            StringBuilder builder = new StringBuilder();
            for (QualityCheckOptionModel qualityCheckOptionModel : item.getChooseOptions()) {
                builder.append(qualityCheckOptionModel.getOptionContent()).append("\n");
            }
            helper.setText(R.id.tvCheckItemResult, builder.substring(0, builder.length() - 1));
        } else {
            helper.setGone(R.id.tvCheckItemResult, false);
        }
        // The suggestion is the rework reason name, with the remark added in parentheses when
        // present, for example "Repaint(door)"; if the result is empty the text falls back to 无.
        String reworkReason = TextUtils.isEmpty(item.getReworkReasonRemark())?
                item.getReworkReasonName() :item.getReworkReasonName() +"("+ item.getReworkReasonRemark() +")";
        if (TextUtils.isEmpty(reworkReason)) {
            reworkReason = "无";
        }
        helper.setText(R.id.tvCheckItemSuggest, String.format("处理建议：%s", reworkReason));
        RoundImageView imageView1 = (RoundImageView) helper.getView(R.id.ivCheckProcess);
        imageView1.setRectAdius(DensityUtils2.dip2px(4.0F));
        String imagePath1 = null;
        String imagePath2 = null;
        if (item.getProcessResourceList() != null && ObjectUtil.checkNotNull(item.getProcessResourceList())) {
            // Only the first entry decides the thumbnail: a video shows the play overlay and its
            // length and uses the first-frame image URL, and any other media type uses its own
            // URL.
            if (TextUtils.equals(item.getProcessResourceList().get(0).getMediaType(), "video")) {
                helper.setGone(R.id.ll_video_play_process, true);
                // The length comes from convertSecondsToMinutesAndSeconds, so 125 seconds shows
                // "02:05".
                helper.setText(R.id.tv_video_time_process, convertSecondsToMinutesAndSeconds(item.getProcessResourceList().get(0).getVideoSeconds()));
                imagePath1 = item.getProcessResourceList().get(0).getVideoFirstImageUrl();
            } else {
                imagePath1 = item.getProcessResourceList().get(0).getUrl();
                helper.setGone(R.id.ll_video_play_process, false);
            }
            // Since the thumbnail is always the first entry, a "1/N" counter appears only when
            // there is more than one entry; three entries show "1/3".
            if (item.getProcessResourceList().size() > 1) {
                helper.setGone(R.id.tv_resource_count_process, true);
                helper.setText(R.id.tv_resource_count_process, "1/" + item.getProcessResourceList().size());
            } else {
                helper.setGone(R.id.tv_resource_count_process, false);
            }
            // Without an image path the whole process block is hidden and no click listener is
            // set.
            if (ObjectUtil.checkNotNull(imagePath1)) {
                helper.setGone(R.id.layout_check_process, true);
                ImageLoaderUtils.INSTANCE.displayBanner(imageView1, imagePath1);
                helper.getView(R.id.layout_check_process).setOnClickListener(v -> {
                    onProcessImageClick(item, v);
                });
            } else {
                helper.setGone(R.id.layout_check_process, false);
            }
        } else {
            helper.setGone(R.id.layout_check_process, false);
        }

        RoundImageView imageView2 = (RoundImageView) helper.getView(R.id.ivCheckResult);
        imageView2.setRectAdius(DensityUtils2.dip2px(4.0F));
        // Result media follow the same rules as process media, except that no video length is
        // shown.
        if (item.getResourceList() != null && ObjectUtil.checkNotNull(item.getResourceList())) {
            if (TextUtils.equals(item.getResourceList().get(0).getMediaType(), "video")) {
                helper.setGone(R.id.ll_video_play_result, true);
                imagePath2 = item.getResourceList().get(0).getVideoFirstImageUrl();
            } else {
                imagePath2 = item.getResourceList().get(0).getUrl();
                helper.setGone(R.id.ll_video_play_result, false);
            }
            if (item.getResourceList().size() > 1) {
                helper.setGone(R.id.tv_resource_count_result, true);
                helper.setText(R.id.tv_resource_count_result, "1/" + item.getResourceList().size());
            } else {
                helper.setGone(R.id.tv_resource_count_result, false);
            }
            if (ObjectUtil.checkNotNull(imagePath2)) {
                helper.setGone(R.id.layout_check_result, true);
                ImageLoaderUtils.INSTANCE.displayBanner(imageView2, imagePath2);
                helper.getView(R.id.layout_check_result).setOnClickListener(v -> {
                    onResultImageClick(item, v);
                });
            } else {
                helper.setGone(R.id.layout_check_result, false);
            }
        } else {
            helper.setGone(R.id.layout_check_result, false);
        }
        // The spacer shows only when exactly one of the two thumbnails has an image path; it stays
        // hidden when both have one or neither does.
        boolean showSpace = ObjectUtil.checkNotNull(imagePath1) && ObjectUtil.checkNotNull(imagePath2);
        boolean noShowSpace = ObjectUtil.checkNull(imagePath1) && ObjectUtil.checkNull(imagePath2);
        if (showSpace || noShowSpace) {
            helper.setGone(R.id.space, false);
        } else {
            helper.setGone(R.id.space, true);
        }
    }

    // 将秒数转换为分秒格式
    public String convertSecondsToMinutesAndSeconds(int seconds) {
        // Minutes do not roll over into hours, so 3725 seconds gives "62:05".
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

    @SensorsDataInstrumented
    private void onResultImageClick(QualityCheckPreview item, View v) {
        // Opens the browser on the result list first, then reports the click to the Sensors Data
        // auto-track helper.
        openImageBrowser(item.getResourceList());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onProcessImageClick(QualityCheckPreview item, View v) {
        openImageBrowser(item.getProcessResourceList());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openImageBrowser(List<QualityResourceListModel> imageList) {
        // Collects each entry's url in order, even for videos, whose thumbnail used the
        // first-frame image instead. The caller must pass a non-null list; both click paths do,
        // because their listeners exist only for non-null lists.
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            urlList.add(i, imageList.get(i).getUrl());
        }
        Map<String, Object> param = new HashMap<>();
        // The browser opens at the first entry with editing turned off.
        param.put("currentIndex", 0);
        param.put("canEdit", false);
        param.put("urlList", urlList);
        IBusinessFlutterBaseDispatch iBusinessFlutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        Intent intent = iBusinessFlutterBaseDispatch.getFlutterBoost("/th_flutter_router/checkCar/construction/newImageBrowser", param);
        // The Flutter route intent is started from the adapter's context.
        mContext.startActivity(intent);
    }
}
