/*
 * Declares the binding for the item_certification_recommend_product layout: three final view
 * references, a nullable RecommendInfoBean model, and static inflate and bind factories. The
 * factories without a component use DataBindingUtil's default component. They forward to overloads
 * that call inflateInternal or bind with this layout's id, so every path yields a binding of this
 * type for the same layout.
 */
package com.dortemex.android.business.shop.databinding;

public abstract class RecommendProductItemBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.TextView priceText;
    @androidx.annotation.NonNull
    public final android.widget.TextView productNameText;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;
    @androidx.databinding.Bindable
    protected com.dortemex.android.business.shop.servicecertification.model.RecommendInfoBean mRecommendModel;
    protected RecommendProductItemBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , android.widget.TextView priceText
        , android.widget.TextView productNameText
        ) {
        // Arguments arrive in the order rootLayout, priceText, productNameText, which differs from
        // the field order; a subclass must pass views in this parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.priceText = priceText;
        this.productNameText = productNameText;
    }
    /**
     * Abstract so the subclass controls whether setting the model marks views dirty; the getter
     * below just returns the stored field.
     */
    public abstract void setRecommendModel(@androidx.annotation.Nullable com.dortemex.android.business.shop.servicecertification.model.RecommendInfoBean recommendModel);
    @androidx.annotation.Nullable
    public com.dortemex.android.business.shop.servicecertification.model.RecommendInfoBean getRecommendModel() {
        return mRecommendModel;
    }
    @androidx.annotation.NonNull
    public static RecommendProductItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload using the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static RecommendProductItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RecommendProductItemBinding bind(@androidx.annotation.NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static RecommendProductItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
        // Inflates item_certification_recommend_product; with attachToRoot false, root, if given,
        // only lends layout parameters.
        return androidx.databinding.ViewDataBinding.<RecommendProductItemBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.item_certification_recommend_product, root, attachToRoot, component);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static RecommendProductItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
        // No parent and not attached, so the returned root view has no layout parameters from a
        // container.
        return androidx.databinding.ViewDataBinding.<RecommendProductItemBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.item_certification_recommend_product, null, false, component);
    }
    @Deprecated
    public static RecommendProductItemBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
        // The cast relies on view being this layout's root.
        return (RecommendProductItemBinding) bind(component, view, com.dortemex.android.business.shop.R.layout.item_certification_recommend_product);
    }
}
