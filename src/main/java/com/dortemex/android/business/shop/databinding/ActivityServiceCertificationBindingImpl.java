/*
 * Concrete binding for the service certification screen: a static id table sends three views to
 * fixed slots of the array that mapBindings fills, the private constructor hands those slots to
 * the abstract parent and keeps the root layout, and invalidateAll then schedules a first pass.
 * executeBindings only clears the dirty mask, because no view here takes a value from a variable.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationViewModel;

public class ActivityServiceCertificationBindingImpl extends ActivityServiceCertificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a view id with its slot in the bindings array. Slot 0 is the root
        // container, so the ids use slots 1 to 3 and mapBindings is asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.service_certification_bar, 1);
        sViewsWithIds.put(R.id.service_certification_tablayout, 2);
        sViewsWithIds.put(R.id.service_certification_viewpager, 3);
    }
    // views
    @NonNull
    private final LinearLayout container;

    public ActivityServiceCertificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the parent constructor's parameter order: bar, tab layout, view pager.
     */
    private ActivityServiceCertificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that the root container carried in the layout.
        this.container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask instead of ORing it. Any non-zero value makes
                // hasPendingBindings report true until executeBindings runs.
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
        // Only the view model id is accepted. Any other id returns false, so the caller can tell
        // that this layout has no such variable.
        if (BR.serviceCertificationViewModel == variableId) {
            setServiceCertificationViewModel((ServiceCertificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    public void setServiceCertificationViewModel(@Nullable ServiceCertificationViewModel ServiceCertificationViewModel) {
        // Only stores the model, so a later getServiceCertificationViewModel call returns it. No
        // dirty bit is set and no rebind is requested.
        this.viewModel = ServiceCertificationViewModel;
    }
}
