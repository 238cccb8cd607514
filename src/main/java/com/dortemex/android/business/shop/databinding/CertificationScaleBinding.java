/*
 * Holds typed references to thirteen views of the item_certification_scale layout and one nullable
 * view model, and offers static factories that inflate or bind that layout. Every factory without
 * a component argument forwards to its overload with DataBindingUtil's default component. Those
 * overloads either inflate through ViewDataBinding.inflateInternal or bind an existing view, and
 * cast the result to this type. A subclass fills the final view fields through the protected
 * constructor and implements setBasic; getBasic only returns the stored mBasic.
 */
package com.dortemex.android.business.shop.databinding;

public abstract class CertificationScaleBinding extends androidx.databinding.ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout medalLayout;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout techTypeSelect;
    @androidx.annotation.NonNull
    public final android.widget.TextView longMedalText;
    @androidx.annotation.NonNull
    public final android.widget.TextView medalScaleDesc;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView3;
    @androidx.annotation.NonNull
    public final android.widget.TextView medalNum;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView5;
    @androidx.annotation.NonNull
    public final android.widget.TextView medalScaleTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView techPercent;
    @androidx.annotation.NonNull
    public final android.widget.TextView shortMedalText;
    @androidx.annotation.NonNull
    public final android.widget.TextView techNumText;
    @androidx.annotation.NonNull
    public final android.widget.TextView techType;
    @androidx.annotation.NonNull
    public final android.widget.TextView textView11;
    /**
     * Marked Bindable so that a subclass setter can notify BR observers of basic.
     */
    @androidx.databinding.Bindable
    protected com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel mBasic;
    /**
     * medalLayout comes between medalNum and textView5 in this list but not in the field list.
     * Subclasses pass views by position, so the order must match exactly.
     */
    protected CertificationScaleBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout techTypeSelect
        , android.widget.TextView longMedalText
        , android.widget.TextView medalScaleDesc
        , android.widget.TextView textView3
        , android.widget.TextView medalNum
        , android.widget.RelativeLayout medalLayout
        , android.widget.TextView textView5
        , android.widget.TextView medalScaleTitle
        , android.widget.TextView techPercent
        , android.widget.TextView shortMedalText
        , android.widget.TextView techNumText
        , android.widget.TextView techType
        , android.widget.TextView textView11
        ) {
        // The superclass receives the component, the root and the count of observable fields the
        // subclass tracks. Each view argument is then stored in the field of the same name, so
        // swapping two same-typed TextView arguments would bind the wrong views without any error.
        super(_bindingComponent, _root, _localFieldCount);
        this.techTypeSelect = techTypeSelect;
        this.longMedalText = longMedalText;
        this.medalScaleDesc = medalScaleDesc;
        this.textView3 = textView3;
        this.medalNum = medalNum;
        this.medalLayout = medalLayout;
        this.textView5 = textView5;
        this.medalScaleTitle = medalScaleTitle;
        this.techPercent = techPercent;
        this.shortMedalText = shortMedalText;
        this.techNumText = techNumText;
        this.techType = techType;
        this.textView11 = textView11;
    }
    /**
     * Abstract so each subclass decides how storing a new model marks its views for rebinding;
     * null is accepted, and getBasic then returns null.
     */
    public abstract void setBasic(@androidx.annotation.Nullable com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel basic);
    @androidx.annotation.Nullable
    public com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel getBasic() {
        return mBasic;
    }
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an already inflated item_certification_scale view instead of inflating a new one,
     * using the default component.
     */
    public static CertificationScaleBinding bind(@androidx.annotation.NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object component) {
        // inflateInternal inflates item_certification_scale and returns the binding created for
        // it; a null component is passed through as is.
        return androidx.databinding.ViewDataBinding.<CertificationScaleBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.item_certification_scale, root, attachToRoot, component);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static CertificationScaleBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object component) {
        // Same as the four-argument form with no parent and attachToRoot false, so the view comes
        // back detached and without parent layout parameters.
        return androidx.databinding.ViewDataBinding.<CertificationScaleBinding>inflateInternal(inflater, com.dortemex.android.business.shop.R.layout.item_certification_scale, null, false, component);
    }
    @Deprecated
    public static CertificationScaleBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object component) {
        // The cast assumes view is the root of an item_certification_scale layout; the layout id
        // passed to bind selects which binding is built.
        return (CertificationScaleBinding) bind(component, view, com.dortemex.android.business.shop.R.layout.item_certification_scale);
    }
}
