/*
 * Shows one topic's media as a flat list: example resources first, then captured resources, then a
 * single "take" cell while fewer than the maximum have been captured. setData tags each model with
 * an item type and builds that list. convert picks the cell layout from the type. The click
 * handlers turn an adapter position back into an index within the captured list before calling
 * ImageActionListener. The take-cell hint counts captured items from the list size, so setData
 * must run before binding, and photographConfig must be non-null by then. Tapping a media cell
 * opens a Flutter image browser with the URLs of the group that was tapped.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.CrossQualityCheckMainActivity;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.QualityMediaResourceModel;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.QualityPhotographConfigModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossQualityCheckMainDataAdapter extends BaseQuickAdapter<QualityMediaResourceModel, BaseViewHolder> {

    private ImageActionListener listener;
    private List<QualityMediaResourceModel> simpleResources;
    private List<QualityMediaResourceModel> resources;
    private QualityPhotographConfigModel photographConfig;
    private PopoverWindow popover;
    /**
     * takeCount is 1 when the list ends with a take cell and 0 otherwise. buildTakeHint subtracts
     * it so that only captured items are counted.
     */
    private int takeCount;

    /**
     * The icon font is loaded from assets on the first bind and then reused for every cell this
     * adapter binds.
     */
    private Typeface typeface;


    public CrossQualityCheckMainDataAdapter(ImageActionListener listener) {
        super(R.layout.check_car_item_quality_main_detail);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QualityMediaResourceModel item) {
        // If the font fails to load, the error is reported to the usability tracker when that
        // service is available, and binding carries on without the font.
        try {
            TextView tvCpaTakePhoto = holder.getView(R.id.tv_take_photo);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(tvCpaTakePhoto.getContext().getAssets(), "fonts/iconfont.ttf");
            }

            tvCpaTakePhoto.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        //首次进入交检主单页面时展示视频拍摄提示
        if (holder.getAdapterPosition() == 1 && listener.isShowPopUp()) {
            // The tip needs the context to be the main check activity. The stored flag defaults to
            // true and is written false right after the tip is shown, so it appears only until
            // that flag is saved.
            if (mContext instanceof CrossQualityCheckMainActivity) {
                CrossQualityCheckMainActivity activity = (CrossQualityCheckMainActivity) mContext;
                boolean crossCheckShowPopUp = MmkvStore.getBoolean(activity, "crossCheckShowPopUp", true);
                if (crossCheckShowPopUp){
                    popover = PopoverWindow.builder(activity)
                            .popoverText("新增视频拍摄功能，请按要求拍摄")
                            .padding(DensityUtils2.dp2px(8.0F))
                            .backgroundColor(mContext.getResources().getColor(R.color.blue100))
                            .textSize(14)
                            .textColor(mContext.getResources().getColor(R.color.blue600))
                            .rightButtonText("知道了")
                            .rightButtonClickListener(v -> dismissPopover(v))
                            .arrowMarginRight(72)
                            .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                            .build();
                    // The x and y offsets are given in dp and converted to pixels before the
                    // popover is shown.
                    popover.show(holder.getView(R.id.resource_item_detail), DensityUtils2.dp2px(162.0F), DensityUtils2.dp2px(-20.0F));
                    MmkvStore.setBoolean(activity, "crossCheckShowPopUp", false);
                }
            }
        }

        if (TextUtils.equals(item.getItemType(), "take")) {
            holder.setGone(R.id.layout_show_image, false);
            holder.setGone(R.id.layout_take_photo, true);
            holder.getView(R.id.layout_take_photo).setOnClickListener(v -> {
                if (listener != null) {
                    listener.addImg(holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The red retry state needs both a failed upload and the video capture type. In that
            // state the delete icon is shown and the upload icon replaces the camera icon.
            if (listener != null && listener.isVideoUploadFailed() && listener.isShowPopUp()) {
                ((THTextView) holder.getView(R.id.tv_take_photo_hint)).setTextAppearance(R.style.UIKIT_CN12_medium16);
                holder.setGone(R.id.iv_ccitap_del_video, true);
                holder.setText(R.id.tv_take_photo_hint, "上传失败，请重新上传");
                holder.setTextColor(R.id.tv_take_photo_hint, ContextCompat.getColor(mContext, R.color.red500));
                holder.setText(R.id.tv_take_photo, mContext.getResources().getString(R.string.uikit_icon_mianxing_shangchuan));
                holder.setTextColor(R.id.tv_take_photo, ContextCompat.getColor(mContext, R.color.red500));
                holder.setBackgroundRes(R.id.view_ccitp_background, R.drawable.business_check_car_bg_dashes_four_radius_red_bg);
            } else {
                // This branch resets the hint text, the colors and the delete icon so that a
                // recycled take cell does not keep an earlier failed state.
                holder.setGone(R.id.iv_ccitap_del_video, false);
                holder.setText(R.id.tv_take_photo_hint, buildTakeHint(photographConfig.getCaptureType()));
                holder.setTextColor(R.id.tv_take_photo_hint, ContextCompat.getColor(mContext, R.color.gray500));
                holder.setText(R.id.tv_take_photo, mContext.getString(R.string.uikit_icon_paizhao_zhaoxiang_xiangpian));
                holder.setTextColor(R.id.tv_take_photo, ContextCompat.getColor(mContext, R.color.gray500));
            }
            holder.getView(R.id.iv_ccitap_del_video).setOnClickListener(v -> onDeleteTakenClick(holder, v));
        } else {
            holder.setGone(R.id.layout_show_image, true);
            holder.setGone(R.id.layout_take_photo, false);
            // Example cells show the tag and hide the delete icon. Captured cells do the opposite,
            // so only captured media can be deleted.
            if (TextUtils.equals(item.getItemType(), "simple")) {
                holder.setGone(R.id.round_btn_tag, true);
                holder.setGone(R.id.iv_del_photo, false);
            } else {
                holder.setGone(R.id.round_btn_tag, false);
                holder.setGone(R.id.iv_del_photo, true);
            }
            if (TextUtils.equals(item.getMediaType(), "pic")) {
                holder.setGone(R.id.ll_video_play, false);
                ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(holder.getView(R.id.iv_img), item.getUrl(), R.drawable.uikit_placeholder_lanhu);
                holder.setText(R.id.round_btn_tag, "示例图");
            } else {
                holder.setGone(R.id.ll_video_play, true);
                // The duration is shown only for captured videos. Example videos show their
                // first-frame image URL instead of the media URL.
                holder.setGone(R.id.tv_video_time, !TextUtils.equals(item.getItemType(), "simple"));
                holder.setText(R.id.tv_video_time, convertSecondsToMinutesAndSeconds(item.getVideoSeconds()));
                holder.setText(R.id.round_btn_tag, "示例视频");
                if (TextUtils.equals(item.getItemType(), "simple")) {
                    ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(holder.getView(R.id.iv_img), item.getVideoFirstImageUrl(), R.drawable.uikit_placeholder_lanhu);
                } else {
                    ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(holder.getView(R.id.iv_img), item.getUrl(), R.drawable.uikit_placeholder_lanhu);
                }
            }
            holder.getView(R.id.layout_show_image).setOnClickListener(v -> onPreviewClick(holder, v));
            holder.getView(R.id.iv_del_photo).setOnClickListener(v -> onDeleteResourceClick(holder, v));
        }
    }

    @SensorsDataInstrumented
    private void dismissPopover(View v) {
        if (popover != null) {
            popover.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 交检 展示列表数据
     *
     * @param sImgs 示例资源
     * @param rImgs 实际拍摄资源
     */
    public void setData(List<QualityMediaResourceModel> sImgs, List<QualityMediaResourceModel> rImgs, QualityPhotographConfigModel config) {
        // The passed models are changed in place by setting their item type. Example: 2 examples,
        // 1 captured and a maximum of 3 give the list [simple, simple, resource, take] with
        // takeCount 1.
        photographConfig = config;
        simpleResources = sImgs;
        resources = rImgs;
        takeCount = 0;
        List<QualityMediaResourceModel> list = new ArrayList<>();
        if (sImgs != null) {
            for (int i = 0; i < sImgs.size(); i++) {
                QualityMediaResourceModel qualityImg = sImgs.get(i);
                if (qualityImg != null) {
                    qualityImg.setItemType("simple");
                }
            }
            list.addAll(sImgs);
        }
        if (rImgs != null) {
            for (int i = 0; i < rImgs.size(); i++) {
                QualityMediaResourceModel qualityImg = rImgs.get(i);
                if (qualityImg != null) {
                    qualityImg.setItemType("resource");
                }
            }
            list.addAll(rImgs);
        }
        // A null captured list counts as zero captured. This is also where a null config would
        // fail, before anything is shown.
        if (null == rImgs || rImgs.size() < photographConfig.getCaptureMaxSize()) {
            list.add(createTakeItem());
        }
        setNewData(list);
    }


    // 根据已拍数量生成拍摄入口的提示文案
    private String buildTakeHint(String captureType) {
        // Example: a list of 4 with 2 examples and takeCount 1 gives 1 captured. With a minimum of
        // 2 the hint asks for at least 2. With a minimum of 1 and a maximum of 3 it says 2 more
        // can be taken. At or above the maximum the hint is empty.
        int position = getData().size() - (simpleResources == null ? 0 : simpleResources.size())-takeCount;
        if (position < photographConfig.getCaptureMinSize()) {
            return TextUtils.equals(captureType, "pic") ? "拍摄照片\n(至少" + photographConfig.getCaptureMinSize() + "张)" : "拍摄视频\n(至少" + photographConfig.getCaptureMinSize() + "个)";
        } else if (position >= photographConfig.getCaptureMinSize() && position < photographConfig.getCaptureMaxSize()) {
            return TextUtils.equals(captureType, "pic") ? "可再拍" + (photographConfig.getCaptureMaxSize() - position) + "张照片" : "可再拍" + (photographConfig.getCaptureMaxSize() - position) + "个视频";
        }

        return "";
    }

    private QualityMediaResourceModel createTakeItem() {
        // Creating the take cell sets takeCount as a side effect, and setData relies on that after
        // resetting it to 0.
        takeCount = 1;
        QualityMediaResourceModel item = new QualityMediaResourceModel();
        item.setItemType("take");
        return item;
    }

    @SensorsDataInstrumented
    private void onDeleteTakenClick(BaseViewHolder holder, View v) {
        if (listener != null) {
            // The index inside the captured list is the adapter position minus the number of
            // examples. For example, position 3 with 2 examples gives 1.
            listener.deleteImg(holder.getAdapterPosition() - (simpleResources == null ? 0 : simpleResources.size()), "take");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The URL list comes from the stored example or captured list, not from getData. Example cells
     * keep their own position. Captured cells are shifted by the number of examples. Any other
     * type opens the browser at index 0.
     */
    private void preView(int position) {
        List<String> list = new ArrayList<>();
        if (TextUtils.equals(getData().get(position).getItemType(), "simple")) {
            if (simpleResources != null) {
                for (int i = 0; i < simpleResources.size(); i++) {
                    list.add(simpleResources.get(i).getUrl());
                }
            }
        } else if (TextUtils.equals(getData().get(position).getItemType(), "resource")) {
            position = position - (simpleResources == null ? 0 : simpleResources.size());
            if (resources != null) {
                for (int i = 0; i < resources.size(); i++) {
                    list.add(resources.get(i).getUrl());
                }
            }
        } else {
            position = 0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("currentIndex", position);
        params.put("canEdit", false);
        params.put("urlList", list);
        // The browser opens read-only, at currentIndex, over urlList, through a Flutter route
        // built by the dispatch service.
        Intent intent = THServiceManager.get(IBusinessFlutterBaseDispatch.class).getFlutterBoost("/th_flutter_router/checkCar/construction/newImageBrowser", params);
        mContext.startActivity(intent);
    }

    @SensorsDataInstrumented
    private void onPreviewClick(BaseViewHolder holder, View v) {
        preView(holder.getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDeleteResourceClick(BaseViewHolder holder, View v) {
        if (listener != null) {
            listener.deleteImg(holder.getAdapterPosition() - (simpleResources == null ? 0 : simpleResources.size()), "resource");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 125 seconds gives 2 minutes and 5 seconds, so "02:05". Minutes are not capped, so 3700 gives
     * "61:40".
     */
    public String convertSecondsToMinutesAndSeconds(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * The main adapter implements this for each row, which links taps and status queries in the
     * grid back to its own listener.
     */
    interface ImageActionListener {
        void addImg(int position);

        void deleteImg(int imgPos, String type);

        boolean isShowPopUp();

        boolean isVideoUploadFailed();
    }
}
