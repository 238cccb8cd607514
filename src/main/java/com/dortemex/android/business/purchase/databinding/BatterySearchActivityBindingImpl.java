/*
 * Maps the battery search screen's root and RecyclerView and accepts a BatteryManagerViewModel,
 * but binds no expressions. The id table gives the RecyclerView slot 1 of the two-slot array from
 * mapBindings; slot 0 is the root layout. setSearchViewModel only stores the model.
 * executeBindings just clears the pending bits that the constructor's invalidateAll set.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.purchase.BR;
import com.dortemex.android.business.purchase.R;

public class BatterySearchActivityBindingImpl extends BatterySearchActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts bindingIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray bindingViewIds = new android.util.SparseIntArray();
    static {
        // Slot 1 is the battery_search_rv view. Slot 0 stays reserved for the root.
        bindingViewIds.put(R.id.battery_search_rv, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public BatterySearchActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: root plus the one mapped id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, bindingIncludes, bindingViewIds));
    }
    private BatterySearchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                pendingFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.searchViewModel. Any other id is reported as not set.
        if (BR.searchViewModel == variableId) {
            setSearchViewModel((com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchViewModel(@Nullable com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel SearchViewModel) {
        // Sets no dirty bit and requests no rebind, because no view reads the model.
        this.searchViewModel = SearchViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are cleared, so hasPendingBindings stays false until invalidateAll runs
        // again.
        synchronized(this) {
            pendingFlags = 0;
        }
    }
    // dirty flag
    private  long pendingFlags = 0xffffffffffffffffL;
}
