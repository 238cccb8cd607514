/*
 * Fills the detail button's text from a ButtonList value through a dirty-flag pass. setButtonBean
 * stores the value, sets bit 0x1 and requests a rebind. invalidateAll sets bit 0x2, and the
 * constructor calls it so that a first pass runs. executeBindings takes and clears the pending
 * bits under the instance lock. It then writes the value's description into the action button, or
 * null when no value is set.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.purchase.BR;

public class BatteryDetailButtonBindingImpl extends BatteryDetailButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts bindingIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray bindingViewIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public BatteryDetailButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: index 0 is the root layout and index 1 the action button, as the
        // private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, bindingIncludes, bindingViewIds));
    }
    private BatteryDetailButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[1]
            );
        // The tag is cleared once the view has been taken from the mapped array.
        this.actionButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links this binding to the root view so that bind on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the bits rather than ORing them, so a pending 0x1 is dropped. The
                // 0x3 mask in executeBindings still covers the update.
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
        // Returns true only for BR.buttonBean. Any other id leaves the state unchanged and returns
        // false. A value of the wrong type throws ClassCastException at the cast.
        if (BR.buttonBean == variableId) {
            setButtonBean((com.dortemex.android.business.purchase.battery.model.BatteryInfoBean.ButtonList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonBean(@Nullable com.dortemex.android.business.purchase.battery.model.BatteryInfoBean.ButtonList ButtonBean) {
        this.buttonBean = ButtonBean;
        synchronized(this) {
            // ORing keeps a pending 0x2 from invalidateAll, so both causes survive until the next
            // pass.
            pendingFlags |= 0x1l;
        }
        notifyPropertyChanged(BR.buttonBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside one lock means a setter that runs during this pass keeps
            // its bit for the next pass instead of losing it.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
            com.dortemex.android.business.purchase.battery.model.BatteryInfoBean.ButtonList buttonBean = this.buttonBean;
        java.lang.String buttonBeanDescription = null;

        // Either bit triggers the update. After setButtonBean the flags are 0x1, and 0x1 & 0x3 =
        // 1. After invalidateAll they are 0x2, and 0x2 & 0x3 = 2.
        if ((dirtyFlags & 0x3l) != 0) {
                if (buttonBean != null) {
                    // read buttonBean.description
                    buttonBeanDescription = buttonBean.getDescription();
                }
        }
        if ((dirtyFlags & 0x3l) != 0) {
            // When the bean is null, null text is set, which empties the button's label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, buttonBeanDescription);
        }
    }
    // dirty flag
    private  long pendingFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1l): buttonBean
        flag 1 (0x2l): null
    flag mapping end*/
}
