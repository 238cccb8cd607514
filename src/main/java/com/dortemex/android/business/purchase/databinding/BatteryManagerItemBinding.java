/*
 * Declares the binding type for the item_battery_manager layout. It holds eleven view references,
 * among them a THButton, an icon, five text views, three plain divider views and a TagView, plus
 * one bindable Rows value. The constructor only stores the views it is given; the concrete
 * subclass takes them from the inflated layout and implements setBatteryManaberBean. Static
 * inflate and bind methods create an instance from the layout or attach one to an existing view.
 * The short overloads pass the default binding component to the long ones, which pass
 * R.layout.item_battery_manager to the base class.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.battery.model.BatteryManagerBean;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.widget.TagView;

public abstract class BatteryManagerItemBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final THButton actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final TagView tagView;
    @NonNull
    public final View footerDivider;

    /**
     * Returned by getBatteryManaberBean. It holds whatever the subclass's setter last stored.
     */
    @Bindable
    protected BatteryManagerBean.Rows batteryManagerBean;

    protected BatteryManagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, THButton actionButton, TextView titleText, ImageView iconView, TextView subtitleText
        , TextView priceText, TextView countText, TextView labelText, View bottomDivider
        , TagView tagView, View footerDivider) {
        // _localFieldCount is passed through to the base class, which uses it to size its tracking
        // of observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.countText = countText;
        this.labelText = labelText;
        this.bottomDivider = bottomDivider;
        this.tagView = tagView;
        this.footerDivider = footerDivider;
    }
    /**
     * Abstract, so the subclass decides whether setting a value also marks bindings dirty and
     * requests a rebind.
     */
    public abstract void setBatteryManaberBean(@Nullable BatteryManagerBean.Rows batteryManaberBean);
    @Nullable
    public BatteryManagerBean.Rows getBatteryManaberBean() {
        return batteryManagerBean;
    }

    @NonNull
    public static BatteryManagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BatteryManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * For a view already inflated from item_battery_manager; no new views are created.
     */
    public static BatteryManagerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BatteryManagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result of inflateInternal is cast to this type, so the layout id here must be the
        // one this binding belongs to.
        return (BatteryManagerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_battery_manager, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static BatteryManagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (BatteryManagerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_battery_manager, null, false, component);
    }
    @Deprecated
    public static BatteryManagerItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (BatteryManagerItemBinding)bind(component, view, R.layout.item_battery_manager);
    }
}
