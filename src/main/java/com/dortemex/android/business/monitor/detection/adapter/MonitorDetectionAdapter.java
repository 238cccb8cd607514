/*
 * Shows detection check items as rows styled by two values: the item's status, and whether the
 * item's result code matches the code last passed to setResultCode. A match with status "1" gives
 * a green row with a normal tag. A match with status "0" gives a red row with an abnormal tag.
 * Anything else gives a gray row with the tag and hint hidden. The activity supplies the colors,
 * drawables and icon strings.
 */
package com.dortemex.android.business.monitor.detection.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.detection.model.DetectionCheckItemInfoModel;
import com.dortemex.android.lib.uikit.tag.THTagView;
import com.dortemex.android.lib.uikit.textview.THTextView;

public class MonitorDetectionAdapter extends BaseQuickAdapter<DetectionCheckItemInfoModel, BaseViewHolder> {
    /**
     * The code that items must match to show a result. While it is null, String.equals returns
     * false, so every row shows gray.
     */
    private String resultCode;
    private Activity activity;

    public MonitorDetectionAdapter(Activity activity) {
        super(R.layout.business_monitor_detection_recyclerview_item);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DetectionCheckItemInfoModel item) {
        TextView titleTv = helper.getView(R.id.tv_decs);
        titleTv.setText(item.getDesc());
        View llContent = helper.getView(R.id.ll_content);
        THTagView THTagView = helper.getView(R.id.tag_status);
        THTextView hintTv = helper.getView(R.id.tv_hint);
        // Status is checked for emptiness before the comparison. An item whose code differs from
        // resultCode stays gray whatever its status.
        if (item.getResultCode().equals(resultCode) && !TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("1")) {
            // 正常
            llContent.setBackground(activity.getResources().getDrawable(R.drawable.business_monitor_shape_green500_all_corners_4dp));
            titleTv.setTextColor(activity.getResources().getColor(R.color.green500));

            THTagView.setVisibility(View.VISIBLE);
            THTagView.setFillColor(activity.getResources().getColor(R.color.green50));
            THTagView.setLeftIcon(activity.getResources().getString(R.string.uikit_icon_xianxing_gouxuan));
            THTagView.setTagText("正常");
            THTagView.setTagTextColor(activity.getResources().getColor(R.color.green500));
            // The hint is shown only for non-empty tips and hidden otherwise, so a recycled row
            // never keeps another item's tip.
            if (!TextUtils.isEmpty(item.getTips())) {
                hintTv.setVisibility(View.VISIBLE);
                hintTv.setText(item.getTips());
            } else {
                hintTv.setVisibility(View.GONE);
            }
        } else if (item.getResultCode().equals(resultCode) && !TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("0")) {
            // 异常
            llContent.setBackground(activity.getResources().getDrawable(R.drawable.business_monitor_shape_red500_all_corners_4dp));

            THTagView.setVisibility(View.VISIBLE);
            THTagView.setFillColor(activity.getResources().getColor(R.color.red50));
            THTagView.setTagText("异常");
            THTagView.setLeftIcon(activity.getResources().getString(R.string.uikit_icon_xianxing_shanchu_guanbi));
            THTagView.setTagTextColor(activity.getResources().getColor(R.color.red500));

            titleTv.setTextColor(activity.getResources().getColor(R.color.red500));

            if (!TextUtils.isEmpty(item.getTips())) {
                hintTv.setVisibility(View.VISIBLE);
                hintTv.setText(item.getTips());
            } else {
                hintTv.setVisibility(View.GONE);
            }
        } else {
            // The neutral branch hides the tag and hint and resets the title color and background,
            // undoing any green or red styling left on a recycled row.
            THTagView.setVisibility(View.GONE);
            hintTv.setVisibility(View.GONE);
            titleTv.setTextColor(activity.getResources().getColor(R.color.gray500));
            llContent.setBackground(activity.getResources().getDrawable(R.drawable.business_monitor_shape_gray50_all_corners_4dp));
        }

    }

    /**
     * Does not refresh the list; the caller must rebind rows for the new code to take effect.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
