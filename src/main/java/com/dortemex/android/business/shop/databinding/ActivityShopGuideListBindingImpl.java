/*
 * Concrete binding for the shop guide list layout. The constructor collects the views by slot,
 * hands slots 1 to 3 to the abstract parent as its bar, tab strip and pager, and schedules a first
 * pass. One long, mDirtyFlags, records pending work under the object's lock: invalidateAll sets
 * it, executeBindings clears it and hasPendingBindings reports it. No view here reads the view
 * model, so a binding pass only resets the flags.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideListViewModel;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;

public class ActivityShopGuideListBindingImpl extends ActivityShopGuideListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root LinearLayout,
        // which is why mapBindings is given a count of 4.
        sViewsWithIds.put(R.id.sg_list_bar, 1);
        sViewsWithIds.put(R.id.sg_list_tabs, 2);
        sViewsWithIds.put(R.id.sg_list_pager, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityShopGuideListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy once and returns the views by slot, and the
        // private constructor then casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityShopGuideListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (ViewPager) bindings[3]
            , (PagerSlidingTabStrip) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs because 0x2 is the only flag this binding ever sets.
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
        // Returns false for any other variable id, so the caller can tell that the id does not
        // belong to this layout.
        if (BR.shopGuideListViewModel == variableId) {
            setShopGuideListViewModel((ShopGuideListViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setShopGuideListViewModel(@Nullable ShopGuideListViewModel ShopGuideListViewModel) {
        // Only stores the model; it sets no dirty flag and requests no rebind, so executeBindings
        // is not scheduled by this call.
        this.shopGuideListViewModel = ShopGuideListViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
