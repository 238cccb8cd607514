/*
 * Fills the four text views of one job certification row from a PreJobCertificationList bean.
 * setJobBean stores the bean and sets dirty bit 0x1, and invalidateAll sets bit 0x2. Each then
 * requests a rebind, and executeBindings runs later. That pass takes and clears the flags under a
 * lock, reads the bean's four getters when either bit is set, and pushes the strings into the
 * views. No observable fields are registered, so later changes inside the bean reach the screen
 * only through another setJobBean or invalidateAll.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;

public class ItemJobCertificationBindingImpl extends ItemJobCertificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1 (every bit set), so hasPendingBindings reports true before the first binding
     * pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView positionNameText;
    @NonNull
    private final android.widget.TextView currentNumText;
    @NonNull
    private final android.widget.TextView completedNumText;
    @NonNull
    private final android.widget.TextView shopPostPrimaryNumText;

    public ItemJobCertificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 5 views, indexed by the binding tags in the layout; there are no includes and
        // no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemJobCertificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Each view is taken from its tag index (0 is the root LinearLayout). The binding tag is
        // then cleared so the view's tag slot is free.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.positionNameText = (android.widget.TextView) bindings[1];
        this.positionNameText.setTag(null);
        this.currentNumText = (android.widget.TextView) bindings[2];
        this.currentNumText.setTag(null);
        this.completedNumText = (android.widget.TextView) bindings[3];
        this.completedNumText.setTag(null);
        this.shopPostPrimaryNumText = (android.widget.TextView) bindings[4];
        this.shopPostPrimaryNumText.setTag(null);
        // Links the root view to this binding, so the static bind() lookup can find it again.
        setRootTag(root);
        // Schedules the first binding pass so the rows show the bean's values, or empty text,
        // right after inflation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: any pending 0x1 is folded into the full-rebind bit,
                // and the binding pass treats both bits the same way.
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
        // Returns false for any id other than BR.jobBean, so generic callers can tell that the
        // layout has no such variable.
        if (BR.jobBean == variableId) {
            setJobBean((com.dortemex.android.business.shop.shopguide.model.JobCertificationBean.PreJobCertificationList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJobBean(@Nullable com.dortemex.android.business.shop.shopguide.model.JobCertificationBean.PreJobCertificationList JobBean) {
        // The field is written before the dirty bit and the rebind request, so the scheduled pass
        // reads the new bean.
        this.mJobBean = JobBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.jobBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String jobBeanShopPostPrimaryNum = null;
        java.lang.String jobBeanCompletedCertificationNum = null;
        java.lang.String jobBeanCurrentNum = null;
        java.lang.String jobBeanPositionName = null;

        synchronized(this) {
            // Snapshot-and-clear under the lock. A setJobBean that arrives mid-pass sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dortemex.android.business.shop.shopguide.model.JobCertificationBean.PreJobCertificationList jobBean = mJobBean;
        // 0x3 matches either a new bean (0x1) or a full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean all four strings stay null, so each TextView gets null text.
                if (jobBean != null) {
                    // read jobBean.shopPostPrimaryNum
                    jobBeanShopPostPrimaryNum = jobBean.getShopPostPrimaryNum();
                    // read jobBean.completedCertificationNum
                    jobBeanCompletedCertificationNum = jobBean.getCompletedCertificationNum();
                    // read jobBean.currentNum
                    jobBeanCurrentNum = jobBean.getCurrentNum();
                    // read jobBean.positionName
                    jobBeanPositionName = jobBean.getPositionName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Text is applied through the binding adapter rather than TextView.setText directly;
            // the four getter results map one to one onto the four views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.completedNumText, jobBeanCompletedCertificationNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentNumText, jobBeanCurrentNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionNameText, jobBeanPositionName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shopPostPrimaryNumText, jobBeanShopPostPrimaryNum);
        }
    }
}
