/*
 * Concrete binding for the recommend product item. Its constructor maps the layout into three
 * slots, with the root in slot 0 and the two text views by id in slots 1 and 2, then passes them
 * to the base in its parameter order. No observable field is registered, so onFieldChange always
 * returns false. hasPendingBindings stays true from invalidateAll until executeBindings clears the
 * flags.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;

public class RecommendProductItemBindingImpl extends RecommendProductItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvProductName, 1);
        sViewsWithIds.put(R.id.tvPrice, 2);
    }

    public RecommendProductItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 3 slots: slot 0 is the root and the two ids in sViewsWithIds
        // fill slots 1 and 2.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecommendProductItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no fields are observed. bindings[2] is tvPrice and bindings[1]
        // is tvProductName, matching the id table, so they fill priceText and productNameText.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, the only flag this binding uses, by assignment, so earlier bits are
                // discarded; during construction this replaces the field's all-ones initial value.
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
        if (BR.recommendModel == variableId) {
            setRecommendModel((com.dortemex.android.business.shop.servicecertification.model.RecommendInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecommendModel(@Nullable com.dortemex.android.business.shop.servicecertification.model.RecommendInfoBean RecommendModel) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
        this.mRecommendModel = RecommendModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound here; only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
