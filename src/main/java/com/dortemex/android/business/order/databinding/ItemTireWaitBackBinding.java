/*
 * Holds typed references to the three text views of the item_tire_wait_back layout and the
 * WaitBackConfirmDetailViewModel they show, and offers static inflate and bind entry points. The
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads that take one. Those overloads give the layout resource to the library,
 * which builds the concrete binding. A subclass implements setData to store the model and schedule
 * a rebind.
 */
package com.dortemex.android.business.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needback.viewmodel.WaitBackConfirmDetailViewModel;

public abstract class ItemTireWaitBackBinding extends ViewDataBinding {
  @NonNull
  public final TextView createTimeView;

  @NonNull
  public final TextView orderNoView;

  @NonNull
  public final TextView cnStatusView;

  @Bindable
  protected WaitBackConfirmDetailViewModel data;

  protected ItemTireWaitBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView createTimeView, TextView orderNoView, TextView cnStatusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createTimeView = createTimeView;
    this.orderNoView = orderNoView;
    this.cnStatusView = cnStatusView;
  }

  public abstract void setData(@Nullable WaitBackConfirmDetailViewModel data);

  @Nullable
  public WaitBackConfirmDetailViewModel getData() {
    return data;
  }

  @NonNull
  public static ItemTireWaitBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTireWaitBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params and the inflated view is not added
   * to it.
   */
  @NonNull
  @Deprecated
  public static ItemTireWaitBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTireWaitBackBinding>inflateInternal(inflater, R.layout.item_tire_wait_back, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemTireWaitBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated without parent layout params and left detached.
    return ViewDataBinding.<ItemTireWaitBackBinding>inflateInternal(inflater, R.layout.item_tire_wait_back, null, false, component);
  }

  public static ItemTireWaitBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTireWaitBackBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTireWaitBackBinding)bind(component, view, R.layout.item_tire_wait_back);
  }
}
