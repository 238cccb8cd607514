/*
 * Declares the binding for the shop guide result layout. It exposes a divider view and two
 * TextViews found by id as final fields, and it holds one bindable ShopGuideResultViewModel in
 * resultModel. The inflate overloads create R.layout.activity_shop_guide_result, and the bind
 * overloads wrap a root already inflated from it; all of them go through ViewDataBinding with that
 * layout id. A subclass implements setResultModel and passes the views into the constructor.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideResultViewModel;

public abstract class ActivityShopGuideResultBinding extends ViewDataBinding {
  @NonNull
  public final View resultDivider;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final TextView resultMessage;

  @Bindable
  protected ShopGuideResultViewModel resultModel;

  /**
   * _localFieldCount tells the base class how many observables the subclass may register for
   * change callbacks.
   */
  protected ActivityShopGuideResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View resultDivider, TextView resultTitle, TextView resultMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultDivider = resultDivider;
    this.resultTitle = resultTitle;
    this.resultMessage = resultMessage;
  }

  @Nullable
  public ShopGuideResultViewModel getResultModel() {
    return resultModel;
  }

  public abstract void setResultModel(@Nullable ShopGuideResultViewModel resultModel);

  @NonNull
  public static ActivityShopGuideResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShopGuideResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShopGuideResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityShopGuideResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_guide_result, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityShopGuideResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached, with a null parent and attachToRoot false, so no parent's layout params
    // are applied to the root.
    return (ActivityShopGuideResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_guide_result, null, false, bindingComponent);
  }

  public static ActivityShopGuideResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShopGuideResultBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Casts the result of ViewDataBinding.bind, which looks up the binding by the layout id.
    return (ActivityShopGuideResultBinding)bind(bindingComponent, view, R.layout.activity_shop_guide_result);
  }
}
