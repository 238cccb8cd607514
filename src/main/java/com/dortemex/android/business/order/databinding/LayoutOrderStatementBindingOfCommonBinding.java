/*
 * Exposes typed references to the root ConstraintLayout, a LinearLayout container and ten text
 * views of the layout_order_statement_binding_of_common layout, plus the
 * OrderUnCheckedDetailViewModel bound to it. Callers get an instance through inflate, which builds
 * a new view tree from the layout resource, or through bind, which wraps a view already inflated
 * from it. The overloads without a component argument pass DataBindingUtil's default component to
 * the deprecated overloads that take one. The subclass that implements setOrderDetailViewModel
 * decides which views read the model.
 */
package com.dortemex.android.business.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel;

public abstract class LayoutOrderStatementBindingOfCommonBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @Bindable
  protected OrderUnCheckedDetailViewModel orderDetailViewModel;

  /**
   * The subclass passes in the views from its mapped binding slots. The fields are final, so the
   * references cannot be swapped after construction.
   */
  protected LayoutOrderStatementBindingOfCommonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, LinearLayout containerLayout,
      TextView textView1, TextView textView2, TextView textView3, TextView textView4,
      TextView textView5, TextView textView6, TextView textView7, TextView textView8,
      TextView textView9, TextView textView10) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
  }

  public abstract void setOrderDetailViewModel(
      @Nullable OrderUnCheckedDetailViewModel orderDetailViewModel);

  @Nullable
  public OrderUnCheckedDetailViewModel getOrderDetailViewModel() {
    return orderDetailViewModel;
  }

  @NonNull
  public static LayoutOrderStatementBindingOfCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOrderStatementBindingOfCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderStatementBindingOfCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutOrderStatementBindingOfCommonBinding>inflateInternal(inflater, R.layout.layout_order_statement_binding_of_common, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutOrderStatementBindingOfCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated without parent layout params and left detached.
    return ViewDataBinding.<LayoutOrderStatementBindingOfCommonBinding>inflateInternal(inflater, R.layout.layout_order_statement_binding_of_common, null, false, component);
  }

  public static LayoutOrderStatementBindingOfCommonBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOrderStatementBindingOfCommonBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutOrderStatementBindingOfCommonBinding)bind(component, view, R.layout.layout_order_statement_binding_of_common);
  }
}
