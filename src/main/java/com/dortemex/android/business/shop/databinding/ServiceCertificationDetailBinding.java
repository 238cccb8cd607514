/*
 * Declares the typed handle for the service certification detail screen. The constructor stores
 * twenty final fields, views and nested bindings, and one bindable detailViewModel slot is read
 * through getDetailViewModel and written by an abstract setter left to subclasses. The static
 * inflate and bind overloads resolve activity_shop_service_certification_detail. The ones without
 * a component argument pass DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads that do the work.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * Base binding for the activity_shop_service_certification_detail layout. Every field is final and
 * set once in the constructor. The six fields typed as bindings (basicInfo, basic, tools,
 * medal, recommend, scale) are nested bindings of included layouts, not views.
 */
public abstract class ServiceCertificationDetailBinding extends ViewDataBinding {
  @NonNull
  public final ItemCertificationBasicInfoBinding basicInfo;

  @NonNull
  public final BasicCertificateBinding basic;

  @NonNull
  public final ButtonBgUi btnSubmit;

  /**
   * Typed as a plain View, so a caller that needs a concrete widget type must cast it.
   */
  @NonNull
  public final View titleLayout;

  @NonNull
  public final LinearLayout submitLayout;

  @NonNull
  public final LinearLayout rejectLayout;

  @NonNull
  public final TextView rejectText;

  @NonNull
  public final ItemCertificationConditionBinding tools;

  /**
   * Holds a ClearEditText from the project's widget library; this class only keeps the reference.
   */
  @NonNull
  public final ClearEditText descriptionEdit;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout positionContainer;

  @NonNull
  public final ItemCertificationMedalBinding medal;

  @NonNull
  public final ItemCertificationRecommendBinding recommend;

  @NonNull
  public final RelativeLayout premiumLayout;

  @NonNull
  public final TextView premiumTechName;

  @NonNull
  public final TextView premiumTechNum;

  @NonNull
  public final TextView premiumTitle;

  @NonNull
  public final CertificationScaleBinding scale;

  @NonNull
  public final NestedScrollView serviceDetailScroll;

  /**
   * Not final: a subclass setter replaces it, so getDetailViewModel returns null until a model is
   * set.
   */
  @Bindable
  protected ServiceCertificationDetailViewModel detailViewModel;

  /**
   * Arguments are positional. A subclass must pass each view or nested binding in exactly this
   * order, because several share a type (four LinearLayouts, five TextViews) and a swapped pair
   * would still compile.
   */
  protected ServiceCertificationDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemCertificationBasicInfoBinding basicInfo,
      BasicCertificateBinding basic, ButtonBgUi btnSubmit, View titleLayout,
      LinearLayout submitLayout, LinearLayout rejectLayout, TextView rejectText,
      ItemCertificationConditionBinding tools, ClearEditText descriptionEdit,
      LinearLayout descriptionLayout, TextView descriptionText, LinearLayout positionContainer,
      ItemCertificationMedalBinding medal, ItemCertificationRecommendBinding recommend,
      RelativeLayout premiumLayout, TextView premiumTechName, TextView premiumTechNum,
      TextView premiumTitle, CertificationScaleBinding scale, NestedScrollView serviceDetailScroll) {
    // _localFieldCount sizes the base class's table of observed fields; the detail implementation
    // passes 6, one per nested binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.basicInfo = basicInfo;
    this.basic = basic;
    this.btnSubmit = btnSubmit;
    this.titleLayout = titleLayout;
    this.submitLayout = submitLayout;
    this.rejectLayout = rejectLayout;
    this.rejectText = rejectText;
    this.tools = tools;
    this.descriptionEdit = descriptionEdit;
    this.descriptionLayout = descriptionLayout;
    this.descriptionText = descriptionText;
    this.positionContainer = positionContainer;
    this.medal = medal;
    this.recommend = recommend;
    this.premiumLayout = premiumLayout;
    this.premiumTechName = premiumTechName;
    this.premiumTechNum = premiumTechNum;
    this.premiumTitle = premiumTitle;
    this.scale = scale;
    this.serviceDetailScroll = serviceDetailScroll;
  }

  public abstract void setDetailViewModel(@Nullable ServiceCertificationDetailViewModel detailViewModel);

  @Nullable
  public ServiceCertificationDetailViewModel getDetailViewModel() {
    return detailViewModel;
  }

  @NonNull
  public static ServiceCertificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached; the default component is passed through.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ServiceCertificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServiceCertificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // One of the three methods that name the layout resource, together with the other deprecated
    // inflate and the deprecated bind below.
    return ViewDataBinding.<ServiceCertificationDetailBinding>inflateInternal(inflater, R.layout.activity_shop_service_certification_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ServiceCertificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ServiceCertificationDetailBinding>inflateInternal(inflater, R.layout.activity_shop_service_certification_detail, null, false, component);
  }

  public static ServiceCertificationDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServiceCertificationDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The component comes first to match the base class's protected bind, and the result is cast
    // to this type.
    return (ServiceCertificationDetailBinding)bind(component, view, R.layout.activity_shop_service_certification_detail);
  }
}
