/*
 * Declares the binding for the job certification layout. It holds headerBar, certList, guideList
 * and submitButton, plus the JobCertificationViewModel variable named jobViewModel, and leaves
 * setJobViewModel to a subclass. The inflate and bind overloads without a component use
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those overloads
 * inflate or bind R.layout.activity_job_certification.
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
import com.dortemex.android.business.shop.shopguide.viewmodel.JobCertificationViewModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public abstract class ActivityJobCertificationBinding extends ViewDataBinding {
  @NonNull
  public final View headerBar;

  @NonNull
  public final RecyclerView certList;

  @NonNull
  public final RecyclerView guideList;

  @NonNull
  public final ButtonBgUi submitButton;

  /**
   * Holds the bound view model that getJobViewModel returns; nothing in this class assigns it.
   */
  @Bindable
  protected JobCertificationViewModel mJobViewModel;

  /**
   * The views are passed in already located and are stored unchanged. _localFieldCount goes to the
   * base class as its count of observable slots.
   */
  protected ActivityJobCertificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View headerBar, RecyclerView certList, RecyclerView guideList,
      ButtonBgUi submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBar = headerBar;
    this.certList = certList;
    this.guideList = guideList;
    this.submitButton = submitButton;
  }

  public abstract void setJobViewModel(@Nullable JobCertificationViewModel jobViewModel);

  @Nullable
  public JobCertificationViewModel getJobViewModel() {
    return mJobViewModel;
  }

  @NonNull
  public static ActivityJobCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityJobCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityJobCertificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityJobCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_job_certification, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityJobCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_job_certification, null, false, component);
  }

  @Deprecated
  public static ActivityJobCertificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from R.layout.activity_job_certification for the cast to this type to
    // hold.
    return (ActivityJobCertificationBinding)bind(component, view, R.layout.activity_job_certification);
  }
}
