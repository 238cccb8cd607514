/*
 * Implements CertificationScaleBinding for a service certification detail layout. The constructor
 * maps 13 views: the root at index 0 and 12 more found through the id table. It hands them to the
 * superclass constructor in that constructor's parameter order. setBasic only stores the view
 * model. executeBindings binds nothing from it and just clears the pending flags, so this binding
 * supplies view references but no data-driven updates.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;

public class ServiceCertificationDetailBindingImpl extends CertificationScaleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; mapBindings uses it to place views
        // that carry no binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sc_tv_condition_scale_title, 1);
        sViewsWithIds.put(R.id.sc_tv_condition_medal_scale, 2);
        sViewsWithIds.put(R.id.sc_tv_work, 3);
        sViewsWithIds.put(R.id.sc_ll_times, 4);
        sViewsWithIds.put(R.id.sc_tv_times, 5);
        sViewsWithIds.put(R.id.sc_tv_condition_number, 6);
        sViewsWithIds.put(R.id.sc_tv_condition_number_value, 7);
        sViewsWithIds.put(R.id.sc_tv_condition_scale, 8);
        sViewsWithIds.put(R.id.sc_tv_condition_scale_value, 9);
        sViewsWithIds.put(R.id.sc_tv_condition_tech_Text, 10);
        sViewsWithIds.put(R.id.sc_tv_condition_long_text, 11);
        sViewsWithIds.put(R.id.sc_tv_condition_short_text, 12);
    }
    private long mDirtyFlags = -1L;

    public ServiceCertificationDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at index 0 plus the 12 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ServiceCertificationDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not index order. For
        // example, bindings[4] (sc_ll_times) comes first and bindings[0], the RelativeLayout root,
        // is sixth.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tag that mapping left on this superclass-held view.
        this.medalLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the whole binding pending; the rebind it requests only resets the flags in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.basic is accepted; any other id returns false.
        if (BR.basic == variableId) {
            setBasic((com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBasic(@Nullable com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel Basic) {
        // Only stores the model: no dirty bit, no notifyPropertyChanged and no rebind follow, so
        // calling it leaves the views unchanged.
        this.mBasic = Basic;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing in this layout is bound to the variable; only the pending state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
