package com.dortemex.android.business.shop.databinding;

/**
 * Base type for item_certification_scale. It exposes the root, a relative content layout and
 * eleven text views, and holds the basic view model.
 */
public abstract class CertificationScaleBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout contentLayout;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView1;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView2;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView3;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView4;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView5;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView6;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView7;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView8;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView9;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView10;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView11;
    /**
     * Marked Bindable so that a subclass setter can notify BR observers of basic.
     */
    @androidx.databinding.Bindable
    protected com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel mBasic;
    /**
     * contentLayout comes between textView4 and textView5 in this list but not in the field list.
     * Subclasses pass views by position, so the order must match exactly.
     */
    protected CertificationScaleBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , android.widget.TextView textView1
        , android.widget.TextView textView2
        , android.widget.TextView textView3
        , android.widget.TextView textView4
        , android.widget.RelativeLayout contentLayout
        , android.widget.TextView textView5
        , android.widget.TextView textView6
        , android.widget.TextView textView7
        , android.widget.TextView textView8
        , android.widget.TextView textView9
        , android.widget.TextView textView10
        , android.widget.TextView textView11
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.contentLayout = contentLayout;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
    }
    /**
     * How the views react to a new value is decided by the subclass.
     */
    public abstract void setBasic(@androidx.annotation.Nullable com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel basic);
    @androidx.annotation.Nullable
    public com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel getBasic() {
        return mBasic;
    }
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of an inflated item_certification_scale.
     */
    public static CertificationScaleBinding bind(@androidx.annotation.NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Overloads that take an explicit component are deprecated; the ones above supply the default.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
        return androidx.databinding.ViewDataBinding.<CertificationScaleBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.item_certification_scale, root, attachToRoot, component);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
        // The root is not attached to any parent, so the caller must add it.
        return androidx.databinding.ViewDataBinding.<CertificationScaleBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.item_certification_scale, null, false, component);
    }
    @Deprecated
    public static CertificationScaleBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
        // Binds to an existing view of this layout using the given component.
        return bind(component, view, com.dortemex.android.business.shop.R.layout.item_certification_scale);
    }
}
