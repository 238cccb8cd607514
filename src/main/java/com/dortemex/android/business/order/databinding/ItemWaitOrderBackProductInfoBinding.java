/*
 * Holds the WaitBackOrderProductModel bound into the item_wait_order_back_product_info layout and
 * offers static inflate and bind entry points for it. The overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one. Those overloads give the
 * layout resource to the library to build the concrete binding. No view references are exposed
 * here. The subclass keeps its views private and implements setProductInfo to store the model and
 * schedule a rebind.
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

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needback.model.WaitBackOrderProductModel;

public abstract class ItemWaitOrderBackProductInfoBinding extends ViewDataBinding {
  @Bindable
  protected WaitBackOrderProductModel productInfo;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the subclass passes
   * 0.
   */
  protected ItemWaitOrderBackProductInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setProductInfo(@Nullable WaitBackOrderProductModel productInfo);

  @Nullable
  public WaitBackOrderProductModel getProductInfo() {
    return productInfo;
  }

  @NonNull
  public static ItemWaitOrderBackProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemWaitOrderBackProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWaitOrderBackProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<ItemWaitOrderBackProductInfoBinding>inflateInternal(inflater, R.layout.item_wait_order_back_product_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemWaitOrderBackProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWaitOrderBackProductInfoBinding>inflateInternal(inflater, R.layout.item_wait_order_back_product_info, null, false, component);
  }

  public static ItemWaitOrderBackProductInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWaitOrderBackProductInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemWaitOrderBackProductInfoBinding)bind(component, view, R.layout.item_wait_order_back_product_info);
  }
}
