/*
 * Ties the item_certification_medal layout to a ServiceCertificationDetailViewModel. The views and
 * the variable live here, and a subclass implements setBasic. Callers create the binding with
 * inflate, either with a parent and attach flag or with neither, or with bind on an existing view.
 * Those overloads fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones that take an explicit component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;

/**
 * Binding for item_certification_medal. It exposes titleText and medalList and holds the
 * ServiceCertificationDetailViewModel variable named basic.
 */
public abstract class ItemCertificationMedalBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView medalList;

  @NonNull
  public final TextView titleText;

  /**
   * Exposed through getBasic. It is protected so that the implementing subclass can assign it in
   * setBasic.
   */
  @Bindable
  protected ServiceCertificationDetailViewModel mBasic;

  /**
   * medalList and titleText arrive already located in the inflated hierarchy and are kept as final
   * references.
   */
  protected ItemCertificationMedalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView medalList, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.medalList = medalList;
    this.titleText = titleText;
  }

  public abstract void setBasic(@Nullable ServiceCertificationDetailViewModel basic);

  @Nullable
  public ServiceCertificationDetailViewModel getBasic() {
    return mBasic;
  }

  @NonNull
  public static ItemCertificationMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCertificationMedalBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCertificationMedalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCertificationMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_certification_medal, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemCertificationMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_certification_medal, null, false, component);
  }

  @Deprecated
  public static ItemCertificationMedalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding the base class produces for item_certification_medal; a view from another
    // layout would not yield this type.
    return (ItemCertificationMedalBinding)bind(component, view, R.layout.item_certification_medal);
  }
}
