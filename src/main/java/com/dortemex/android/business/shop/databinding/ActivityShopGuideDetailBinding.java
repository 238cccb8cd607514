/*
 * Declares the data binding for the shop guide detail activity layout. It exposes that layout's
 * views as public final fields and holds a bindable ShopGuideDetailViewModel slot. Its static
 * inflate and bind helpers all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_shop_guide_detail. A concrete subclass supplies setDetailViewModel, which is
 * expected to fill mDetailViewModel and request a rebind.
 */
package com.dortemex.android.business.shop.databinding;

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

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public abstract class ActivityShopGuideDetailBinding extends ViewDataBinding {

    @NonNull
    public final ButtonBgUi guideDetailSubmit;

    @NonNull
    public final View guideDetailBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    /**
     * Holds whatever the subclass's setDetailViewModel stored; getDetailViewModel returns null
     * until that setter has run.
     */
    @Bindable
    protected ShopGuideDetailViewModel mDetailViewModel;

    /**
     * The subclass passes the views it mapped from the inflated layout. localFieldCount tells
     * ViewDataBinding how many observable fields it will track.
     */
    protected ActivityShopGuideDetailBinding(Object _bindingComponent, View root, int localFieldCount
        , View guideDetailBar, RecyclerView recyclerView, ButtonBgUi guideDetailSubmit, LinearLayout contentLayout, TextView titleText, TextView contentText) 
    {
        super(_bindingComponent, root, localFieldCount);
        this.guideDetailSubmit = guideDetailSubmit;
        this.guideDetailBar = guideDetailBar;
        this.contentLayout = contentLayout;
        this.contentText = contentText;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    public abstract void setDetailViewModel(@Nullable ShopGuideDetailViewModel detailViewModel);

    @Nullable
    public ShopGuideDetailViewModel getDetailViewModel() {
        return mDetailViewModel;
    }

    /**
     * Fills in the default binding component so callers need not pass one; the container and
     * attach flag go through unchanged.
     */
    @NonNull
    public static ActivityShopGuideDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShopGuideDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToParent false, so the root is returned detached and
     * its layout params are not resolved against any parent.
     */
    @Deprecated
    @NonNull
    public static ActivityShopGuideDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_guide_detail, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityShopGuideDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_shop_guide_detail, container, attachToParent, bindingComponent);
    }

    /**
     * Returns the binding for a view that was already inflated. The cast assumes the view came
     * from activity_shop_guide_detail.
     */
    @Deprecated
    public static ActivityShopGuideDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityShopGuideDetailBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_shop_guide_detail);
    }

    public static ActivityShopGuideDetailBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

}
