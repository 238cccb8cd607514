/*
 * Declares the binding type for the activity_battery_search layout. It exposes one RecyclerView
 * and holds a bindable BatteryManagerViewModel. The static inflate and bind overloads either
 * inflate activity_battery_search or wrap an existing view. The short forms pass the default
 * binding component to the deprecated long forms, which call the base class.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel;

public abstract class BatterySearchActivityBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Returned by getSearchViewModel. It is written only by the subclass's setSearchViewModel.
     */
    @Bindable
    protected BatteryManagerViewModel searchViewModel;

    protected BatterySearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    /**
     * The concrete subclass stores the model here without requesting a rebind.
     */
    public abstract void setSearchViewModel(@Nullable BatteryManagerViewModel searchViewModel);
    @Nullable
    public BatteryManagerViewModel getSearchViewModel() {
        return searchViewModel;
    }

    @NonNull
    public static BatterySearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BatterySearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Attaches a binding to a view already inflated from activity_battery_search.
     */
    public static BatterySearchActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BatterySearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BatterySearchActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_battery_search, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static BatterySearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (BatterySearchActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_battery_search, null, false, component);
    }
    @Deprecated
    public static BatterySearchActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (BatterySearchActivityBinding)bind(component, view, R.layout.activity_battery_search);
    }
}
