/*
 * Holds typed references to the views of a maintenance product row and the MaintenanceItem bound
 * to them. These views include the name, the prices, several icons, a quantity control with add
 * and reduce icons and a count, confirm and edit round buttons, gift and price layouts, and
 * several attribute text views. The constructor only stores the views it is handed, in the order
 * given, and passes the component, root and observed-field count up to ViewDataBinding. Every
 * static factory resolves to layout item_full_car_parts_product through ViewDataBinding, and a
 * subclass supplies setFullCarPartsProduct, which decides how the item reaches the views.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.maintenance.MaintenanceItem;

import com.dortemex.android.business.adaptation.R;

public abstract class ItemFullCarPartsProductBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout productLayout;
  @NonNull
  public final android.widget.TextView priceView;
  @NonNull
  public final android.widget.TextView originPriceView;
  @NonNull
  public final android.widget.ImageView productIconView;
  @NonNull
  public final android.widget.ImageView productTagView;
  @NonNull
  public final android.widget.ImageView starIconView;
  @NonNull
  public final com.dortemex.android.platform.widget.textview.TuhuRegularTextView productNameView;
  @NonNull
  public final android.widget.TextView countView;
  @NonNull
  public final android.widget.ImageView addIconView;
  @NonNull
  public final android.widget.ImageView reduceIconView;
  @NonNull
  public final android.widget.LinearLayout quantityLayout;
  @NonNull
  public final android.widget.RelativeLayout tireImageLayout;
  @NonNull
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton confirmButton;
  @NonNull
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton editButton;
  @NonNull
  public final android.widget.RelativeLayout priceLayout;
  @NonNull
  public final android.widget.RelativeLayout giftLayout;
  @NonNull
  public final android.widget.LinearLayout calculateLayout;
  @NonNull
  public final android.widget.TextView attributeView;
  @NonNull
  public final TextView distributionView;
  @NonNull
  public final android.widget.TextView distributionSmallView;
  @NonNull
  public final android.widget.TextView sxView;
  @NonNull
  public final android.widget.TextView sxShowView;
  @NonNull
  public final android.widget.TextView waicaiView;
  @Bindable
  protected MaintenanceItem mFullCarPartsProduct;

  /**
   * Parameters are assigned to fields strictly by position. A caller must pass views in exactly
   * this order, because swapping two views of the same type, such as the price and origin price
   * text views, would still compile but would store the wrong view in each field.
   */
  protected ItemFullCarPartsProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.FrameLayout productLayout, android.widget.TextView priceView,
      android.widget.TextView originPriceView, android.widget.ImageView productIconView,
      android.widget.ImageView productTagView, android.widget.ImageView starIconView,
      com.dortemex.android.platform.widget.textview.TuhuRegularTextView productNameView,
      android.widget.TextView countView, android.widget.ImageView addIconView,
      android.widget.ImageView reduceIconView, android.widget.LinearLayout quantityLayout,
      android.widget.RelativeLayout tireImageLayout,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton confirmButton,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton editButton,
      android.widget.RelativeLayout priceLayout, android.widget.RelativeLayout giftLayout,
      android.widget.LinearLayout calculateLayout, android.widget.TextView attributeView, TextView distributionView,
      android.widget.TextView distributionSmallView, android.widget.TextView sxView,
      android.widget.TextView sxShowView, android.widget.TextView waicaiView) {
    // _localFieldCount tells the base class how many observed fields a subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.productLayout = productLayout;
    this.priceView = priceView;
    this.originPriceView = originPriceView;
    this.productIconView = productIconView;
    this.productTagView = productTagView;
    this.starIconView = starIconView;
    this.productNameView = productNameView;
    this.countView = countView;
    this.addIconView = addIconView;
    this.reduceIconView = reduceIconView;
    this.quantityLayout = quantityLayout;
    this.tireImageLayout = tireImageLayout;
    this.confirmButton = confirmButton;
    this.editButton = editButton;
    this.priceLayout = priceLayout;
    this.giftLayout = giftLayout;
    this.calculateLayout = calculateLayout;
    this.attributeView = attributeView;
    this.distributionView = distributionView;
    this.distributionSmallView = distributionSmallView;
    this.sxView = sxView;
    this.sxShowView = sxShowView;
    this.waicaiView = waicaiView;
  }

  /**
   * Abstract so that the concrete binding decides how the item is stored, marked dirty and
   * rebound.
   */
  public abstract void setFullCarPartsProduct(@Nullable MaintenanceItem fullCarPartsProduct);

  @Nullable
  public MaintenanceItem getFullCarPartsProduct() {
    return mFullCarPartsProduct;
  }

  @NonNull
  public static ItemFullCarPartsProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a component argument, the default component from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFullCarPartsProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ItemFullCarPartsProductBinding bind(@NonNull View view) {
    // Binds an existing view tree; that tree must have been inflated from
    // item_full_car_parts_product for the returned cast to hold.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFullCarPartsProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot false, the parent only supplies layout params. The layout id
    // appears in three factories, so changing the layout means editing each of them.
    return androidx.databinding.ViewDataBinding.<ItemFullCarPartsProductBinding>inflateInternal(inflater, R.layout.item_full_car_parts_product, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFullCarPartsProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout params declared on the layout's root are not applied until the view
    // is added somewhere.
    return androidx.databinding.ViewDataBinding.<ItemFullCarPartsProductBinding>inflateInternal(inflater, R.layout.item_full_car_parts_product, null, false, component);
  }

  @Deprecated
  public static ItemFullCarPartsProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree came from this layout.
    return (ItemFullCarPartsProductBinding)bind(component, view, R.layout.item_full_car_parts_product);
  }
}
