/*
 * Declares the binding for the shop guide list screen. It exposes three views found by id (a bar,
 * a ViewPager and a PagerSlidingTabStrip) as final fields, and it holds one bindable
 * ShopGuideListViewModel. Callers get an instance from the inflate overloads, which create
 * R.layout.activity_shop_guide_list, or from bind, which wraps a view already inflated from that
 * layout. Every overload ends in ViewDataBinding's inflateInternal or bind with that layout id. A
 * subclass supplies setShopGuideListViewModel and fills the view fields through the constructor.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideListViewModel;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;

public abstract class ActivityShopGuideListBinding extends ViewDataBinding {
  @Bindable
  protected ShopGuideListViewModel shopGuideListViewModel;

  @NonNull
  public final View sgListBar;

  @NonNull
  public final ViewPager sgListPager;

  @NonNull
  public final PagerSlidingTabStrip sgListTabs;

  protected ActivityShopGuideListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View sgListBar, ViewPager sgListPager,
      PagerSlidingTabStrip sgListTabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sgListBar = sgListBar;
    this.sgListPager = sgListPager;
    this.sgListTabs = sgListTabs;
  }

  @Nullable
  public ShopGuideListViewModel getShopGuideListViewModel() {
    return shopGuideListViewModel;
  }

  public abstract void setShopGuideListViewModel(
      @Nullable ShopGuideListViewModel shopGuideListViewModel);

  @NonNull
  public static ActivityShopGuideListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShopGuideListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShopGuideListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityShopGuideListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_guide_list, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityShopGuideListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivityShopGuideListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_guide_list, null, false, bindingComponent);
  }

  public static ActivityShopGuideListBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_shop_guide_list layout, otherwise the
    // lookup by layout id cannot produce this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShopGuideListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityShopGuideListBinding)bind(bindingComponent, view, R.layout.activity_shop_guide_list);
  }
}
