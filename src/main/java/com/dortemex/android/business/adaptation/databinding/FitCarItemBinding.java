/*
 * Declares the binding surface for the item_fit_car layout: a fixed set of public view references,
 * one bindable page-data variable, and static factories that inflate or bind that layout. Every
 * factory funnels into ViewDataBinding.inflateInternal or bind with R.layout.item_fit_car and
 * casts the result to this type. The concrete subtype's constructor passes each located view up to
 * this constructor, which stores it in a final field. Callers hand in data through setPageData,
 * whose behaviour lives in that subtype, and read it back with getPageData.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.fitcar.model.FitCarItem;
import com.dortemex.android.lib.uikit.textview.THTextView;

/**
 * Abstract so that the concrete type returned by the factories supplies setPageData and the
 * binding logic, while callers hold it through this type.
 */
public abstract class FitCarItemBinding extends ViewDataBinding {

    /**
     * Each view field below is final and assigned exactly once in the constructor, so a view
     * reference cannot be swapped after binding; a fresh set of views needs a fresh inflate.
     */
    @NonNull
    public final TextView labelTitle;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCart;
    @NonNull
    public final TextView tvCarInfo;
    @NonNull
    public final ImageView ivBrandLogo;
    @NonNull
    public final ImageView ivPlate;
    @NonNull
    public final ImageView ivMileage;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final LinearLayout llCarInfo;
    @NonNull
    public final LinearLayout llTags;
    @NonNull
    public final View statusBar;
    @NonNull
    public final com.dortemex.android.lib.uikit.textview.THTextView priceFlag;
    @NonNull
    public final TextView tvSalesName;
    @NonNull
    public final RelativeLayout rlCarInfo;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final TextView tvPriceTitle;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final com.dortemex.android.lib.uikit.textview.THTextView tvOwner;
    @NonNull
    public final com.dortemex.android.lib.uikit.textview.THTextView tvPlate;
    @NonNull
    public final TextView tvMileage;
    @NonNull
    public final com.dortemex.android.lib.uikit.textview.THTextView tvTotalPrice;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvPriceLabel;
    @NonNull
    public final TextView tvModifyTime;
    @NonNull
    public final TextView tvTime;
    /**
     * Backing field for setPageData and getPageData; protected so the concrete subtype can write
     * it, and null until a value has been set.
     */
    @Bindable
    protected FitCarItem.CurrentPageData pageData;

    /**
     * The first three arguments go to ViewDataBinding, where the local field count sizes the
     * observable slots; the views must follow in exactly this order, because each is stored in the
     * same-named field and a misordered call would put the wrong view into a field of a compatible
     * type.
     */
    protected FitCarItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView labelTitle
        , ImageView ivBack
        , ImageView ivCart
        , TextView tvCarInfo
        , ImageView ivBrandLogo
        , ImageView ivPlate
        , ImageView ivMileage
        , ImageView ivEdit
        , ImageView ivDelete
        , LinearLayout llCarInfo
        , LinearLayout llTags
        , View statusBar
        , com.dortemex.android.lib.uikit.textview.THTextView priceFlag
        , TextView tvSalesName
        , RelativeLayout rlCarInfo
        , RelativeLayout rlTitle
        , ImageView ivArrow
        , TextView tvPriceTitle
        , TextView tvTotal
        , TextView tvCount
        , com.dortemex.android.lib.uikit.textview.THTextView tvOwner
        , com.dortemex.android.lib.uikit.textview.THTextView tvPlate
        , TextView tvMileage
        , com.dortemex.android.lib.uikit.textview.THTextView tvTotalPrice
        , TextView tvStatus
        , TextView tvPriceLabel
        , TextView tvModifyTime
        , TextView tvTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelTitle = labelTitle;
        this.ivBack = ivBack;
        this.ivCart = ivCart;
        this.tvCarInfo = tvCarInfo;
        this.ivBrandLogo = ivBrandLogo;
        this.ivPlate = ivPlate;
        this.ivMileage = ivMileage;
        this.ivEdit = ivEdit;
        this.ivDelete = ivDelete;
        this.llCarInfo = llCarInfo;
        this.llTags = llTags;
        this.statusBar = statusBar;
        this.priceFlag = priceFlag;
        this.tvSalesName = tvSalesName;
        this.rlCarInfo = rlCarInfo;
        this.rlTitle = rlTitle;
        this.ivArrow = ivArrow;
        this.tvPriceTitle = tvPriceTitle;
        this.tvTotal = tvTotal;
        this.tvCount = tvCount;
        this.tvOwner = tvOwner;
        this.tvPlate = tvPlate;
        this.tvMileage = tvMileage;
        this.tvTotalPrice = tvTotalPrice;
        this.tvStatus = tvStatus;
        this.tvPriceLabel = tvPriceLabel;
        this.tvModifyTime = tvModifyTime;
        this.tvTime = tvTime;
    }
    /**
     * Null is accepted; the concrete subtype decides how the value is stored and when the views
     * refresh.
     */
    public abstract void setPageData(@Nullable FitCarItem.CurrentPageData pageData);
    @Nullable
    public FitCarItem.CurrentPageData getPageData() {
        return pageData;
    }

    /**
     * Uses the default binding component set through DataBindingUtil; with attachToRoot true the
     * inflated root is added to root.
     */
    @NonNull
    public static FitCarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FitCarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Binds an already inflated view instead of inflating a new one; view must be the root of an
     * item_fit_car layout.
     */
    public static FitCarItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated forms take an explicit binding component; the cast to this type holds because the
     * layout id is fixed to item_fit_car.
     */
    @Deprecated
    @NonNull
    public static FitCarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FitCarItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_fit_car, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static FitCarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FitCarItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_fit_car, null, false, bindingComponent);
    }

    @Deprecated
    public static FitCarItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FitCarItemBinding)bind(bindingComponent, view, R.layout.item_fit_car);
    }
}
