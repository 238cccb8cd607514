/*
 * Base binding for the activity_shop_guide_completion_detail layout. It exposes eight final view
 * references, among them a QMUIRoundButton, and a nullable ShopGuideDetailViewModel set through an
 * abstract setter and read through a plain getter. The static factories with no component argument
 * pass DataBindingUtil's default component to the longer overloads. Those overloads inflate
 * through inflateInternal, or bind an existing view, using this layout's id, and cast the result.
 */
package com.dortemex.android.business.shop.databinding;

public abstract class ShopGuideCompletionDetailBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton actionButton;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentLayout;
    @androidx.annotation.NonNull
    public final android.view.View dividerView;
    @androidx.annotation.NonNull
    public final android.widget.ImageView imageView;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView1;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView2;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView3;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView4;
    /**
     * Bindable so that changes reported under its property id reach registered observers;
     * getCompletionViewModel returns it as stored.
     */
    @androidx.databinding.Bindable
    protected com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel mCompletionViewModel;
    protected ShopGuideCompletionDetailBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.view.View dividerView
        , android.widget.ImageView imageView
        , android.widget.LinearLayout contentLayout
        , com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton actionButton
        , android.widget.TextView textView1
        , android.widget.TextView textView2
        , android.widget.TextView textView3
        , android.widget.TextView textView4
        ) {
        // Views are taken in the parameter order divider, image, content layout, button, then the
        // four text views. A subclass passing them in another order would mix up same-typed fields
        // such as textView1 through textView4.
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }
    /**
     * Abstract; the subclass stores the model and decides which views to mark dirty. Null is
     * accepted.
     */
    public abstract void setCompletionViewModel(@androidx.annotation.Nullable com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel completionViewModel);
    @androidx.annotation.Nullable
    public com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel getCompletionViewModel() {
        return mCompletionViewModel;
    }
    @androidx.annotation.NonNull
    public static ShopGuideCompletionDetailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static ShopGuideCompletionDetailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent; see the two-argument overload below.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ShopGuideCompletionDetailBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Binds an existing view with the default component instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ShopGuideCompletionDetailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
        // With attachToRoot true the new view is added to root; otherwise root only lends layout
        // parameters.
        return androidx.databinding.ViewDataBinding.<ShopGuideCompletionDetailBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.activity_shop_guide_completion_detail, root, attachToRoot, component);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ShopGuideCompletionDetailBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
        // Passing a null root and false returns a detached view without parent layout parameters.
        return androidx.databinding.ViewDataBinding.<ShopGuideCompletionDetailBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.activity_shop_guide_completion_detail, null, false, component);
    }
    @Deprecated
    public static ShopGuideCompletionDetailBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
        // The layout id selects which binding is built; view must be that layout's root for the
        // cast to succeed.
        return (ShopGuideCompletionDetailBinding) bind(component, view, com.dortemex.android.business.shop.R.layout.activity_shop_guide_completion_detail);
    }
}
