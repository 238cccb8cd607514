/*
 * Maps the battery manager screen's views into the BatteryManagerBinding fields and accepts a
 * BatteryManagerViewModel, but binds no expressions. The static id table gives each view its slot
 * in the array returned by mapBindings. The private constructor then hands those views to the
 * superclass. The model setter only stores the value: it sets no flag and requests no rebind.
 * executeBindings reads nothing and only clears the pending bits.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.purchase.BR;
import com.dortemex.android.business.purchase.R;

public class BatteryManagerActivityBindingImpl extends BatteryManagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts bindingIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray bindingViewIds = new android.util.SparseIntArray();
    static {
        bindingViewIds.put(R.id.battery_m_bar, 1);
        bindingViewIds.put(R.id.battery_m_search, 2);
        bindingViewIds.put(R.id.battery_m_tip, 3);
        bindingViewIds.put(R.id.tabSegment, 4);
        bindingViewIds.put(R.id.battery_m_title, 5);
        bindingViewIds.put(R.id.battery_m_check, 6);
        bindingViewIds.put(R.id.battery_m_sr, 7);
        bindingViewIds.put(R.id.battery_m_rv, 8);
        bindingViewIds.put(R.id.battery_mask, 9);
        bindingViewIds.put(R.id.battery_m_bottom_line, 10);
        bindingViewIds.put(R.id.battery_m_button, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BatteryManagerActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots hold the root plus the eleven ids in the table, so the largest index, 11,
        // is battery_m_button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, bindingIncludes, bindingViewIds));
    }
    private BatteryManagerActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order. For
        // example, slot 10 (battery_m_bottom_line) is passed second and slot 9 (battery_mask)
        // tenth. Keep each cast in line with the id table when a view is added or moved.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[10]
            , (com.dortemex.android.lib.uikit.button.THButton) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (com.qmuiteam.qmui.widget.QMUITabSegment) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so hasPendingBindings reports true until the first pass clears it.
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
        if (BR.batteryViewModel == variableId) {
            setBatteryViewModel((com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBatteryViewModel(@Nullable com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel BatteryViewModel) {
        // No dirty bit is set and no rebind is requested here, so a new model triggers no binding
        // pass.
        this.mBatteryViewModel = BatteryViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are cleared, because no view in this layout depends on a variable.
        // hasPendingBindings then stays false until invalidateAll runs again.
        synchronized(this) {
            pendingFlags = 0;
        }
    }
    // dirty flag
    private  long pendingFlags = 0xffffffffffffffffL;
}
