/*
 * Declares the binding for the certification upload-image layout. It holds references to
 * saveButton, uploadBar and imageList and to the UploadImageViewModel variable, while a subclass
 * supplies setUploadImage and the view updates. The static inflate and bind overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the overloads that take one. Those
 * overloads inflate R.layout.activity_certification_upload_imag through
 * ViewDataBinding.inflateInternal, or bind an existing view to that layout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.UploadImageViewModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public abstract class ActivityCertificationUploadImageBinding extends ViewDataBinding {
  @NonNull
  public final ButtonBgUi saveButton;

  @NonNull
  public final View uploadBar;

  @NonNull
  public final RecyclerView imageList;

  /**
   * Current view model. getUploadImage reads it, and the subclass's setUploadImage writes it and
   * schedules the rebind.
   */
  @Bindable
  protected UploadImageViewModel mUploadImage;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for this binding. The
   * view arguments are stored unchanged.
   */
  protected ActivityCertificationUploadImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ButtonBgUi saveButton, View uploadBar, RecyclerView imageList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.uploadBar = uploadBar;
    this.imageList = imageList;
  }

  public abstract void setUploadImage(@Nullable UploadImageViewModel uploadImage);

  @Nullable
  public UploadImageViewModel getUploadImage() {
    return mUploadImage;
  }

  @NonNull
  public static ActivityCertificationUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static ActivityCertificationUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCertificationUploadImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCertificationUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_certification_upload_imag, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCertificationUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_certification_upload_imag, null, false, component);
  }

  @Deprecated
  public static ActivityCertificationUploadImageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view passed in should come from
    // R.layout.activity_certification_upload_imag.
    return (ActivityCertificationUploadImageBinding)bind(component, view, R.layout.activity_certification_upload_imag);
  }
}
