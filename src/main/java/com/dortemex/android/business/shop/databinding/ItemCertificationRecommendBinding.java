/*
 * Links the item_certification_recommend layout to a ServiceCertificationDetailViewModel held in
 * mBasic, with setBasic left abstract for the implementing subclass. The inflate and bind
 * overloads without a component supply DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or the base bind with
 * R.layout.item_certification_recommend.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;

/**
 * Binding for item_certification_recommend. It exposes recommendLayout and recommendList and holds
 * the ServiceCertificationDetailViewModel variable named basic.
 */
public abstract class ItemCertificationRecommendBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final RecyclerView recommendList;

  /**
   * Returned by getBasic; this class never writes it.
   */
  @Bindable
  protected ServiceCertificationDetailViewModel mBasic;

  /**
   * recommendLayout and recommendList are supplied by the subclass from the located views and
   * stored as final fields.
   */
  protected ItemCertificationRecommendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout recommendLayout, RecyclerView recommendList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recommendLayout = recommendLayout;
    this.recommendList = recommendList;
  }

  public abstract void setBasic(@Nullable ServiceCertificationDetailViewModel basic);

  @Nullable
  public ServiceCertificationDetailViewModel getBasic() {
    return mBasic;
  }

  @NonNull
  public static ItemCertificationRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to root; root also supplies the
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCertificationRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCertificationRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCertificationRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_certification_recommend, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemCertificationRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_certification_recommend, null, false, component);
  }

  @Deprecated
  public static ItemCertificationRecommendBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from item_certification_recommend.
    return (ItemCertificationRecommendBinding)bind(component, view, R.layout.item_certification_recommend);
  }
}
