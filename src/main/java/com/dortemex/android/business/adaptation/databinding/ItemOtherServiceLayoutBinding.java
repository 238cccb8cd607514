/*
 * Gives typed access to the views of the item_other_service_layout layout, plus one bindable
 * MaintenanceItem variable. Every inflate and bind overload ends in either
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent(). The constructor
 * stores each view reference once. A concrete subclass must therefore pass the views in the order
 * of the parameter list, and it also supplies the setter that decides how the item reaches the
 * views.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;
import app.maintenance.MaintenanceItem;

public abstract class ItemOtherServiceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flProductImg;

  @NonNull
  public final TextView tvShopNum;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvChangPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TuhuRegularTextView tvDisplayName;

  @NonNull
  public final TextView ivCheck;

  @NonNull
  public final ImageView ivItemImg;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ImageView ivItemJianBt;

  @NonNull
  public final LinearLayout inquiryLayout;

  @NonNull
  public final TextView tvCart;

  @NonNull
  public final TuhuRegularTextView tvProductName;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final ImageView ivItemJiaBt;

  @NonNull
  public final ImageView ivItemJianBtAlt;

  @NonNull
  public final RelativeLayout rlProductName;

  @NonNull
  public final RelativeLayout rlPriceLayout;

  @NonNull
  public final TextView tvCapitalStock;

  @NonNull
  public final TextView tvPartType;

  @NonNull
  public final TextView tvBigWarehouse;

  @Bindable
  protected MaintenanceItem fullCarPartsProduct;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects this binding can register
   * change listeners for; the remaining arguments are copied unchanged into the fields of the same
   * name.
   */
  protected ItemOtherServiceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flProductImg, TextView tvShopNum, TextView tvCount, TextView tvChangPrice,
      TextView tvOriginalPrice, LinearLayout tagLayout, TextView tvPrice,
      TuhuRegularTextView tvDisplayName, TextView ivCheck, ImageView ivItemImg, ImageView ivStar,
      ImageView ivItemJianBt, LinearLayout inquiryLayout, TextView tvCart,
      TuhuRegularTextView tvProductName, TextView tvUnit, ImageView ivItemJiaBt,
      ImageView ivItemJianBtAlt, RelativeLayout rlProductName, RelativeLayout rlPriceLayout,
      TextView tvCapitalStock, TextView tvPartType, TextView tvBigWarehouse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flProductImg = flProductImg;
    this.tvShopNum = tvShopNum;
    this.tvCount = tvCount;
    this.tvChangPrice = tvChangPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tagLayout = tagLayout;
    this.tvPrice = tvPrice;
    this.tvDisplayName = tvDisplayName;
    this.ivCheck = ivCheck;
    this.ivItemImg = ivItemImg;
    this.ivStar = ivStar;
    this.ivItemJianBt = ivItemJianBt;
    this.inquiryLayout = inquiryLayout;
    this.tvCart = tvCart;
    this.tvProductName = tvProductName;
    this.tvUnit = tvUnit;
    this.ivItemJiaBt = ivItemJiaBt;
    this.ivItemJianBtAlt = ivItemJianBtAlt;
    this.rlProductName = rlProductName;
    this.rlPriceLayout = rlPriceLayout;
    this.tvCapitalStock = tvCapitalStock;
    this.tvPartType = tvPartType;
    this.tvBigWarehouse = tvBigWarehouse;
  }

  /**
   * Subclasses implement this to store the item and schedule a rebind; the annotation allows null,
   * so implementations must handle an absent item.
   */
  public abstract void setFullCarPartsProduct(@Nullable MaintenanceItem FullCarPartsProduct);

  @Nullable
  public MaintenanceItem getFullCarPartsProduct() {
    return fullCarPartsProduct;
  }

  /**
   * Inflates a detached row: root is null and attachToRoot is false, so the caller must add the
   * returned binding's root view to a parent itself.
   */
  @NonNull
  public static ItemOtherServiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller choose the binding component; the single-argument inflate delegates here with
   * the default component.
   */
  @Deprecated
  @NonNull
  public static ItemOtherServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemOtherServiceLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_other_service_layout, null, false, component);
  }

  /**
   * With attachToRoot false, the root only supplies layout parameters for the inflated view; with
   * true, the inflated view is also added to it.
   */
  @NonNull
  public static ItemOtherServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOtherServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemOtherServiceLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_other_service_layout, root, attachToRoot, component);
  }

  /**
   * Reuses a view tree already inflated from item_other_service_layout instead of inflating a new
   * one, using the default binding component.
   */
  public static ItemOtherServiceLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOtherServiceLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemOtherServiceLayoutBinding)ViewDataBinding.bind(component, view, R.layout.item_other_service_layout);
  }
}
