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

import com.google.android.material.tabs.TabLayout;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationViewModel;

/**
 * Base for activity_shop_service_certification. It exposes the bar, the tab layout, the pager and
 * the view model variable.
 */
public abstract class ActivityServiceCertificationBinding extends ViewDataBinding {

  /**
   * The field is named viewModel, but its accessors are getServiceCertificationViewModel and
   * setServiceCertificationViewModel.
   */
  @Nullable @Bindable protected ServiceCertificationViewModel viewModel;
  @NonNull
  public final View serviceCertificationBar;

  @NonNull
  public final TabLayout serviceCertificationTablayout;

  @NonNull
  public final ViewPager serviceCertificationViewpager;

  /**
   * The subclass passes in views it has already looked up. The local field count tells the base
   * how many observables it may watch.
   */
  protected ActivityServiceCertificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View serviceCertificationBar, TabLayout serviceCertificationTablayout, ViewPager serviceCertificationViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serviceCertificationBar = serviceCertificationBar;
    this.serviceCertificationTablayout = serviceCertificationTablayout;
    this.serviceCertificationViewpager = serviceCertificationViewpager;
  }

  @NonNull
  public static ActivityServiceCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the caller's {@link androidx.databinding.DataBindingComponent}
   * implementation and is used for use case None.
   * 
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)
   */
  @Deprecated
  @NonNull
  public static ActivityServiceCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // params.
    return ViewDataBinding.<ActivityServiceCertificationBinding>inflateInternal(inflater, R.layout.activity_shop_service_certification, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityServiceCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the caller's {@link androidx.databinding.DataBindingComponent}
   * implementation and is used for use cases such as Fragments, ViewStubs, and Activities where
   * the data binding is inflated along with a root.
   * 
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityServiceCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the view has no parent layout params.
    return ViewDataBinding.<ActivityServiceCertificationBinding>inflateInternal(inflater, R.layout.activity_shop_service_certification, null, false, component);
  }

  public static ActivityServiceCertificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the caller's {@link androidx.databinding.DataBindingComponent}
   * implementation and is used for use case None.
   * 
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityServiceCertificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an activity_shop_service_certification layout for the cast to
    // hold.
    return (ActivityServiceCertificationBinding)bind(component, view, R.layout.activity_shop_service_certification);
  }

  @Nullable
  public ServiceCertificationViewModel getServiceCertificationViewModel() {
    return viewModel;
  }

  /**
   * The subclass decides whether setting the model touches the views.
   */
  public abstract void setServiceCertificationViewModel(
      @Nullable ServiceCertificationViewModel viewModel);
}
