/*
 * Renders each check of the deliver-car report as a card. The check type (1, 2 or 3) and its
 * status choose the status icon, where the check header sits, the signature image's top margin,
 * and which of the go-check button, report link, signature and result list are shown. Within one
 * convert call, the card, header layout, status icon and signature views are stored in fields
 * before setStatusIcon, setSignMargin and layoutCheckItem read them, so those helpers only work
 * after convert has assigned the fields for the current row. Each bind also builds a
 * ThreeCheckResultAdapter for the nested result list and registers the button and report link as
 * child clicks, which reach the adapter's item-child-click listener.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportCheckItemModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportListModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.ObjectUtil;

public class ThreeCheckAdapter extends BaseQuickAdapter<DeliverCarReportListModel, BaseViewHolder> {

  /**
   * Views of the row currently being bound; they are overwritten on every convert call and read by
   * the private helpers.
   */
  private ConstraintLayout cardLayout;
  private LinearLayout checkItemLayout;
  private TextView statusIcon;
  private ImageView signImage;

  public ThreeCheckAdapter() {
    super(R.layout.item_deliver_car_report_v2);
  }

  /**
   * Values of getCheckType handled by the switch in convert; any other type only gets its title,
   * result list, signature image and click registration.
   */
  private final int TYPE_PRE_CHECK = 1;
  private final int TYPE_UPPER_CHECK = 2;
  private final int TYPE_QUALITY_CHECK = 3;

  @Override
  protected void convert(BaseViewHolder helper, DeliverCarReportListModel item) {
    cardLayout = helper.getView(R.id.cv_idcrv2_three_check_item);
    checkItemLayout = helper.getView(R.id.ll_idcrv2_check_item);
    signImage = helper.getView(R.id.iv_idcrv2_check_sign);

    // An 8dp corner radius in pixels, e.g. 16px at density 2.0, used for the white rounded card
    // background.
    int radius = (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
            mContext.getResources().getDisplayMetrics());
    cardLayout.setBackground(DrawableUtil.getDrawable(radius,
        mContext.getResources().getColor(R.color.white100), 0, 0));

    statusIcon = helper.getView(R.id.tv_idcrv2_check_status_icon);

    helper.setText(R.id.tv_idcrv2_check_title, item.getCheckName());

    // In every branch, setGone shows a view when its flag is true and hides it when the flag is
    // false.
    switch (item.getCheckType()) {
      case TYPE_QUALITY_CHECK:
        // Only status 1 counts as done here. A done card keeps the header at the top and shows the
        // report link, signature and results only when their data is present.
        if (item.getCheckStatus() == 1) {
          // 已完成
          setStatusIcon(2);
          layoutCheckItem(false);
          helper.setGone(R.id.btn_idcrv2_go_check, false);
          helper.setGone(R.id.ll_idcrv2_check_report,
              ObjectUtil.checkNotNull(item.getCheckReportUrl()));
          helper.setGone(R.id.iv_idcrv2_check_sign,
              ObjectUtil.checkNotNull(item.getUserSignUrl()));
          helper.setGone(R.id.rv_idcrv2_check_result,
              item.getItemList() != null && !item.getItemList().isEmpty());

        } else if (item.getCheckStatus() == 0 || item.getCheckStatus() == 2
            || item.getCheckStatus() == 3) {
          // 待完成
          setStatusIcon(3);
          layoutCheckItem(true);
          // The go-check button appears only when ObjectUtil.checkNotNull accepts the route URL.
          helper.setGone(R.id.btn_idcrv2_go_check,
              ObjectUtil.checkNotNull(item.getRouteToUrl()));
          helper.setGone(R.id.ll_idcrv2_check_report, false);
          helper.setGone(R.id.iv_idcrv2_check_sign, false);
          helper.setGone(R.id.rv_idcrv2_check_result, false);

        }
        // Quality checks use the 42dp signature margin whatever their status.
        setSignMargin(false);
        helper.setText(R.id.tv_idcrv2_check_report_text, "质检报告");
        break;

      case TYPE_UPPER_CHECK:
        // Status 5, or status 1 marked as ignored by the user, shows the red icon. The signature
        // is then shown with a 4dp top margin when a sign URL exists; otherwise it is hidden and
        // the margin is 42dp.
        if (item.getCheckStatus() == 5 || (item.getCheckStatus() == 1 && item.isUserIgnore())) {
          // 无上检
          boolean isSign = false;
          if (ObjectUtil.checkNotNull(item.getUserSignUrl())) {
            isSign = true;
          }
          setStatusIcon(1);
          layoutCheckItem(false);
          setSignMargin(isSign);
          helper.setGone(R.id.btn_idcrv2_go_check, false);
          helper.setGone(R.id.ll_idcrv2_check_report, false);
          helper.setGone(R.id.rv_idcrv2_check_result, false);
          helper.setGone(R.id.iv_idcrv2_check_sign, isSign);
        } else if (item.getCheckStatus() == 1 && !item.isUserIgnore()) {
          // 已完成
          setStatusIcon(2);
          layoutCheckItem(false);
          setSignMargin(false);
          helper.setGone(R.id.btn_idcrv2_go_check, false);
          helper.setGone(R.id.ll_idcrv2_check_report,
              ObjectUtil.checkNotNull(item.getCheckReportUrl()));
          helper.setGone(R.id.iv_idcrv2_check_sign,
              ObjectUtil.checkNotNull(item.getUserSignUrl()));
          helper.setGone(R.id.rv_idcrv2_check_result,
              item.getItemList() != null && !item.getItemList().isEmpty());
        } else {
          // Pending statuses split on whether results already exist. With a non-empty item list,
          // the results and report link show and the header stays at the top. With no items, the
          // go-check button shows and the header is centered vertically.
          if (item.getCheckStatus() == 0 || item.getCheckStatus() == 2 ||
              item.getCheckStatus() == 3 || item.getCheckStatus() == 4) {
            // 待完成
            setStatusIcon(3);
            helper.setGone(R.id.iv_idcrv2_check_sign, false);
            setSignMargin(false);
            if (item.getItemList() != null && !item.getItemList().isEmpty()) {
              helper.setGone(R.id.ll_idcrv2_check_report,
                  ObjectUtil.checkNotNull(item.getCheckReportUrl()));
              helper.setGone(R.id.btn_idcrv2_go_check, false);
              helper.setGone(R.id.rv_idcrv2_check_result, true);
              layoutCheckItem(false);
            } else {
              helper.setGone(R.id.ll_idcrv2_check_report, false);
              helper.setGone(R.id.btn_idcrv2_go_check,
                  ObjectUtil.checkNotNull(item.getRouteToUrl()));
              helper.setGone(R.id.rv_idcrv2_check_result, false);
              layoutCheckItem(true);
            }
          }

        }
        helper.setText(R.id.tv_idcrv2_check_report_text, "上检报告");
        break;

      case TYPE_PRE_CHECK:
        // A done pre-check splits on the user-ignore flag. Ignored gives the red icon, a 4dp
        // signature margin and no results or report. Otherwise it gives the green icon, a 42dp
        // margin, and results and report only when present.
        if (item.getCheckStatus() == 1) {
          // 已完成
          layoutCheckItem(false);
          helper.setGone(R.id.btn_idcrv2_go_check, false);
          // For both done variants, the signature shows whenever a sign URL exists.
          helper.setGone(R.id.iv_idcrv2_check_sign,
              ObjectUtil.checkNotNull(item.getUserSignUrl()));

          if (item.isUserIgnore()) {
            setStatusIcon(1);
            setSignMargin(true);
            helper.setGone(R.id.rv_idcrv2_check_result, false);
            helper.setGone(R.id.ll_idcrv2_check_report, false);
          } else {
            setStatusIcon(2);
            setSignMargin(false);
            helper.setGone(R.id.rv_idcrv2_check_result,
                item.getItemList() != null && !item.getItemList().isEmpty());
            helper.setGone(R.id.ll_idcrv2_check_report,
                ObjectUtil.checkNotNull(item.getCheckReportUrl()));
          }
        } else if (item.getCheckStatus() == 0) {
          // 待完成
          setStatusIcon(3);
          setSignMargin(false);
          layoutCheckItem(true);
          helper.setGone(R.id.iv_idcrv2_check_sign, false);
          helper.setGone(R.id.rv_idcrv2_check_result, false);
          helper.setGone(R.id.ll_idcrv2_check_report, false);
          helper.setGone(R.id.btn_idcrv2_go_check,
              ObjectUtil.checkNotNull(item.getRouteToUrl()));
        }

        helper.setText(R.id.tv_idcrv2_check_report_text, "预检报告");
        break;
    }
    // The nested list gets a fresh vertical LinearLayoutManager and a new ThreeCheckResultAdapter
    // on every bind, filled with this check's item list.
    RecyclerView checkResult = helper.getView(R.id.rv_idcrv2_check_result);

    checkResult.setLayoutManager(new LinearLayoutManager(mContext));
    BaseQuickAdapter<DeliverCarReportCheckItemModel, BaseViewHolder> resultAdapter = new ThreeCheckResultAdapter();

    checkResult.setAdapter(resultAdapter);

    resultAdapter.setNewData(item.getItemList());

    // Without a sign URL, the image resource is reset to 0, which clears any picture a recycled
    // holder still showed for an earlier row.
    if (!TextUtils.isEmpty(item.getUserSignUrl())) {
      ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_idcrv2_check_sign), item.getUserSignUrl());
    } else {
      helper.setImageResource(R.id.iv_idcrv2_check_sign, 0);
    }

    // Taps on the go-check button and the report link are passed to the adapter's item-child-click
    // listener instead of being handled here.
    helper.addOnClickListener(R.id.btn_idcrv2_go_check);
    helper.addOnClickListener(R.id.ll_idcrv2_check_report);
  }

  /**
   * Sets the signature image's top margin to 4dp when hasSign is true and to 42dp otherwise, e.g.
   * 8px or 84px at density 2.0. It edits the existing layout params in place, so signImage must
   * already have been assigned by convert.
   */
  private void setSignMargin(boolean hasSign) {
    ConstraintLayout.LayoutParams signLayoutParams = (ConstraintLayout.LayoutParams) signImage
        .getLayoutParams();
    if (hasSign) {
      signLayoutParams.topMargin = (int) TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
              mContext.getResources().getDisplayMetrics());
    } else {
      signLayoutParams.topMargin = (int) TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42,
              mContext.getResources().getDisplayMetrics());
    }
  }

  /**
   * The glyph string and the color are both read from resources on every call. The null guard
   * skips drawing if convert has not yet assigned statusIcon.
   */
  private void setStatusIcon(int status) {
    // 1 已忽略(红色), 2 已完成(绿色), 其他 待完成(灰色)
    String statue = "";
    int color = 0;
    switch (status) {
      case 1:
        statue = mContext.getResources().getString(R.string.uikit_icon_mianxing_shanchu_guanbi);
        color = mContext.getResources().getColor(R.color.red500);
        break;
      case 2:
        statue = mContext.getResources().getString(R.string.uikit_icon_mianxing_gouxuan);
        color = mContext.getResources().getColor(R.color.green500);
        break;
      default:
        statue = mContext.getResources().getString(R.string.uikit_icon_mianxing_shijian);
        color = mContext.getResources().getColor(R.color.gray300);
        break;
    }
    if (statusIcon != null) {
      statusIcon.setText(statue);
      statusIcon.setTextColor(color);
    }
  }

  /**
   * Rebuilds the header's constraints from a clone of the card. After clear, the header is pinned
   * to the parent's start and top, and when isTop is true also to the bottom; pinning both top and
   * bottom centers it vertically in the card. Afterwards its size is set to wrap content, its top
   * margin to the th_dp_4 dimension, and its children are laid out horizontally and centered
   * vertically.
   */
  private void layoutCheckItem(boolean isTop) {
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(cardLayout);
    constraintSet.clear(R.id.ll_idcrv2_check_item);

    constraintSet.connect(R.id.ll_idcrv2_check_item, ConstraintSet.START,
        ConstraintSet.PARENT_ID, ConstraintSet.START);
    constraintSet.connect(R.id.ll_idcrv2_check_item, ConstraintSet.TOP,
        ConstraintSet.PARENT_ID, ConstraintSet.TOP);
    if (isTop) {
      constraintSet.connect(R.id.ll_idcrv2_check_item, ConstraintSet.BOTTOM,
          ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
    }
    // applyTo writes size and margins from the constraint set into the header's layout params, so
    // the size and margin edits below must come after it or they would be replaced.
    constraintSet.applyTo(cardLayout);

    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) checkItemLayout
        .getLayoutParams();
    layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
    layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
    layoutParams.topMargin = mContext.getResources()
        .getDimensionPixelOffset(R.dimen.th_dp_4);
    checkItemLayout.setGravity(Gravity.CENTER_VERTICAL);
    checkItemLayout.setOrientation(LinearLayout.HORIZONTAL);
  }
}
