/*
 * Holds typed references to the views of a maintenance category row (an empty-state layout, a
 * RecyclerView, the name text and an action button) and the MaintenanceCategory bound to them.
 * Every inflate and bind factory ends in ViewDataBinding with layout
 * item_full_car_parts_category_with_product. The overloads without a component argument pass
 * DataBindingUtil's default component. A concrete subclass supplies the setter that stores the
 * category and schedules the rebind.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.maintenance.MaintenanceCategory;

import com.dortemex.android.business.adaptation.R;

public abstract class ItemFullCarPartsCategoryBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout noProductLayout;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull
  public final android.widget.TextView categoryNameView;
  @NonNull
  public final android.widget.TextView actionButton;
  @Bindable
  protected MaintenanceCategory mFullCarPartsCategory;

  protected ItemFullCarPartsCategoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.widget.LinearLayout noProductLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView categoryNameView,
      android.widget.TextView actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noProductLayout = noProductLayout;
    this.recyclerView = recyclerView;
    this.categoryNameView = categoryNameView;
    this.actionButton = actionButton;
  }

  /**
   * In the implementation shown, null is accepted and stored, and the row then binds to its empty
   * defaults.
   */
  public abstract void setFullCarPartsCategory(
      @Nullable MaintenanceCategory fullCarPartsCategory);

  @Nullable
  public MaintenanceCategory getFullCarPartsCategory() {
    return mFullCarPartsCategory;
  }

  @NonNull
  public static ItemFullCarPartsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component that DataBindingUtil currently holds, which may be null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFullCarPartsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ItemFullCarPartsCategoryBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFullCarPartsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: with a parent and false, the parent only supplies
    // layout params and the caller adds the view.
    return androidx.databinding.ViewDataBinding.<ItemFullCarPartsCategoryBinding>inflateInternal(inflater, R.layout.item_full_car_parts_category_with_product, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFullCarPartsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params declared on the layout's root are not applied until the
    // caller adds it to a container.
    return androidx.databinding.ViewDataBinding.<ItemFullCarPartsCategoryBinding>inflateInternal(inflater, R.layout.item_full_car_parts_category_with_product, null, false, component);
  }

  @Deprecated
  public static ItemFullCarPartsCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view tree; the cast assumes that tree was inflated from this same
    // layout.
    return (ItemFullCarPartsCategoryBinding)bind(component, view, R.layout.item_full_car_parts_category_with_product);
  }
}
