/*
 * Declares the binding type for the wait-back confirm detail layout, with public references to its
 * RecyclerView and root view. It also holds the bound WaitBackConfirmDetailViewModel. Each static
 * inflate and bind method passes the layout id to ViewDataBinding, which builds the matching
 * subclass. Subclasses implement the setter and decide what a new view model changes on screen.
 */
package com.dortemex.android.business.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needback.viewmodel.WaitBackConfirmDetailViewModel;

public abstract class WaitBackConfirmDetailBinding extends ViewDataBinding {

  @NonNull public final RecyclerView mRecyclerView;

  @NonNull public final View mRootView;

  /**
   * Marked bindable so that a subclass's setter can announce changes to this view model.
   */
  @Bindable
  protected WaitBackConfirmDetailViewModel mBackOrderDetailVM;

  /**
   * Views are passed in already located, so this class only stores them.
   */
  protected WaitBackConfirmDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView mRecyclerView, View mRootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRecyclerView = mRecyclerView;
    this.mRootView = mRootView;
  }

  /**
   * Implementations are expected to store the value in mBackOrderDetailVM, which the getter
   * returns.
   */
  public abstract void setBackOrderDetailVM(@Nullable
                                            WaitBackConfirmDetailViewModel backOrderDetailVM);

  @Nullable
  public WaitBackConfirmDetailViewModel getBackOrderDetailVM() {
    return mBackOrderDetailVM;
  }

  @NonNull
  public static WaitBackConfirmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WaitBackConfirmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with an explicit binding component; the other overloads pass the default component.
   */
  @Deprecated
  @NonNull
  public static WaitBackConfirmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_wait_back_confirm_detail, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static WaitBackConfirmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Never attaches the result to a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_wait_back_confirm_detail, null, false, bindingComponent);
  }
  public static WaitBackConfirmDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WaitBackConfirmDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from activity_order_wait_back_confirm_detail.
    return (WaitBackConfirmDetailBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_order_wait_back_confirm_detail);
  }
}
