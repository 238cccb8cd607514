/*
 * Fills a caller-supplied LinearLayout with a gift summary built from a list of gift activities,
 * in one of two styles. The first style is a single row showing the first gift and a total count.
 * The second style lists up to three gifts and adds a "查看更多" label when there are more. In both
 * styles, the gifts of all non-null activities are flattened into one list first, and each call
 * clears the root's children. Tapping the root opens a bottom sheet that lists the activities.
 * Each click goes through a private wrapper that runs the action and then reports the click to
 * Sensors Data auto-tracking.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.gift.adapter.ProductGiftActivityAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.ProductGift;
import com.dortemex.android.business.adaptation.maintenance.widget.GiftItemDecoration;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftLayoutHelper {


  /**
   * Does nothing unless the context is an Activity. Non-null activities are numbered from 1 in
   * list order, skipping nulls: for [A, null, B], A gets position 1 and B gets 2. The adapter is
   * told that filtered count, and the activity objects themselves are mutated through setPosition.
   */
  private static void showGiftDialog(Context context, String skuName, List<GiftActivityModel> list) {
    if (context instanceof Activity) {
      int position = 1;
      List<GiftActivityModel> activities = new ArrayList<>();
      for (GiftActivityModel bean : list) {
        if (ObjectUtil.checkNotNull(bean)) {
          bean.setPosition(position++);
          activities.add(bean);
        }
      }
      QMUIBottomSheet dialog = new QMUIBottomSheet(context);
      View contentView = LayoutInflater.from(context).inflate(R.layout.layout_product_gift_new, null);
      RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));

      ProductGiftActivityAdapter productGiftActivityAdapter = new ProductGiftActivityAdapter();
      productGiftActivityAdapter.setActivityCount(activities.size());
      recyclerView.setAdapter(productGiftActivityAdapter);
      GiftItemDecoration itemDecoration = new GiftItemDecoration(context, LinearLayoutManager.VERTICAL);
      // The decoration between items uses the white color resource and the value 8.
      itemDecoration.setDrawable(context.getResources().getColor(R.color.white), 8);
      recyclerView.addItemDecoration(itemDecoration);
      productGiftActivityAdapter.setNewData(activities);
      TextView tvSkuName = contentView.findViewById(R.id.tv_name);
      tvSkuName.setText(skuName);
      ImageView ivCancel = contentView.findViewById(R.id.iv_cancel);
      // The cancel icon closes the sheet through dismissSheet, which also records the click.
      ivCancel.setOnClickListener(v -> dismissSheet(dialog, v));

      // The content view is attached before show so the sheet opens already filled.
      dialog.addContentView(contentView);
      dialog.show();
    }
  }

  /**
   * Builds the single-row style. If ObjectUtil.checkNull reports the activity list as null, the
   * root is hidden and nothing else changes.
   */
  public static void initGiftsLayout(@NonNull Context context, String skuName, List<GiftActivityModel> productGiftActivities, @NonNull LinearLayout rootView) {
    if (ObjectUtil.checkNull(productGiftActivities)) {
      rootView.setVisibility(View.GONE);
    } else {
      // Clearing first keeps repeated calls on the same root from stacking rows.
      rootView.removeAllViews();
      List<ProductGift> productGifts = new ArrayList<>();
      for (int i = 0; i < productGiftActivities.size(); i++) {
        if (ObjectUtil.checkNotNull(productGiftActivities.get(i))) {
          productGifts.addAll(productGiftActivities.get(i).getProductGifts());
        }
      }

      // The total count over all activities is kept so the row text can mention how many gifts
      // there are, even though only one is drawn.
      int size = productGifts.size();
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      RelativeLayout giftRow = new RelativeLayout(context);
      RelativeLayout.LayoutParams giftNameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      giftNameLp.addRule(RelativeLayout.CENTER_VERTICAL);
      RelativeLayout.LayoutParams tagLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      tagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      tagLp.addRule(RelativeLayout.CENTER_VERTICAL);

      RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);

      // At most one gift is drawn. With zero gifts, the loop is skipped but the empty row is still
      // added and the root is made visible.
      int shownCount = Math.min(productGifts.size(), 1);
      for (int i = 0; i < shownCount; i++) {
        ProductGift info = productGifts.get(i);
        TextView giftName = new TextView(context);
        // The fixed ids let the RelativeLayout rules below refer to the tag and the arrow. They
        // are unique within the row because at most one of each is created.
        giftName.setId(R.id.productTv);
        JKRoundTextView tag = new JKRoundTextView(context);
        tag.setId(R.id.tagTv);
        ImageView arrowIv = new ImageView(context);
        arrowIv.setId(R.id.arrowIv);
        arrowIv.setImageResource(R.drawable.business_base_icon_gray_right_arrow);
        giftName.setLines(1);
        giftName.setEllipsize(TextUtils.TruncateAt.END);
        giftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        giftName.setTextColor(Color.parseColor("#FF27313E"));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setWidth(DensityUtils2.dip2px(20));
        tag.setHeight(DensityUtils2.dip2px(20));
        tag.setGravity(Gravity.CENTER);
        MaintenanceTag giftTag = info.getTag();
        // Without a tag the text is just the SKU name, and the tag view is still added, empty.
        // Only a tagged gift gets the count suffix. Example: three gifts in total whose first item
        // is tagged "Name" gives "Name等3件", while a total of one gives just "Name".
        if (ObjectUtil.checkNull(giftTag)) {
          giftName.setText(info.getSkuName());
        } else {
          StringBuilder builder = new StringBuilder();
          builder.append(info.getSkuName());
          if (size > 1) {
            builder.append("等");
            builder.append(size);
            builder.append("件");
          }
          giftName.setText(builder.toString());
          // Each missing tag color falls back: text and border to #FF270A, background to the white
          // resource.
          tag.setTextColor(Color.parseColor(ObjectUtil.checkNotNull(giftTag.getTagColor()) ? giftTag.getTagColor() : "#FF270A"));
          tag.getDelegate().setCornerRadius(2);
          tag.getDelegate().setStrokeWidth(1);
          tag.getDelegate().setBackgroundColor(ObjectUtil.checkNotNull(giftTag.getTagBackGroundColor()) ? Color.parseColor(giftTag.getTagBackGroundColor()) : context.getResources().getColor(R.color.white));
          tag.getDelegate().setStrokeColor(ObjectUtil.checkNotNull(giftTag.getTagBorderColor()) ? Color.parseColor(giftTag.getTagBorderColor()) : Color.parseColor("#FF270A"));
          tag.setText(giftTag.getTag());
        }
        // The name sits between the tag and the arrow, and it is ellipsized at the end when space
        // runs out.
        giftNameLp.addRule(RelativeLayout.RIGHT_OF, tag.getId());
        giftNameLp.addRule(RelativeLayout.LEFT_OF, arrowIv.getId());
        giftNameLp.rightMargin = DensityUtils2.dp2px(context, 18);
        tagLp.rightMargin = DensityUtils2.dp2px(context, 8);
        arrowLp.rightMargin = DensityUtils2.dp2px(context, 23);
        giftRow.addView(tag, tagLp);
        giftRow.addView(giftName, giftNameLp);
        giftRow.addView(arrowIv, arrowLp);
      }

      rootView.addView(giftRow, lp);
      rootView.setVisibility(View.VISIBLE);
      // The original, unfiltered activity list is passed on; nulls are filtered out when the
      // dialog opens.
      rootView.setOnClickListener(v -> showGiftDialogOnClick(context, skuName, productGiftActivities, v));
    }
  }


  /**
   * Builds the list style. It follows the same null handling and flattening as initGiftsLayout,
   * but it adds one row per gift, up to three, directly to the root, each with a 4 dp top margin.
   */
  public static void initProductGiftsLayout(@NonNull Context context, String skuName, List<GiftActivityModel> productGiftActivities, @NonNull LinearLayout rootView) {
    if (ObjectUtil.checkNull(productGiftActivities)) {
      rootView.setVisibility(View.GONE);
    } else {
      rootView.removeAllViews();
      List<ProductGift> productGifts = new ArrayList<>();
      for (int i = 0; i < productGiftActivities.size(); i++) {
        if (ObjectUtil.checkNotNull(productGiftActivities.get(i))) {
          productGifts.addAll(productGiftActivities.get(i).getProductGifts());
        }
      }

      int size = productGifts.size();
      LinearLayout.LayoutParams giftItemlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      giftItemlp.setMargins(0, DensityUtils2.dip2px(4), 0, 0);
      // These parameter objects are shared by every row. The RIGHT_OF rule added in the loop
      // always uses the same tag id, so re-adding it changes nothing.
      RelativeLayout.LayoutParams giftNameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      giftNameLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      giftNameLp.addRule(RelativeLayout.CENTER_VERTICAL);
      RelativeLayout.LayoutParams tagLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      tagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      tagLp.addRule(RelativeLayout.CENTER_VERTICAL);

      // Example: five gifts give three rows, and since 5 > 3 the "查看更多" label is added below them.
      int shownCount = Math.min(productGifts.size(), 3);
      for (int i = 0; i < shownCount; i++) {
        ProductGift info = productGifts.get(i);
        TextView giftName = new TextView(context);
        giftName.setId(R.id.productTv);
        giftName.setLines(1);
        giftName.setEllipsize(TextUtils.TruncateAt.END);
        giftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        giftName.setTextColor(Color.parseColor("#FF666F80"));
        JKRoundTextView tag = new JKRoundTextView(context);
        tag.setId(R.id.tagTv);
        RelativeLayout giftItem = new RelativeLayout(context);
        MaintenanceTag giftTag = info.getTag();
        // An untagged gift still gets an empty tag view, with no fixed size, added to its row.
        if (ObjectUtil.checkNull(giftTag)) {
          giftName.setText(info.getSkuName());
        } else {
          tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
          tag.setWidth(DensityUtils2.dip2px(20));
          tag.setHeight(DensityUtils2.dip2px(20));
          tag.setGravity(Gravity.CENTER);
          // Tag colors fall back exactly as in initGiftsLayout.
          tag.setTextColor(Color.parseColor(ObjectUtil.checkNotNull(giftTag.getTagColor()) ? giftTag.getTagColor() : "#FF270A"));
          tag.getDelegate().setCornerRadius(2);
          tag.getDelegate().setStrokeWidth(1);
          tag.getDelegate().setBackgroundColor(ObjectUtil.checkNotNull(giftTag.getTagBackGroundColor()) ? Color.parseColor(giftTag.getTagBackGroundColor()) : context.getResources().getColor(R.color.white));
          tag.getDelegate().setStrokeColor(ObjectUtil.checkNotNull(giftTag.getTagBorderColor()) ? Color.parseColor(giftTag.getTagBorderColor()) : Color.parseColor("#FF270A"));
          tag.setText(giftTag.getTag());
          giftName.setText(info.getSkuName());
        }
        tagLp.rightMargin = DensityUtils2.dp2px(context, 8);
        giftNameLp.addRule(RelativeLayout.RIGHT_OF, tag.getId());
        giftItem.addView(tag, tagLp);
        giftItem.addView(giftName, giftNameLp);
        rootView.addView(giftItem, giftItemlp);
      }

      // The check uses the total gift count, not shownCount, so exactly three gifts show no "查看更多"
      // label.
      if (size > 3) {
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.setMargins(0, DensityUtils2.dip2px(12), 0, 0);
        TextView moreTv = new TextView(context);
        moreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.business_adaptation_arrow_down), null);
        moreTv.setCompoundDrawablePadding(DensityUtils2.dip2px(5));
        moreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        moreTv.setTextColor(Color.parseColor("#FF666F80"));
        moreTv.setText("查看更多");
        // Center gravity on the layout params centers the label horizontally within the vertical
        // root.
        textLp.gravity = Gravity.CENTER;
        moreTv.setLayoutParams(textLp);
        rootView.addView(moreTv);
      }

      rootView.setVisibility(View.VISIBLE);
      // Both styles open the same bottom sheet with the same data.
      rootView.setOnClickListener(v -> showProductGiftDialogOnClick(context, skuName, productGiftActivities, v));
    }
  }

  /**
   * Closes the sheet first and then reports the click to Sensors Data auto-tracking.
   */
  @SensorsDataInstrumented
  private static void dismissSheet(QMUIBottomSheet dialog, View v) {
    dialog.dismiss();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Opens the sheet for the single-row style, then records the click. The dialog itself does
   * nothing for non-Activity contexts, but the click is still tracked.
   */
  @SensorsDataInstrumented
  private static void showGiftDialogOnClick(Context context, String skuName, List<GiftActivityModel> productGiftActivities, View v) {
    GiftLayoutHelper.showGiftDialog(context, skuName, productGiftActivities);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Identical in behavior to showGiftDialogOnClick, and used by the list style.
   */
  @SensorsDataInstrumented
  private static void showProductGiftDialogOnClick(Context context, String skuName, List<GiftActivityModel> productGiftActivities, View v) {

    GiftLayoutHelper.showGiftDialog(context, skuName, productGiftActivities);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
