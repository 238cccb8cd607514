/*
 * Binds each RectifyVoucherItemModel to a row of item_rectify_voucher by configuring a
 * THUploadView with a preview picture, a photo or video type, the upload status and a caption.
 * convert chooses the preview by voucher type, preferring the local path over the network URL. It
 * takes the caption from the upload status or from formatDuration, and pads only the first and
 * last rows. Taps on the upload view go through dispatchItemClick to the listener set by
 * setOnRectifyVoucherItemClickListener. Taps on the delete icon go through the base adapter's
 * child-click mechanism.
 */
package com.dortemex.android.business.shop.rectification.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.rectification.constant.TakeType;
import com.dortemex.android.business.shop.rectification.model.RectifyVoucherItemModel;
import com.dortemex.android.lib.uikit.upload.THUploadView;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadStatusType;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadType;
import com.dortemex.android.lib.uikit.util.DensityUtils;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 整改单据item样式设置
 */

public class RectifyVoucherAdapter extends BaseQuickAdapter<RectifyVoucherItemModel, BaseViewHolder> {

    /**
     * Null until set, and dispatchItemClick drops clicks while it is null.
     */
    private RectifyVoucherItemClickListener clickListener;

    public RectifyVoucherAdapter() {
        super(R.layout.item_rectify_voucher);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RectifyVoucherItemModel item) {
        THUploadView uploadView = helper.getView(R.id.uv_irv_rectify_voucher);

        View clRectifyVoucherView = helper.getView(R.id.cl_irv_rectify_voucher_view);

        int paddingLeft = 0;
        int paddingRight = 0;

        // Only the first row gets 10dp on the left, and only the last row gets 10dp on the right.
        // With a single item, position 0 matches first, so that row gets left padding only.
        if (helper.getAdapterPosition() == 0) {
            paddingLeft = DensityUtils.dp2px(10.0F);
        } else if (helper.getAdapterPosition() == getItemCount() - 1) {
            paddingRight = DensityUtils.dp2px(10.0F);
        }

        clRectifyVoucherView.setPadding(paddingLeft, 0, paddingRight, 0);

        String samplePicture = "";
        THUploadType uploadType = THUploadType.PHOTO;
        // Only type 2 shows the video's first frame. Every other value, including 0, is drawn as a
        // photo.
        if ( item.getRectifyVoucherType() == TakeType.TAKE_VIDEO_TYPE ) {
            // The local path wins over the network URL whenever ObjectUtil.checkNotNull
            // accepts it.
            if (ObjectUtil.checkNotNull(item.getLocalFirstFramePath())) {
                samplePicture = item.getLocalFirstFramePath();
            } else {
                samplePicture = item.getFirstFrameUrl();
            }
            uploadType = THUploadType.VIDEO;
        } else {
            if (ObjectUtil.checkNotNull(item.getLocalMediaPath())) {
                samplePicture = item.getLocalMediaPath();
            } else {
                samplePicture = item.getRectifyVoucherUrl();
            }
            uploadType = THUploadType.PHOTO;
        }

        int uploadTextLineHeight = 16;
        int uploadTextSize = 14;
        String uploadText;

        // LOADING and FAIL show fixed text at size 12 with line height 16. Every other status,
        // including the default SUCCESS and photos, shows the formatted duration at size 14 with
        // line height 14.
        switch (item.getUploadStatusType()) {
            case LOADING: {
                uploadText = "上传中";
                uploadTextSize = 12;
            } break;

            case FAIL: {
                uploadText = "上传失败";
                uploadTextSize = 12;
            } break;

            default: {
                uploadText = formatDuration(item.getRectifyVoucherVideoDuration());
                uploadTextLineHeight = 14;
            }
        }

        THUploadType finalUploadType = uploadType;
        String finalUploadText = uploadText;
        int finalUploadTextSize = uploadTextSize;
        int finalUploadTextLineHeight = uploadTextLineHeight;
        String finalSamplePicture = samplePicture;
        uploadView.setSamplePicture(finalSamplePicture);
        uploadView.setUploadType(finalUploadType);
        uploadView.setUploadStatusType(item.getUploadStatusType());
        uploadView.setUploadText(finalUploadText);
        uploadView.setUploadTextSize(finalUploadTextSize);
        uploadView.setUploadTextLineHeight(finalUploadTextLineHeight);
        // A new listener is set on each bind, so a recycled view reports its latest item. The
        // position is read at click time, not bind time.
        uploadView.setOnUploadClickListener((view, uploadStatusType, uploadType1) ->
                dispatchItemClick(helper, item, view, uploadStatusType, uploadType1));

        // The delete icon is hidden while an upload is in progress. addOnClickListener sends its
        // taps to the adapter's item child click listener, not to RectifyVoucherItemClickListener.
        helper.setVisible(R.id.iv_irv_rectify_voucher_delete, item.getUploadStatusType() != THUploadStatusType.LOADING);
        helper.addOnClickListener(R.id.iv_irv_rectify_voucher_delete);
    }

    /**
     * 秒数转为 mm:ss，解析失败时原样返回
     */
    private String formatDuration(String rectifyVoucherVideoDuration) {
        try {
            double totalSecond = Double.parseDouble(rectifyVoucherVideoDuration);
            // The fraction is truncated, so "75.9" becomes 75 and then "01:15", and "42" becomes
            // "00:42". Minutes are not capped, so "3700" gives "61:40".
            int timeLength = (int) totalSecond;

            if (timeLength < 60) {
                return String.format("%02d:%02d", 0, timeLength);
            } else {
                int minute = timeLength / 60;
                int second = timeLength % 60;

                return String.format("%02d:%02d", minute, second);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return rectifyVoucherVideoDuration;
        }
    }

    /**
     * The listener receives the position at the moment of the tap, together with the status and
     * type that THUploadView reports.
     */
    private void dispatchItemClick(BaseViewHolder helper, RectifyVoucherItemModel item, View view, THUploadStatusType uploadStatusType, THUploadType uploadType) {
        if (clickListener != null) {
            clickListener.onRectifyVoucherItemClickListener(view, helper.getAdapterPosition(), item, uploadStatusType, uploadType);
        }
    }

    public void setOnRectifyVoucherItemClickListener(RectifyVoucherItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callback for taps on a row's upload view, carrying the tapped item, its live adapter
     * position, and the status and type reported by the view.
     */
    public interface RectifyVoucherItemClickListener {
        void onRectifyVoucherItemClickListener(View view, int position, RectifyVoucherItemModel item, THUploadStatusType uploadStatusType, THUploadType uploadType);
    }
}
