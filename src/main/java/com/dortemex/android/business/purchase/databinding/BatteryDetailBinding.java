/*
 * Binds the activity_battery_detail layout: it holds a final reference to each of its views, two
 * bindable variables, and factories that inflate a new hierarchy or bind an existing one.
 * BatteryDetailBindingImpl supplies every view to the constructor from its mapped slot array and
 * implements the abstract setters. Those setters decide when views refresh. A caller gets an
 * instance from inflate or bind, then calls setBatteryInfoBean so the next binding pass fills
 * text, visibility and tag colours from the bean.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.battery.model.BatteryInfoBean;
import com.dortemex.android.business.purchase.battery.viewmodel.BatteryDetailViewModel;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * The view references are fixed at construction, and only the two variables change afterwards, so
 * every per-order difference on screen flows through setBatteryInfoBean.
 */
public abstract class BatteryDetailBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  /**
   * BatteryDetailBindingImpl rewrites this text from the bean's shop address on every pass that
   * handles the bean, so text a caller sets here directly is lost on the next rebind.
   */
  @NonNull
  public final TextView shopAddressText;

  @NonNull
  public final ButtonBgUi agreementButton;

  /**
   * Typed as a plain View, so callers needing a specific widget must cast it themselves; the Impl
   * resolves it from the battery_detail_bar id.
   */
  @NonNull
  public final View titleLayout;

  @NonNull
  public final ButtonBgUi cancelButton;

  @NonNull
  public final View carBottomView;

  @NonNull
  public final ImageView carIconView;

  @NonNull
  public final TextView catText;

  @NonNull
  public final View catLineView;

  @NonNull
  public final ConstraintLayout changeGoodsLayout;

  @NonNull
  public final TextView changePriceText;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final QMUIRoundButton copyButton;

  @NonNull
  public final TextView createTimeText;

  @NonNull
  public final TextView createdDatetimeText;

  @NonNull
  public final TextView deliveryText;

  @NonNull
  public final TextView technicianNameText;

  @NonNull
  public final TextView nameText;

  /**
   * Only its visibility is bound: it shows or hides together with the expected-arrival date check,
   * while the date text view beside it gets text but keeps its own visibility.
   */
  @NonNull
  public final TextView expectArrivedLabelText;

  @NonNull
  public final TextView expectArrivedDateText;

  @NonNull
  public final TextView freightValueText;

  @NonNull
  public final TextView freightLabelText;

  @NonNull
  public final TextView goodsDescText;

  @NonNull
  public final TextView goodsNumText;

  @NonNull
  public final TextView hanText;

  @NonNull
  public final View infoBottomView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View moneyBottomView;

  @NonNull
  public final TextView nameLabelText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView inStockedNumText;

  @NonNull
  public final TextView pcText;

  @NonNull
  public final TextView priceText;

  /**
   * No binding expression writes to this list, so the host must attach its adapter and layout
   * manager itself.
   */
  @NonNull
  public final RecyclerView rvButtonList;

  @NonNull
  public final TextView saleText;

  @NonNull
  public final TextView saleLabelText;

  /**
   * Receives the sub_task_number string formatted with the bean's poId, and its visibility is the
   * inverse of ObjectUtil.checkNull on that poId.
   */
  @NonNull
  public final TextView poNumberText;

  @NonNull
  public final TextView taskText;

  @NonNull
  public final ImageView taskIconView;

  @NonNull
  public final TextView tellText;

  @NonNull
  public final TextView technicianTelText;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView salePriceText;

  @NonNull
  public final TextView totalNumberText;

  @NonNull
  public final TextView totalNumberValueText;

  @NonNull
  public final TextView totalLabelText;

  @NonNull
  public final TextView vendorNameLabelText;

  @NonNull
  public final TextView vendorNameText;

  @NonNull
  public final TextView vendorTelLabelText;

  @NonNull
  public final TextView vendorTelText;

  @NonNull
  public final ImageView warnIconView;

  /**
   * Each pass sets its text from purchaseModeDisplay, its visibility from showTag, and three
   * colours chosen by fastDelivery.
   */
  @NonNull
  public final TagView tagView;

  /**
   * Holds the bean last passed to setBatteryInfoBean; the Impl reads its getters only while
   * binding, so later changes to the bean show only after another setBatteryInfoBean or
   * invalidateAll.
   */
  @Bindable
  protected BatteryInfoBean mBatteryInfoBean;

  /**
   * Stored by the setter, but no expression in BatteryDetailBindingImpl reads it.
   */
  @Bindable
  protected BatteryDetailViewModel mDetailViewModel;

  /**
   * Arguments are positional: BatteryDetailBindingImpl passes slots from its bindings array in
   * exactly this order, so adding or reordering a view means changing both lists together.
   */
  protected BatteryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, TextView shopAddressText, ButtonBgUi agreementButton, View titleLayout,
      ButtonBgUi cancelButton, View carBottomView, ImageView carIconView, TextView catText,
      View catLineView, ConstraintLayout changeGoodsLayout, TextView changePriceText,
      TextView changeText, QMUIRoundButton copyButton, TextView createTimeText,
      TextView createdDatetimeText, TextView deliveryText, TextView technicianNameText,
      TextView nameText, TextView expectArrivedLabelText, TextView expectArrivedDateText,
      TextView freightValueText, TextView freightLabelText, TextView goodsDescText,
      TextView goodsNumText, TextView hanText, View infoBottomView, LinearLayout infoLayout,
      LinearLayout bottomLayout, View moneyBottomView, TextView nameLabelText,
      NestedScrollView scrollView, TextView inStockedNumText, TextView pcText,
      TextView priceText, RecyclerView rvButtonList, TextView saleText, TextView saleLabelText,
      TextView poNumberText, TextView taskText, ImageView taskIconView, TextView tellText,
      TextView technicianTelText, View topView, TextView salePriceText, TextView totalNumberText,
      TextView totalNumberValueText, TextView totalLabelText, TextView vendorNameLabelText,
      TextView vendorNameText, TextView vendorTelLabelText, TextView vendorTelText,
      ImageView warnIconView, TagView tagView) {
    // _localFieldCount sizes the base class's table of observed fields; the Impl passes 0 because
    // it observes none.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.shopAddressText = shopAddressText;
    this.agreementButton = agreementButton;
    this.titleLayout = titleLayout;
    this.cancelButton = cancelButton;
    this.carBottomView = carBottomView;
    this.carIconView = carIconView;
    this.catText = catText;
    this.catLineView = catLineView;
    this.changeGoodsLayout = changeGoodsLayout;
    this.changePriceText = changePriceText;
    this.changeText = changeText;
    this.copyButton = copyButton;
    this.createTimeText = createTimeText;
    this.createdDatetimeText = createdDatetimeText;
    this.deliveryText = deliveryText;
    this.technicianNameText = technicianNameText;
    this.nameText = nameText;
    this.expectArrivedLabelText = expectArrivedLabelText;
    this.expectArrivedDateText = expectArrivedDateText;
    this.freightValueText = freightValueText;
    this.freightLabelText = freightLabelText;
    this.goodsDescText = goodsDescText;
    this.goodsNumText = goodsNumText;
    this.hanText = hanText;
    this.infoBottomView = infoBottomView;
    this.infoLayout = infoLayout;
    this.bottomLayout = bottomLayout;
    this.moneyBottomView = moneyBottomView;
    this.nameLabelText = nameLabelText;
    this.scrollView = scrollView;
    this.inStockedNumText = inStockedNumText;
    this.pcText = pcText;
    this.priceText = priceText;
    this.rvButtonList = rvButtonList;
    this.saleText = saleText;
    this.saleLabelText = saleLabelText;
    this.poNumberText = poNumberText;
    this.taskText = taskText;
    this.taskIconView = taskIconView;
    this.tellText = tellText;
    this.technicianTelText = technicianTelText;
    this.topView = topView;
    this.salePriceText = salePriceText;
    this.totalNumberText = totalNumberText;
    this.totalNumberValueText = totalNumberValueText;
    this.totalLabelText = totalLabelText;
    this.vendorNameLabelText = vendorNameLabelText;
    this.vendorNameText = vendorNameText;
    this.vendorTelLabelText = vendorTelLabelText;
    this.vendorTelText = vendorTelText;
    this.warnIconView = warnIconView;
    this.tagView = tagView;
  }

  /**
   * Implementations decide whether a new bean schedules a rebind; BatteryDetailBindingImpl does.
   */
  public abstract void setBatteryInfoBean(@Nullable BatteryInfoBean batteryInfoBean);

  @Nullable
  public BatteryInfoBean getBatteryInfoBean() {
    return mBatteryInfoBean;
  }

  public abstract void setDetailViewModel(@Nullable BatteryDetailViewModel detailViewModel);

  @Nullable
  public BatteryDetailViewModel getDetailViewModel() {
    return mDetailViewModel;
  }

  /**
   * Uses the default binding component, so callers that installed one with DataBindingUtil get it
   * without passing it here.
   */
  @NonNull
  public static BatteryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so layout params from a container are not applied
   * to the root.
   */
  @NonNull
  public static BatteryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the two-argument call with a null parent; the component is passed through to
   * inflateInternal unchanged.
   */
  @Deprecated
  @NonNull
  public static BatteryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (BatteryDetailBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_battery_detail, null, false, component);
  }

  /**
   * All inflate overloads end here; inflateInternal inflates the layout and returns the binding
   * created for it.
   */
  @Deprecated
  @NonNull
  public static BatteryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (BatteryDetailBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_battery_detail, root, attachToRoot, component);
  }

  /**
   * For a view already inflated from activity_battery_detail; the view must be that layout's root
   * for the cast to hold.
   */
  public static BatteryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the layout id so the base class can check that the view came from this layout before
   * returning a binding.
   */
  @Deprecated
  public static BatteryDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BatteryDetailBinding)bind(component, view, R.layout.activity_battery_detail);
  }
}
