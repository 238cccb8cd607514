/*
 * Holds the views of the activity_order_unchecked_detail layout: buttons, images, containers,
 * labels, dividers, two view stubs and an included title binding, plus a bindable view model. Each
 * view reference is final and set once in the constructor. Every static inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. Overloads
 * without a component pass DataBindingUtil's default component. The object returned is a concrete
 * subclass, which supplies setOrderDetailViewModel.
 */
package com.dortemex.android.business.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel;

public abstract class ActivityOrderUncheckedDetailBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    /**
     * The included layout has its own binding, so its views are reached through this object rather
     * than as fields here.
     */
    @NonNull
    public final TireOrderAttributeBinding includedTitleBinding;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final LinearLayout container1;

    @NonNull
    public final LinearLayout container2;

    @NonNull
    public final LinearLayout container3;

    @NonNull
    public final LinearLayout container4;

    @NonNull
    public final LinearLayout container5;

    @NonNull
    public final LinearLayout container6;

    @NonNull
    public final LinearLayout container7;

    @NonNull
    public final LinearLayout container8;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final ScrollView contentScrollView;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView label6;

    @NonNull
    public final TextView label7;

    @NonNull
    public final TextView label8;

    @NonNull
    public final TextView label9;

    @NonNull
    public final TextView label10;

    @NonNull
    public final TextView label11;

    @NonNull
    public final View divider1;


    /**
     * A ViewStubProxy wraps a stub that may not be inflated yet. Its inflated view or binding is
     * there only after the stub inflates.
     */
    @NonNull
    public final ViewStubProxy stubProxy1;

    @NonNull
    public final ViewStubProxy stubProxy2;

    @NonNull
    public final View divider2;

    @Bindable
    protected OrderUnCheckedDetailViewModel orderDetailViewModel;

    /**
     * Arguments come in the same order as the fields are declared and are stored unchanged. The
     * first three go to ViewDataBinding, which uses _localFieldCount for the number of observed
     * local fields.
     */
    protected ActivityOrderUncheckedDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  Button cancelButton, Button confirmButton, TireOrderAttributeBinding includedTitleBinding, ImageView leftImage,
                                                  ImageView rightImage, LinearLayout container1, LinearLayout container2, LinearLayout container3,
                                                  LinearLayout container4, LinearLayout container5, LinearLayout container6, LinearLayout container7,
                                                  LinearLayout container8, RelativeLayout headerLayout, RelativeLayout footerLayout, ScrollView contentScrollView,
                                                  TextView label1, TextView label2, TextView label3, TextView label4,
                                                  TextView label5, TextView label6, TextView label7, TextView label8,
                                                  TextView label9, TextView label10, TextView label11, View divider1,
                                                  ViewStubProxy stubProxy1, ViewStubProxy stubProxy2, View divider2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.includedTitleBinding = includedTitleBinding;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.container1 = container1;
        this.container2 = container2;
        this.container3 = container3;
        this.container4 = container4;
        this.container5 = container5;
        this.container6 = container6;
        this.container7 = container7;
        this.container8 = container8;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.contentScrollView = contentScrollView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.divider1 = divider1;
        this.stubProxy1 = stubProxy1;
        this.stubProxy2 = stubProxy2;
        this.divider2 = divider2;
    }

    /**
     * Implemented by the concrete binding, which stores the model and schedules the layout's bound
     * expressions to update.
     */
    public abstract void setOrderDetailViewModel(@Nullable OrderUnCheckedDetailViewModel orderDetailViewModel);

    /**
     * Returns null until setOrderDetailViewModel has been called with a non-null model.
     */
    @Nullable
    public OrderUnCheckedDetailViewModel getOrderDetailViewModel() {
        return orderDetailViewModel;
    }

    @NonNull
    public static ActivityOrderUncheckedDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root has no layout params from a container; the caller must
        // attach it, e.g. through setContentView.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderUncheckedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityOrderUncheckedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on inflateInternal building the binding class registered for
        // activity_order_unchecked_detail.
        return (ActivityOrderUncheckedDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_unchecked_detail, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityOrderUncheckedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the three-argument form with a null parent and no attaching, but with a
        // caller-chosen component.
        return (ActivityOrderUncheckedDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_order_unchecked_detail, null, false, component);
    }

    public static ActivityOrderUncheckedDetailBinding bind(@NonNull View view) {
        // For a view that already exists. It must have been inflated from
        // activity_order_unchecked_detail for the binding to match its layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityOrderUncheckedDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind looks up the binding for the given layout id and the view tree, and
        // the result is cast to this type.
        return (ActivityOrderUncheckedDetailBinding) ViewDataBinding.bind(component, view, R.layout.activity_order_unchecked_detail);
    }
}
