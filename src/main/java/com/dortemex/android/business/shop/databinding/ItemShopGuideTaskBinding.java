package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean;

/**
 * Base for the item_shop_guide_task layout. It exposes nameView, statusView and the taskBean
 * variable.
 */
public abstract class ItemShopGuideTaskBinding extends ViewDataBinding {

    /**
     * Written only through setTaskBean in a subclass and read back by getTaskBean. May be null.
     */
    @Nullable
    @Bindable
    protected ShopGuideTaskBean.ApprovalTaskResponses taskBean;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView statusView;

    /**
     * The subclass passes in views it has already looked up. The local field count tells the base
     * how many observables it may watch.
     */
    protected ItemShopGuideTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView nameView, TextView statusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.statusView = statusView;
    }

    @NonNull
    public static ItemShopGuideTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the caller's {@link androidx.databinding.DataBindingComponent}
     * implementation and is used for use case None.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @Deprecated
    @NonNull
    public static ItemShopGuideTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the view is added to root. With false, root only supplies layout
        // params.
        return ViewDataBinding.<ItemShopGuideTaskBinding>inflateInternal(inflater, R.layout.item_shop_guide_task, root, attachToRoot, component);
    }

    @NonNull
    public static ItemShopGuideTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the caller's {@link androidx.databinding.DataBindingComponent}
     * implementation and is used for use cases such as Fragments, ViewStubs, and Activities where
     * the data binding is inflated along with a root.
     *
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ItemShopGuideTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflated with no parent, so the view is detached and has no parent layout params.
        return ViewDataBinding.<ItemShopGuideTaskBinding>inflateInternal(inflater, R.layout.item_shop_guide_task, null, false, component);
    }

    public static ItemShopGuideTaskBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the caller's {@link androidx.databinding.DataBindingComponent}
     * implementation and is used for use case None.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ItemShopGuideTaskBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item_shop_guide_task layout for the cast to hold.
        return (ItemShopGuideTaskBinding)bind(component, view, R.layout.item_shop_guide_task);
    }

    @Nullable
    public ShopGuideTaskBean.ApprovalTaskResponses getTaskBean() {
        return taskBean;
    }

    /**
     * A subclass must store the value and schedule any rebind itself.
     */
    public abstract void setTaskBean(@Nullable ShopGuideTaskBean.ApprovalTaskResponses taskBean);
}
