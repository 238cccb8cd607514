/*
 * Declares the binding type for the item_battery_detail_botton layout. It exposes the layout's
 * round action button as a final field and holds one bindable ButtonList value. Static inflate and
 * bind methods create an instance or attach one to an existing view. The short overloads pass the
 * default binding component to the longer ones, which call the base class's inflateInternal or
 * bind with this layout id. The concrete subclass implements setButtonBean and copies the value's
 * description into the button.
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

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.battery.model.BatteryInfoBean;

public abstract class BatteryDetailButtonBinding extends ViewDataBinding {
    @NonNull
    public final QMUIRoundButton actionButton;

    /**
     * Read by the subclass's binding pass. Set it through setButtonBean, not directly, so that a
     * rebind is requested.
     */
    @Bindable
    protected BatteryInfoBean.ButtonList buttonBean;

    protected BatteryDetailButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , QMUIRoundButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }
    /**
     * In the subclass, this stores the value, marks it dirty and requests a rebind.
     */
    public abstract void setButtonBean(@Nullable BatteryInfoBean.ButtonList buttonBean);
    @Nullable
    public BatteryInfoBean.ButtonList getButtonBean() {
        return buttonBean;
    }

    /**
     * With attachToRoot true the inflated view is added to root. With false, root only supplies
     * layout parameters and the view has no parent yet.
     */
    @NonNull
    public static BatteryDetailButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BatteryDetailButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static BatteryDetailButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BatteryDetailButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BatteryDetailButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_battery_detail_botton, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static BatteryDetailButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (BatteryDetailButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_battery_detail_botton, null, false, component);
    }
    @Deprecated
    public static BatteryDetailButtonBinding bind(@NonNull View view, @Nullable Object component) {
        return (BatteryDetailButtonBinding)bind(component, view, R.layout.item_battery_detail_botton);
    }
}
