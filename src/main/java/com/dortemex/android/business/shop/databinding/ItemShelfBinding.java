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
import com.dortemex.android.business.shop.shopguide.model.ShelfBean;

/**
 * Base for the item_shelf layout. It exposes shelfStatusView and the shelfInfo variable; a
 * subclass decides how setShelfInfo refreshes the views.
 */
public abstract class ItemShelfBinding extends ViewDataBinding {

    /**
     * Written only through setShelfInfo in a subclass and read back by getShelfInfo. May be null.
     */
    @Nullable
    @Bindable
    protected ShelfBean.ShelfList shelfInfo;

    @NonNull
    public final TextView shelfStatusView;

    protected ItemShelfBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView shelfStatusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shelfStatusView = shelfStatusView;
    }

    @NonNull
    public static ItemShelfBinding inflate(@NonNull LayoutInflater inflater,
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
    public static ItemShelfBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the view is added to root. With false, root only supplies layout
        // params.
        return ViewDataBinding.<ItemShelfBinding>inflateInternal(inflater, R.layout.item_shelf,
            root, attachToRoot, component);
    }

    @NonNull
    public static ItemShelfBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ItemShelfBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflated with no parent, so the view gets no parent layout params and is not attached.
        return ViewDataBinding.<ItemShelfBinding>inflateInternal(inflater, R.layout.item_shelf,
            null, false, component);
    }

    public static ItemShelfBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the caller's {@link androidx.databinding.DataBindingComponent}
     * implementation and is used for use case None.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ItemShelfBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item_shelf layout for the cast to hold.
        return (ItemShelfBinding) bind(component, view, R.layout.item_shelf);
    }

    @Nullable
    public ShelfBean.ShelfList getShelfInfo() {
        return shelfInfo;
    }

    /**
     * A subclass must store the value and schedule a rebind itself; this base only holds the
     * field.
     */
    public abstract void setShelfInfo(@Nullable ShelfBean.ShelfList shelfInfo);
}
