package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.error.ErrorFragmentModel;
import com.baijiayun.liveuibase.error.ErrorPadFragment;

/**
 * Declares the typed view fields and two bindable variables, an ErrorPadFragment and an
 * ErrorFragmentModel, for the fragment_pad_error data-binding layout. Because the class is
 * abstract, both setters are left to a concrete subclass, while the getters simply return the
 * protected fields. Every inflate and bind entry point goes through ViewDataBinding, using the
 * default binding component unless a component is passed to the deprecated overloads. Each call
 * returns the binding that the data-binding library creates for this layout id.
 */
public abstract class FragmentPadErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView liveBaseDialogMainDisplay;

  @NonNull
  public final RelativeLayout liveBaseDialogMainDisplayContainer;

  @NonNull
  public final TextView liveBaseDialogNegative;

  @NonNull
  public final TextView liveBaseDialogPositiveRed;

  @NonNull
  public final TextView liveBaseDialogTech;

  @NonNull
  public final RelativeLayout liveCommonDialogRootContainer;

  @Bindable
  protected ErrorPadFragment mErrorFragment;

  @Bindable
  protected ErrorFragmentModel mErrorModel;

  /**
   * Protected, so the concrete subclass supplies the root and the child views it has already
   * found; _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding.
   */
  protected FragmentPadErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView liveBaseDialogMainDisplay, RelativeLayout liveBaseDialogMainDisplayContainer,
      TextView liveBaseDialogNegative, TextView liveBaseDialogPositiveRed,
      TextView liveBaseDialogTech, RelativeLayout liveCommonDialogRootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveBaseDialogMainDisplay = liveBaseDialogMainDisplay;
    this.liveBaseDialogMainDisplayContainer = liveBaseDialogMainDisplayContainer;
    this.liveBaseDialogNegative = liveBaseDialogNegative;
    this.liveBaseDialogPositiveRed = liveBaseDialogPositiveRed;
    this.liveBaseDialogTech = liveBaseDialogTech;
    this.liveCommonDialogRootContainer = liveCommonDialogRootContainer;
  }

  /**
   * Abstract, so how the value is stored and pushed into the views is decided by the concrete
   * subclass.
   */
  public abstract void setErrorFragment(@Nullable ErrorPadFragment errorFragment);

  @Nullable
  public ErrorPadFragment getErrorFragment() {
    return mErrorFragment;
  }

  public abstract void setErrorModel(@Nullable ErrorFragmentModel errorModel);

  @Nullable
  public ErrorFragmentModel getErrorModel() {
    return mErrorModel;
  }

  @NonNull
  public static FragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component and no parent, so the root is not attached to
    // anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout through the data-binding library and applies
    // attachToParent itself, unlike the view-binding classes, which add the root by hand.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pad_error, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FragmentPadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pad_error, null, false, component);
  }

  public static FragmentPadErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPadErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to come from fragment_pad_error, because the library picks the
    // binding by the layout id given here.
    return (FragmentPadErrorBinding)ViewDataBinding.bind(component, view, R.layout.fragment_pad_error);
  }
}
