package com.dortemex.android.business.shop.databinding;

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
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;

/**
 * Binding for item_certification_basic_info. It exposes the basic info list, its title and the
 * audit stamp image, and holds the ServiceCertificationDetailViewModel variable named basic.
 */
public abstract class ItemCertificationBasicInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView basic;

  @NonNull
  public final ImageView rejectBackgroundView;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected ServiceCertificationDetailViewModel mBasic;

  protected ItemCertificationBasicInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView basic, ImageView rejectBackgroundView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basic = basic;
    this.rejectBackgroundView = rejectBackgroundView;
    this.titleText = titleText;
  }

  public abstract void setBasic(@Nullable ServiceCertificationDetailViewModel basic);

  @Nullable
  public ServiceCertificationDetailViewModel getBasic() {
    return mBasic;
  }

  @NonNull
  public static ItemCertificationBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCertificationBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCertificationBasicInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCertificationBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCertificationBasicInfoBinding>inflateInternal(inflater, R.layout.item_certification_basic_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCertificationBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCertificationBasicInfoBinding>inflateInternal(inflater, R.layout.item_certification_basic_info, null, false, component);
  }

  @Deprecated
  public static ItemCertificationBasicInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCertificationBasicInfoBinding)bind(component, view, R.layout.item_certification_basic_info);
  }
}
