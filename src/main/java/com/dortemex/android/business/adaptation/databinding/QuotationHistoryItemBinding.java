/*
 * Declares the binding for the quotation history list item layout: eleven public view references
 * and one bindable offer-sheet item. The factories inflate or bind
 * adaptation_item_quotation_history and cast the result to this type. The concrete subtype
 * supplies setQuotationHistoryBean, and getQuotationHistoryBean returns whatever that setter
 * stored in quotationBean.
 */
package com.dortemex.android.business.adaptation.databinding;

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

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;

public abstract class QuotationHistoryItemBinding extends ViewDataBinding {

    @NonNull
    public final QMUIRoundButton btn;
    @NonNull
    public final TextView car;
    @NonNull
    public final TextView carInfo;
    @NonNull
    public final TextView desc;
    @NonNull
    public final TextView descEnd;
    @NonNull
    public final ImageView iv;
    @NonNull
    public final View line;
    @NonNull
    public final View line2;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView time;
    /**
     * Holds the value for the accessor pair named quotationHistoryBean; the field name differs, so
     * search for quotationBean when tracing it.
     */
    @Bindable
    protected CreateQuotationBean.OfferSheetItems quotationBean;

    /**
     * Views arrive in the declared order and are each stored once in a final field; line and line2
     * are plain View references.
     */
    protected QuotationHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , QMUIRoundButton btn
        , TextView car
        , TextView carInfo
        , TextView desc
        , TextView descEnd
        , ImageView iv
        , View line
        , View line2
        , TextView price
        , TextView status
        , TextView time
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btn = btn;
        this.car = car;
        this.carInfo = carInfo;
        this.desc = desc;
        this.descEnd = descEnd;
        this.iv = iv;
        this.line = line;
        this.line2 = line2;
        this.price = price;
        this.status = status;
        this.time = time;
    }
    /**
     * setVariable routes BR.quotationHistoryBean here.
     */
    public abstract void setQuotationHistoryBean(@Nullable CreateQuotationBean.OfferSheetItems quotationHistoryBean);
    /**
     * Returns null until the setter has stored a value.
     */
    @Nullable
    public CreateQuotationBean.OfferSheetItems getQuotationHistoryBean() {
        return quotationBean;
    }

    /**
     * Uses the default component from DataBindingUtil; with attachToRoot true the new root is
     * added to root.
     */
    @NonNull
    public static QuotationHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static QuotationHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    /**
     * view must be the root of an inflated adaptation_item_quotation_history layout.
     */
    public static QuotationHistoryItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated forms accept an explicit component; the fixed layout id keeps the cast to this
     * type valid.
     */
    @Deprecated
    @NonNull
    public static QuotationHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (QuotationHistoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adaptation_item_quotation_history, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static QuotationHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (QuotationHistoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adaptation_item_quotation_history, null, false, bindingComponent);
    }

    @Deprecated
    public static QuotationHistoryItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (QuotationHistoryItemBinding)bind(bindingComponent, view, R.layout.adaptation_item_quotation_history);
    }
}
