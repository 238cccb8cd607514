/*
 * Fills the name and remaining-count text views of item_wait_order_back_product_info from a
 * WaitBackOrderProductModel. setProductInfo stores the model, sets a dirty bit and requests a
 * rebind. executeBindings then copies the name, and the count followed by the product_unit string,
 * into the views. The model is read but never observed, so changes made inside it show only after
 * setProductInfo is called again or the binding is invalidated.
 */
package com.dortemex.android.business.order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dortemex.android.business.order.BR;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needback.model.WaitBackOrderProductModel;
import com.dortemex.android.lib.widget.group.linearlayout.EllipsizeLayout;

public class ItemWaitOrderBackProductInfoBindingImpl extends ItemWaitOrderBackProductInfoBinding {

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
    private final EllipsizeLayout rootLayout;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView remainingNumView;
    // dirty flags: 0x1 productInfo, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public ItemWaitOrderBackProductInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root EllipsizeLayout, 1 the name view and 2 the remaining-count
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemWaitOrderBackProductInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (EllipsizeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.remainingNumView = (TextView) bindings[2];
        this.remainingNumView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.productInfo == variableId) {
            setProductInfo((WaitBackOrderProductModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProductInfo(@Nullable WaitBackOrderProductModel ProductInfo) {
        this.productInfo = ProductInfo;
        synchronized(this) {
            // Any set bit makes the next pass rewrite both views, since both blocks in
            // executeBindings test 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.productInfo);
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
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets a change made during the pass set bits for
            // the following one.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // productInfo.name
        String productInfoName = null;
        // productInfo
        WaitBackOrderProductModel productInfo = this.productInfo;
        // productInfo.remainingNum
        Object productInfoRemainingNum = null;
        // remaining count followed by the unit label
        String remainingNumText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (productInfo != null) {
                // read productInfo.name
                productInfoName = productInfo.getName();
                // read productInfo.remainingNum
                productInfoRemainingNum = productInfo.getRemainingNum();
            }
            // The unit string comes from remainingNumView's resources. For a remaining count of 12
            // the text is 12 followed directly by the unit, with no space between them.
            remainingNumText = productInfoRemainingNum + remainingNumView.getResources().getString(R.string.product_unit);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written whenever any bit is set, even if only one value changed.
            TextViewBindingAdapter.setText(this.nameView, productInfoName);
            TextViewBindingAdapter.setText(this.remainingNumView, remainingNumText);
        }
    }
}
