package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;

/**
 * Binding for item_certification_condition, the block that lists the certification tools. It
 * exposes toolList and holds the ServiceCertificationDetailViewModel variable named basic.
 */
public abstract class ItemCertificationConditionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView toolList;

  @Bindable
  protected ServiceCertificationDetailViewModel mBasic;

  protected ItemCertificationConditionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView toolList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolList = toolList;
  }

  public abstract void setBasic(@Nullable ServiceCertificationDetailViewModel basic);

  @Nullable
  public ServiceCertificationDetailViewModel getBasic() {
    return mBasic;
  }

  @NonNull
  public static ItemCertificationConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCertificationConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCertificationConditionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCertificationConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCertificationConditionBinding>inflateInternal(inflater, R.layout.item_certification_condition, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemCertificationConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCertificationConditionBinding>inflateInternal(inflater, R.layout.item_certification_condition, null, false, component);
  }

  @Deprecated
  public static ItemCertificationConditionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCertificationConditionBinding)bind(component, view, R.layout.item_certification_condition);
  }
}
