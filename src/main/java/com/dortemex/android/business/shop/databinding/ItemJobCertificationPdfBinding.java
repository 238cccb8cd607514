/*
 * Declares the binding for a single job certification PDF item: one TextView, promptText, and one
 * bindable JobCertificationBean.PromptInfoList held in pdfBean. Instances come either from
 * inflating R.layout.item_job_certifitcation_pdf or from binding an existing root of that layout.
 * Every overload passes that layout id to ViewDataBinding. A subclass implements setPdfBean.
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
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean;

public abstract class ItemJobCertificationPdfBinding extends ViewDataBinding {
  @NonNull
  public final TextView promptText;

  /**
   * Read back through getPdfBean; the setter is left to the subclass.
   */
  @Bindable
  protected JobCertificationBean.PromptInfoList pdfBean;

  /**
   * promptText is the only view, and the subclass passes the layout root itself here.
   */
  protected ItemJobCertificationPdfBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView promptText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promptText = promptText;
  }

  @Nullable
  public JobCertificationBean.PromptInfoList getPdfBean() {
    return pdfBean;
  }

  public abstract void setPdfBean(@Nullable JobCertificationBean.PromptInfoList pdfBean);

  @NonNull
  public static ItemJobCertificationPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component together with the given parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemJobCertificationPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item with no parent, so the caller must attach it later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemJobCertificationPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemJobCertificationPdfBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_job_certifitcation_pdf, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemJobCertificationPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemJobCertificationPdfBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_job_certifitcation_pdf, null, false, bindingComponent);
  }

  public static ItemJobCertificationPdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemJobCertificationPdfBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Expects view to be the root of an inflated item_job_certifitcation_pdf layout.
    return (ItemJobCertificationPdfBinding)bind(bindingComponent, view, R.layout.item_job_certifitcation_pdf);
  }
}
