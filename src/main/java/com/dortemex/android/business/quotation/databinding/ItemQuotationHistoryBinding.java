/*
 * Defines the typed view holder for one quotation-history row. It keeps a final reference to each
 * view of layout item_quotation_history, plus the OfferSheetItems bean bound to the row. Its
 * static inflate and bind methods create an instance, or attach one to an existing view, through
 * ViewDataBinding. A subclass supplies the views through the protected constructor and implements
 * setQuotationHistoryBean. Callers inflate or bind first and then set the bean.
 */
package com.dortemex.android.business.quotation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;

public abstract class ItemQuotationHistoryBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton actionButton;

  /**
   * This is not a constructor argument of its own; the constructor points it at the root view.
   */
  @NonNull
  public final View quotationHLayout;

  @NonNull
  public final TextView quotationHCar;

  @NonNull
  public final TextView quotationHCarInfo;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView quotationHDescEnd;

  @NonNull
  public final ImageView quotationHCarIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView quotationHPrice;

  @NonNull
  public final TextView quotationHStatus;

  @NonNull
  public final TextView quotationHTime;

  /**
   * getQuotationHistoryBean reads this field, and it stays null until the subclass's
   * setQuotationHistoryBean stores a bean.
   */
  @Bindable
  protected CreateQuotationBean.OfferSheetItems quotationHistoryBean;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The views are stored one to one, in
   * parameter order, so the subclass's argument order must match this list exactly.
   */
  protected ItemQuotationHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRoundButton actionButton, TextView quotationHCar, TextView quotationHCarInfo, TextView description,
      TextView quotationHDescEnd, ImageView quotationHCarIcon, View divider, View divider2, TextView quotationHPrice,
      TextView quotationHStatus, TextView quotationHTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    // The item's root layout: a click anywhere on the row opens the quotation.
    this.quotationHLayout = _root;
    this.quotationHCar = quotationHCar;
    this.quotationHCarInfo = quotationHCarInfo;
    this.description = description;
    this.quotationHDescEnd = quotationHDescEnd;
    this.quotationHCarIcon = quotationHCarIcon;
    this.divider = divider;
    this.divider2 = divider2;
    this.quotationHPrice = quotationHPrice;
    this.quotationHStatus = quotationHStatus;
    this.quotationHTime = quotationHTime;
  }

  /**
   * Abstract, so the concrete binding decides what storing a bean does; null is accepted.
   */
  public abstract void setQuotationHistoryBean(
      @Nullable CreateQuotationBean.OfferSheetItems quotationHistoryBean);

  @Nullable
  public CreateQuotationBean.OfferSheetItems getQuotationHistoryBean() {
    return quotationHistoryBean;
  }

  @NonNull
  public static ItemQuotationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns the app-wide component, which is null when none
    // was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemQuotationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so no parent layout params are applied to the row.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemQuotationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_quotation_history and returns its binding; the cast relies on
    // that layout binding to this class.
    return (ItemQuotationHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_quotation_history, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemQuotationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemQuotationHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_quotation_history, null, false, component);
  }

  public static ItemQuotationHistoryBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_quotation_history instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQuotationHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the lookup resolves the binding class registered for
    // item_quotation_history.
    return (ItemQuotationHistoryBinding)bind(component, view, R.layout.item_quotation_history);
  }
}
