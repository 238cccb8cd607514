/*
 * Declares the two views and the bindable view model of the layout_tire_order_attribute layout,
 * plus static methods that inflate that layout or bind an existing view, while a subclass
 * implements setOrderDetailViewModel. Each convenience overload passes the default
 * DataBindingComponent to a deprecated overload, which does the work through ViewDataBinding.
 */
package com.dortemex.android.business.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel;

public abstract class TireOrderAttributeBinding extends ViewDataBinding {



    @NonNull
    public final ImageView attributeImage;

    @NonNull
    public final RelativeLayout attributeContainer;



    @Bindable
    protected OrderUnCheckedDetailViewModel orderDetailViewModel;



    /**
     * Views are positional: the image comes first, then the container, and both are stored as
     * final fields.
     */
    protected TireOrderAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount

                                        , ImageView attributeImage, RelativeLayout attributeContainer

    ) {

        super(_bindingComponent, _root, _localFieldCount);

        this.attributeImage = attributeImage;

        this.attributeContainer = attributeContainer;

    }

    /**
     * Abstract, so the subclass decides how a new view model leads to a rebind.
     */
    public abstract void setOrderDetailViewModel(@Nullable OrderUnCheckedDetailViewModel orderDetailViewModel);


    @Nullable
    public OrderUnCheckedDetailViewModel getOrderDetailViewModel() {
        return orderDetailViewModel;
    }


    /**
     * With attachToParent false, parent only supplies layout parameters for the root.
     */
    @NonNull
    public static TireOrderAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent, so the root is returned unattached.
     */
    @NonNull
    public static TireOrderAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TireOrderAttributeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TireOrderAttributeBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_tire_order_attribute, parent,
                attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static TireOrderAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_tire_order_attribute, null, false,
                component);
    }

    /**
     * The cast assumes the view was inflated from layout_tire_order_attribute.
     */
    @Deprecated
    public static TireOrderAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        return (TireOrderAttributeBinding) bind(component, view, R.layout.layout_tire_order_attribute);
    }
}
