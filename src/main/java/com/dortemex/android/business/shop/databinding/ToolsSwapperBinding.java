/*
 * Declares the typed handle for the item_certificate_tools_swapper layout: a detail TextView, a
 * line View and a RecyclerView, stored once by the constructor, plus a bindable toolsModel slot.
 * That slot is read through getToolsModel and written by an abstract setter. The static inflate
 * and bind overloads resolve that layout id. The ones without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.model.ServiceDetailV2;

public abstract class ToolsSwapperBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailText;

  @NonNull
  public final View lineView;

  @NonNull
  public final RecyclerView toolsRecycler;

  @Bindable
  protected ServiceDetailV2.ToolInfosResp toolsModel;

  /**
   * Views are positional, in the order detailText, lineView, toolsRecycler. Because lineView is a
   * plain View, a subclass that swapped it with either widget would still compile.
   */
  protected ToolsSwapperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailText, View lineView, RecyclerView toolsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailText = detailText;
    this.lineView = lineView;
    this.toolsRecycler = toolsRecycler;
  }

  public abstract void setToolsModel(@Nullable ServiceDetailV2.ToolInfosResp toolsModel);

  /**
   * Returns whatever the last setter stored, or null before any call.
   */
  @Nullable
  public ServiceDetailV2.ToolInfosResp getToolsModel() {
    return toolsModel;
  }

  @NonNull
  public static ToolsSwapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolsSwapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolsSwapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // One of the three methods that name the layout resource; the parent and attach flag are
    // passed through as given.
    return ViewDataBinding.<ToolsSwapperBinding>inflateInternal(inflater, R.layout.item_certificate_tools_swapper, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ToolsSwapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolsSwapperBinding>inflateInternal(inflater, R.layout.item_certificate_tools_swapper, null, false, component);
  }

  public static ToolsSwapperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolsSwapperBinding bind(@NonNull View view, @Nullable Object component) {
    // The component comes first to match the base class's protected bind, and the result is cast
    // to this type.
    return (ToolsSwapperBinding)bind(component, view, R.layout.item_certificate_tools_swapper);
  }
}
