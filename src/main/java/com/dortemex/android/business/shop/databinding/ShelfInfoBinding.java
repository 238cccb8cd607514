/*
 * Base binding for the activity_shelf_info layout. It holds five view references and two nullable
 * models, a ShelfBean and a ShelfInfoViewModel, each with an abstract setter and a plain getter.
 * Static factories inflate or bind the layout: the short forms supply DataBindingUtil's default
 * component to the longer ones, which call inflateInternal or bind with the layout id and return
 * the result as this type. A subclass supplies the views through the constructor in its parameter
 * order and implements both setters.
 */
package com.dortemex.android.business.shop.databinding;

public abstract class ShelfInfoBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final com.dortemex.android.lib.widget.textview.ButtonBgUi actionButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView contentView;
    @androidx.annotation.NonNull
    public final android.view.View shelfBar;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView shelfRecyclerView;
    @androidx.annotation.NonNull
    public final android.widget.TextView warningInfoView;
    /**
     * Marked Bindable so that the setter's notifyPropertyChanged(BR.shelfBean) reaches observers.
     */
    @androidx.databinding.Bindable
    protected com.dortemex.android.business.shop.shopguide.model.ShelfBean mShelfBean;
    /**
     * Second bindable model; its own property id lets observers tell a view-model change from a
     * bean change.
     */
    @androidx.databinding.Bindable
    protected com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel mShelfViewModel;
    protected ShelfInfoBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.view.View shelfBar
        , android.widget.TextView contentView
        , androidx.recyclerview.widget.RecyclerView shelfRecyclerView
        , com.dortemex.android.lib.widget.textview.ButtonBgUi actionButton
        , android.widget.TextView warningInfoView
        ) {
        // The parameter order (shelfBar, contentView, shelfRecyclerView, actionButton,
        // warningInfoView) differs from the field order, and subclasses pass views by position, so
        // the two must stay in step.
        super(_bindingComponent, _root, _localFieldCount);
        this.shelfBar = shelfBar;
        this.contentView = contentView;
        this.shelfRecyclerView = shelfRecyclerView;
        this.actionButton = actionButton;
        this.warningInfoView = warningInfoView;
    }
    /**
     * Abstract: the subclass records the bean and decides which views to refresh.
     */
    public abstract void setShelfBean(@androidx.annotation.Nullable com.dortemex.android.business.shop.shopguide.model.ShelfBean shelfBean);
    @androidx.annotation.Nullable
    public com.dortemex.android.business.shop.shopguide.model.ShelfBean getShelfBean() {
        return mShelfBean;
    }
    /**
     * Abstract; null is allowed, and getShelfViewModel then returns null.
     */
    public abstract void setShelfViewModel(@androidx.annotation.Nullable com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel shelfViewModel);
    @androidx.annotation.Nullable
    public com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel getShelfViewModel() {
        return mShelfViewModel;
    }
    @androidx.annotation.NonNull
    public static ShelfInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; see the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static ShelfInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ShelfInfoBinding bind(@androidx.annotation.NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ShelfInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
        // Inflates activity_shelf_info and creates its binding; with attachToRoot true the view is
        // added to root.
        return androidx.databinding.ViewDataBinding.<ShelfInfoBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.activity_shelf_info, root, attachToRoot, component);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ShelfInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
        // No parent and attachToRoot false, so the view comes back detached.
        return androidx.databinding.ViewDataBinding.<ShelfInfoBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.activity_shelf_info, null, false, component);
    }
    @Deprecated
    public static ShelfInfoBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
        // view must be the root of activity_shelf_info for the cast to hold.
        return (ShelfInfoBinding) bind(component, view, com.dortemex.android.business.shop.R.layout.activity_shelf_info);
    }
}
