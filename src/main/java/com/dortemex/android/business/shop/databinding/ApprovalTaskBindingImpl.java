/*
 * Fills one row's three text views from an approval-task response held in taskBean. setTaskBean or
 * invalidateAll sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the object lock, reads approveName, description and taskStatus from the
 * bean, and writes them to mboundView1, nameView and statusView. The constructor maps four views,
 * clears their tags and calls invalidateAll, so the first pass always writes all three texts.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;

/**
 * Extends ItemShopGuideTaskBinding, which owns nameView and statusView; this class adds the root
 * layout and the first text view as private fields.
 */
public class ApprovalTaskBindingImpl extends ItemShopGuideTaskBinding  {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ApprovalTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots, indexes 0 to 3. Both lookup tables are null, so no
        // included layouts or id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ApprovalTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing is observed and onFieldChange has no work. Slots 2 and 3
        // become nameView and statusView, in that order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.nameView.setTag(null);
        this.statusView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only 0x2 remains; that bit still passes the 0x3 test
                // in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this is true from construction until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the binding unchanged.
        if (BR.taskBean == variableId) {
            setTaskBean((com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean.ApprovalTaskResponses) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTaskBean(@Nullable com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean.ApprovalTaskResponses TaskBean) {
        this.taskBean = TaskBean;
        synchronized(this) {
            // Bit 0x1 marks taskBean changed. A null bean is accepted and leaves all three texts
            // null in the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.taskBean);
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
            // Copying and clearing under the lock means a setter that runs during binding leaves
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean.ApprovalTaskResponses taskBean = this.taskBean;
        java.lang.String nameViewTaskBeanApproveName = null;
        java.lang.String nameViewTaskBeanDescription = null;
        java.lang.String statusViewTaskBeanTaskStatus = null;

        // 0x3 covers the taskBean bit and the invalidateAll bit. With taskBean null, the three
        // strings stay null and are still written below.
        if ((dirtyFlags & 0x3L) != 0) {

                if (taskBean != null) {
                    // read taskBean.approveName
                    nameViewTaskBeanApproveName = taskBean.getApproveName();
                    // read taskBean.description
                    nameViewTaskBeanDescription = taskBean.getDescription();
                    // read taskBean.taskStatus
                    statusViewTaskBeanTaskStatus = taskBean.getTaskStatus();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The approver name goes to mboundView1, the description to nameView and the task
            // status to statusView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, nameViewTaskBeanApproveName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, nameViewTaskBeanDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, statusViewTaskBeanTaskStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): taskBean
        flag 1 (0x2L): null
    flag mapping end*/
}
