/*
 * Declares the binding for the full-car parts product dialog layout: four public view references
 * and one bindable MaintenanceCategory variable. The factories inflate or bind
 * business_adaptaion_item_full_car_parts_profile_product_dialog and cast the result to this type,
 * while the concrete subtype implements setFullCarPartsCategory and refreshes the views from the
 * category.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.maintenance.MaintenanceCategory;
import com.dortemex.android.business.adaptation.R;

public abstract class FullCarPartsProfileProductDialogBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout productsLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView categoryNameView;
    @NonNull
    public final TextView saveButton;
    /**
     * Read by getFullCarPartsCategory and written by the subtype's setter; null until a category
     * has been set.
     */
    @Bindable
    protected MaintenanceCategory fullCarPartsCategory;

    /**
     * Views must be passed in the declared order; each is stored once in its final field.
     */
    protected FullCarPartsProfileProductDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout productsLayout
        , RecyclerView recyclerView
        , TextView categoryNameView
        , TextView saveButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productsLayout = productsLayout;
        this.recyclerView = recyclerView;
        this.categoryNameView = categoryNameView;
        this.saveButton = saveButton;
    }
    /**
     * Null is accepted; the implementing type decides what the views show for a null category.
     */
    public abstract void setFullCarPartsCategory(@Nullable MaintenanceCategory fullCarPartsCategory);
    @Nullable
    public MaintenanceCategory getFullCarPartsCategory() {
        return fullCarPartsCategory;
    }

    /**
     * Uses DataBindingUtil's default component; with attachToRoot true the new root is added to
     * root.
     */
    @NonNull
    public static FullCarPartsProfileProductDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FullCarPartsProfileProductDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    /**
     * view must be the root of an inflated dialog layout of the id used below.
     */
    public static FullCarPartsProfileProductDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated forms take an explicit component; each passes the same fixed layout id, which is
     * why the cast to this type holds.
     */
    @Deprecated
    @NonNull
    public static FullCarPartsProfileProductDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FullCarPartsProfileProductDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.business_adaptaion_item_full_car_parts_profile_product_dialog, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FullCarPartsProfileProductDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FullCarPartsProfileProductDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.business_adaptaion_item_full_car_parts_profile_product_dialog, null, false, bindingComponent);
    }

    @Deprecated
    public static FullCarPartsProfileProductDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FullCarPartsProfileProductDialogBinding)bind(bindingComponent, view, R.layout.business_adaptaion_item_full_car_parts_profile_product_dialog);
    }
}
