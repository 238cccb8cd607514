/*
 * Abstract binding for the certification screen layout: it holds typed references to that layout's
 * views and to the bound CertificationViewModel, and offers static inflate and bind entry points.
 * The inflate overloads that take no component fill in DataBindingUtil's default component, and
 * all of them end in inflateInternal with the one layout resource. bind does the same for a view
 * that is already inflated. The concrete subclass supplies setCertificationViewModel and the
 * rebinding logic.
 */
package com.dortemex.android.business.certification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.certification.R;
import com.dortemex.android.business.certification.viewmodel.CertificationViewModel;

public abstract class CertificationActivityBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvCheckIcon;

  @NonNull
  public final ImageView imvCircleOne;

  @NonNull
  public final ImageView imvCircleTwo;

  @NonNull
  public final ImageView imvIdCard;

  @NonNull
  public final TextView tvBackText;

  @NonNull
  public final TextView tvDeal;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitleFace;

  @NonNull
  public final TextView tvTitleInfo;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineOne;

  /**
   * Last view model handed to setCertificationViewModel; it stays null until one is set and is
   * read back through getCertificationViewModel.
   */
  @Bindable
  protected CertificationViewModel certificationViewModel;

  /**
   * The views arrive already found in the inflated hierarchy; imvBack comes before
   * agreementCheckBox here, unlike the field order, so callers must pass them in this parameter
   * order.
   */
  protected CertificationActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imvBack, CheckBox agreementCheckBox, ImageView imvCheckIcon,
      ImageView imvCircleOne, ImageView imvCircleTwo, ImageView imvIdCard, TextView tvBackText,
      TextView tvDeal, TextView tvPrivate, TextView tvSubmit, TextView tvTitleFace,
      TextView tvTitleInfo, View viewLine, View viewLineOne) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvBack = imvBack;
    this.agreementCheckBox = agreementCheckBox;
    this.imvCheckIcon = imvCheckIcon;
    this.imvCircleOne = imvCircleOne;
    this.imvCircleTwo = imvCircleTwo;
    this.imvIdCard = imvIdCard;
    this.tvBackText = tvBackText;
    this.tvDeal = tvDeal;
    this.tvPrivate = tvPrivate;
    this.tvSubmit = tvSubmit;
    this.tvTitleFace = tvTitleFace;
    this.tvTitleInfo = tvTitleInfo;
    this.viewLine = viewLine;
    this.viewLineOne = viewLineOne;
  }

  /**
   * The implementation stores the model and schedules a rebind so the views pick up its data.
   */
  public abstract void setCertificationViewModel(@Nullable CertificationViewModel certificationViewModel);

  @Nullable
  public CertificationViewModel getCertificationViewModel() {
    return certificationViewModel;
  }

  @NonNull
  public static CertificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CertificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CertificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // With attachToParent true the inflated root is added to parent at once; with false, parent
    // only supplies layout params.
    return ViewDataBinding.<CertificationActivityBinding>inflateInternal(inflater, R.layout.business_certification_activity, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static CertificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<CertificationActivityBinding>inflateInternal(inflater, R.layout.business_certification_activity, null, false, bindingComponent);
  }

  public static CertificationActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CertificationActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view that is already inflated; the cast assumes the view came from
    // business_certification_activity.
    return (CertificationActivityBinding)bind(bindingComponent, view, R.layout.business_certification_activity);
  }
}
