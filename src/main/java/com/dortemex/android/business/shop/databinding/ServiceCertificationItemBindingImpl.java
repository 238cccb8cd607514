/*
 * Binds the service certification list item layout. It looks up fourteen views by id and passes
 * them to the parent in the order the parent's constructor expects, keeping only the root relative
 * layout itself. No variable is read, so each pass only clears the dirty mask.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.R;

public class ServiceCertificationItemBindingImpl extends ItemServiceCertificationListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 14 and the root takes slot 0, so mapBindings is asked for 15 slots.
        // Changing a slot here means changing the matching cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.service_certification_item_type, 1);
        sViewsWithIds.put(R.id.service_certification_item_type_value, 2);
        sViewsWithIds.put(R.id.service_certification_item_edit, 3);
        sViewsWithIds.put(R.id.service_certification_item_name, 4);
        sViewsWithIds.put(R.id.service_certification_item_name_value, 5);
        sViewsWithIds.put(R.id.service_certification_item_pid, 6);
        sViewsWithIds.put(R.id.service_certification_item_pid_value, 7);
        sViewsWithIds.put(R.id.service_certification_item_buffer, 8);
        sViewsWithIds.put(R.id.service_certification_item_buffer_value, 9);
        sViewsWithIds.put(R.id.service_certification_item_effective, 10);
        sViewsWithIds.put(R.id.service_certification_item_effective_value, 11);
        sViewsWithIds.put(R.id.service_certification_item_label, 12);
        sViewsWithIds.put(R.id.service_certification_fl, 13);
        sViewsWithIds.put(R.id.service_certification_iv_detail, 14);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ServiceCertificationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ServiceCertificationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // the first argument is slot 13, a frame layout, and the second is slot 8, a text view.
        // Each cast must match the view's type in the layout, or the constructor throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tag on the root container before the root tag is set.
        this.rootLayout.setTag(null);


        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This layout defines only flag 0x1, so invalidateAll sets that bit alone.
                // hasPendingBindings stays true until executeBindings zeroes it.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, and the parent receives a local field count of 0, so
        // there is no field change to react to.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass here only clears the mask. The views keep whatever values the layout and
            // callers give them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
