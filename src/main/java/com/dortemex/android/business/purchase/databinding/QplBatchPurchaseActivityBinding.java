/*
 * Declares the binding type for the activity_quotation_v2_batch_qpl_purchase layout. It exposes
 * nine views: back and service images, close and purchase round buttons, a RecyclerView, the title
 * bar, a status bar view and two text views. It also holds one bindable
 * QuotationBatchCreatePurchaseViewModel. The constructor only stores the views the subclass
 * supplies from the mapped layout. Static inflate and bind methods create an instance or attach
 * one to an existing view. The short overloads pass the default binding component to the long
 * ones, which call the base class with this layout id.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.viewmodel.QuotationBatchCreatePurchaseViewModel;

public abstract class QplBatchPurchaseActivityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView serviceButton;
    @NonNull
    public final QMUIRoundButton closeButton;
    @NonNull
    public final QMUIRoundButton purchaseButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout titleBar;
    @NonNull
    public final View statusBar;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView titleText;

    /**
     * The subclass reads this field when a click arrives, so replacing it changes which model
     * handles later clicks.
     */
    @Bindable
    protected QuotationBatchCreatePurchaseViewModel batchCreatePurchase;

    protected QplBatchPurchaseActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton, ImageView serviceButton, QMUIRoundButton closeButton, QMUIRoundButton purchaseButton
        , RecyclerView recyclerView, RelativeLayout titleBar, View statusBar, TextView contentText
        , TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.serviceButton = serviceButton;
        this.closeButton = closeButton;
        this.purchaseButton = purchaseButton;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.statusBar = statusBar;
        this.contentText = contentText;
        this.titleText = titleText;
    }
    /**
     * The subclass stores the model, marks it dirty and requests a rebind.
     */
    public abstract void setBatchCreatePurchase(@Nullable QuotationBatchCreatePurchaseViewModel batchCreatePurchase);
    @Nullable
    public QuotationBatchCreatePurchaseViewModel getBatchCreatePurchase() {
        return batchCreatePurchase;
    }

    @NonNull
    public static QplBatchPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static QplBatchPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * For a view already inflated from this layout; no new views are created.
     */
    public static QplBatchPurchaseActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static QplBatchPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result of inflateInternal is cast to this type, so the layout id must be the one
        // this binding belongs to.
        return (QplBatchPurchaseActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_quotation_v2_batch_qpl_purchase, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static QplBatchPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (QplBatchPurchaseActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_quotation_v2_batch_qpl_purchase, null, false, component);
    }
    @Deprecated
    public static QplBatchPurchaseActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (QplBatchPurchaseActivityBinding)bind(component, view, R.layout.activity_quotation_v2_batch_qpl_purchase);
    }
}
