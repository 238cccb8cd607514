/*
 * Declares the typed handle for the item_certification_basic_certificate layout: three view fields
 * fixed at construction and a basic view model slot whose setter a subclass supplies. The static
 * inflate and bind overloads end in the ones that take a component. Those call
 * ViewDataBinding.inflateInternal or bind with the layout id and cast the result. The shorter
 * overloads pass DataBindingUtil.getDefaultComponent().
 */
package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;

/**
 * Subclasses must implement setBasic. getBasic only returns the stored field, which stays null
 * until a setter assigns it.
 */
public abstract class BasicCertificateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout certificateLayout;

  @NonNull
  public final ImageView certificateTip;

  @NonNull
  public final TextView certificateText;

  /**
   * Not final, so it can be replaced after construction, unlike the three view fields.
   */
  @Bindable
  protected ServiceCertificationDetailViewModel basic;

  /**
   * Views are passed by position in the order certificateLayout, certificateTip, certificateText.
   */
  protected BasicCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout certificateLayout, ImageView certificateTip, TextView certificateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.certificateLayout = certificateLayout;
    this.certificateTip = certificateTip;
    this.certificateText = certificateText;
  }

  public abstract void setBasic(@Nullable ServiceCertificationDetailViewModel basic);

  @Nullable
  public ServiceCertificationDetailViewModel getBasic() {
    return basic;
  }

  @NonNull
  public static BasicCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with no parent, so the inflated root is not attached to
    // any ViewGroup.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BasicCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BasicCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // One of the three methods that name the layout resource; the parent and attach flag are
    // passed through unchanged.
    return ViewDataBinding.<BasicCertificateBinding>inflateInternal(inflater, R.layout.item_certification_basic_certificate, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BasicCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BasicCertificateBinding>inflateInternal(inflater, R.layout.item_certification_basic_certificate, null, false, component);
  }

  public static BasicCertificateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BasicCertificateBinding bind(@NonNull View view, @Nullable Object component) {
    // The component comes first to match the base class's protected bind signature, and the
    // returned binding is cast to this type.
    return (BasicCertificateBinding)bind(component, view, R.layout.item_certification_basic_certificate);
  }
}
