/*
 * Binds each standard reference picture of the receipt guide into a list row. It shows an optional
 * tag label, loads the image URL into the picture view, and opens ReceiptGuideViewPhotoActivity
 * with that one picture when the picture is tapped. When the multiple-picture flag is set through
 * setIsMultiplePic, rows get 4dp of horizontal padding on the left or right, chosen by their
 * adapter position.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.adapter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.ReceiptGuideViewPhotoActivity;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptGuideStandardImgItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.tag.THTagView;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReceiptGuideStandardPicAdapter extends
    BaseQuickAdapter<ReceiptGuideStandardImgItemModel, BaseViewHolder> {

  /**
   * Read on every bind, so changing it affects only rows bound afterwards; rows already on screen
   * keep their padding until they are bound again.
   */
  private boolean multiplePic = false;

  public ReceiptGuideStandardPicAdapter() {
    super(R.layout.business_check_car_item_receipt_guide_standard_pic);
  }

  @Override
  protected void convert(BaseViewHolder helper, ReceiptGuideStandardImgItemModel model) {
    ConstraintLayout clItem = helper.getView(R.id.cl_bccirgsp_standard_item_pic);

    // setGone shows the view when its flag is true and hides it otherwise, so the tag is visible
    // only when ObjectUtil.checkNotNull accepts the label.
    if (ObjectUtil.checkNotNull(model.getLabel())) {
      helper.setGone(R.id.tv_bccirgsp_standard_picture_label, true);
      THTagView tagView = helper.getView(R.id.tv_bccirgsp_standard_picture_label);
      tagView.setTagText(model.getLabel());
    } else {
      helper.setGone(R.id.tv_bccirgsp_standard_picture_label, false);
    }

    if (multiplePic) {
      // 4dp converted to pixels and truncated to an int, e.g. 11px at a display density of 2.75.
      int paddingPx = (int) TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
              mContext.getResources().getDisplayMetrics());

      // Odd positions pad on the left and even ones on the right; for example, position 3 gives 3
      // % 2 = 1 and gets left padding, while position 0 gets right padding.
      if (helper.getAdapterPosition() % 2 != 0) {
        clItem.setPadding(paddingPx, 0, 0, 0);
      } else {
        clItem.setPadding(0, 0, paddingPx, 0);
      }
    }

    ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_bccirgsp_standard_picture),
        model.getImgUrl());

    helper.getView(R.id.iv_bccirgsp_standard_picture).setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            // The photo screen receives a list holding only this row's model, under the "imgList"
            // extra; ArrayList implements Serializable, so the cast holds.
            Intent intent = new Intent(mContext, ReceiptGuideViewPhotoActivity.class);
            List<ReceiptGuideStandardImgItemModel> imgList = new ArrayList<>();
            imgList.add(model);
            intent.putExtra("imgList", (Serializable) imgList);
            mContext.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }

  public void setIsMultiplePic(boolean multiPic) {
    multiplePic = multiPic;
  }
}
