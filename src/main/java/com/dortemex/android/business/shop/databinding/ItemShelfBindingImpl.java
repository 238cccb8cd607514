/*
 * Binds one shelf entry to four text views. setShelfInfo stores the entry, sets dirty bit 0x1 and
 * requests a rebind; executeBindings later copies the entry's name, specification, type and status
 * string into those views. With no id table, mapBindings places all five views by the layout's
 * binding tags: the root goes in slot 0 and the four text views in slots 1 to 4. A null entry, or
 * a pass that runs before any entry is set, writes null text to every view.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.shopguide.model.ShelfBean;

public class ItemShelfBindingImpl extends ItemShelfBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView shelfNameView;
    @NonNull
    private final TextView shelfSpecificationView;
    @NonNull
    private final TextView shelfTypeView;

    public ItemShelfBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemShelfBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes the parent's public status view, while slots 1 to 3 are held only in this
        // class.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.shelfNameView = (android.widget.TextView) bindings[1];
        this.shelfNameView.setTag(null);
        this.shelfSpecificationView = (android.widget.TextView) bindings[2];
        this.shelfSpecificationView.setTag(null);
        this.shelfTypeView = (android.widget.TextView) bindings[3];
        this.shelfTypeView.setTag(null);
        // Each text view's tag is cleared after it is captured, including the one the parent now
        // holds.
        this.shelfStatusView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the forced-refresh bit. The 0x3 test in executeBindings covers it
                // together with the entry bit 0x1, so the first pass runs even before setShelfInfo
                // is called.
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
        if (BR.shelfInfo == variableId) {
            setShelfInfo((ShelfBean.ShelfList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShelfInfo(@Nullable ShelfBean.ShelfList ShelfInfo) {
        this.shelfInfo = ShelfInfo;
        synchronized(this) {
            // Sets the bit under the same lock that executeBindings uses to read and clear the
            // mask, so a change made during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding's shelfInfo property that it changed. The rebind request
        // that follows schedules the view update.
        notifyPropertyChanged(BR.shelfInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the mask in one locked step. The work below uses only the local
            // copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shelfInfoShelfType = null;
        java.lang.String shelfInfoShelfName = null;
        java.lang.String shelfInfoShelfStatusStr = null;
        java.lang.String shelfInfoShelfSpecification = null;
        // Reads the field once, so both blocks below use the same entry even if setShelfInfo runs
        // again in the meantime.
        com.dortemex.android.business.shop.shopguide.model.ShelfBean.ShelfList shelfInfo = this.shelfInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // When the entry is null, the four strings stay null and every view is set to null
                // text instead of keeping the previous entry's values.
                if (shelfInfo != null) {
                    // read shelfInfo.shelfType
                    shelfInfoShelfType = shelfInfo.getShelfType();
                    // read shelfInfo.shelfName
                    shelfInfoShelfName = shelfInfo.getShelfName();
                    // read shelfInfo.shelfStatusStr
                    shelfInfoShelfStatusStr = shelfInfo.getShelfStatusStr();
                    // read shelfInfo.shelfSpecification
                    shelfInfoShelfSpecification = shelfInfo.getShelfSpecification();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shelfNameView, shelfInfoShelfName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shelfSpecificationView, shelfInfoShelfSpecification);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shelfTypeView, shelfInfoShelfType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shelfStatusView, shelfInfoShelfStatusStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shelfInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
