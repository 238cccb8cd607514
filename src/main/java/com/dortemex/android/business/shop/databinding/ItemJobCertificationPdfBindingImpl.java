/*
 * Concrete binding that writes the prompt text of a PromptInfoList into the item's root TextView.
 * setPdfBean stores the bean, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * bit 0x2. executeBindings takes and clears the flags under the object's lock, then copies
 * getPromptText into the view when either bit was set. If the bean is null, the view receives null
 * text.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean;

public class ItemJobCertificationPdfBindingImpl extends ItemJobCertificationPdfBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ItemJobCertificationPdfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemJobCertificationPdfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[0]
            );
        // Drops the layout tag string that mapBindings used; setRootTag then links the root view
        // back to this binding.
        this.promptText.setTag(null);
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
        if (BR.pdfBean == variableId) {
            setPdfBean((JobCertificationBean.PromptInfoList) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setPdfBean(@Nullable JobCertificationBean.PromptInfoList PdfBean) {
        this.pdfBean = PdfBean;
        synchronized(this) {
            // ORs rather than overwrites, so a pending full refresh (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pdfBean);
        // requestRebind schedules executeBindings instead of running it at once.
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
            // Reading and clearing in one locked step means a setPdfBean call during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JobCertificationBean.PromptInfoList pdfBean = this.pdfBean;
        String PromptInfoListAMPPromptText = null;

        // 0x3 covers both the bean bit and the full-refresh bit. For example, right after
        // construction the flags are 0x2, so the text is set even if no bean was given.
        if ((dirtyFlags & 0x3L) != 0) {
                if (pdfBean != null) {
                    // read pdfBean.promptText
                    PromptInfoListAMPPromptText = pdfBean.getPromptText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.promptText, PromptInfoListAMPPromptText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pdfBean
        flag 1 (0x2L): null
    flag mapping end*/
}
