/*
 * Drives its views from a JobCertificationViewModel: it shows or hides the submit button from the
 * model's show field and forwards button clicks to the model's submitClick. Setting the model, or
 * a change in show, sets a bit in mDirtyFlags and requests a rebind. executeBindings then copies
 * and clears the bits under the lock and does only the work their masks select. The click listener
 * is attached once, on the full-rebind pass that the constructor queues.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;

public class JobCertificationBinding extends ActivityJobCertificationBinding implements com.dortemex.android.business.shop.generated.callback.CallbackClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views get slots 2 to 4; slot 0 is the root layout and slot 1 the submit
        // button, whose tag the constructor clears.
        sViewsWithIds.put(R.id.jc_bar, 2);
        sViewsWithIds.put(R.id.jc_rv, 3);
        sViewsWithIds.put(R.id.jc_rv_pdf, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public JobCertificationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4, matching the indices read in the private constructor.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private JobCertificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field id 0 for the show observable. The views are passed in
        // the parent's parameter order: bar, two RecyclerViews, then the button.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.dortemex.android.lib.widget.textview.ButtonBgUi) bindings[1]
            );
        this.submitButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dortemex.android.business.shop.generated.callback.CallbackClickListener(this, 1);
        // Queues the first full pass, so the listener and the button's visibility are set on the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit and falls in both masks checked by executeBindings,
                // so it alone covers every step.
                mDirtyFlags = 0x4L;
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
        // Only jobViewModel is recognised; any other id returns false so callers can tell it was
        // not handled.
        if (BR.jobViewModel == variableId) {
            setJobViewModel((com.dortemex.android.business.shop.shopguide.viewmodel.JobCertificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJobViewModel(@Nullable com.dortemex.android.business.shop.shopguide.viewmodel.JobCertificationViewModel JobViewModel) {
        this.mJobViewModel = JobViewModel;
        synchronized(this) {
            // 0x2 is in mask 0x7, so the next pass re-reads show and resets the button's
            // visibility; 0x2 & 0x4 is 0, so the listener is not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.jobViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the show observable registered in executeBindings; no other field id is
        // tracked.
        switch (localFieldId) {
            case 0 :
                return onChangeShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShow(androidx.databinding.ObservableField<java.lang.Boolean> ShowObservableField, int fieldId) {
        // Only a whole-field change (BR._all) counts. Any other id returns false, and no rebind
        // is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock means a change that arrives during this
            // pass sets new bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> showObservableField = null;
        int showViewVISIBLEViewGONE = 0;
        com.dortemex.android.business.shop.shopguide.viewmodel.JobCertificationViewModel jobViewModel = mJobViewModel;
        java.lang.Boolean showGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (jobViewModel != null) {
                    // read JobViewModel.show
                    showObservableField = jobViewModel.getShow();
                }
                // Registering at id 0 swaps the observed field; passing null (no model or no show)
                // stops observing, so show changes of a replaced model no longer arrive.
                updateRegistration(0, showObservableField);


                if (showObservableField != null) {
                    // read JobViewModel.show.get()
                    showGet = showObservableField.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(JobViewModel.show.get())
                boolean showGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(showGetBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(JobViewModel.show.get()) ? View.VISIBLE : View.GONE
                showViewVISIBLEViewGONE = ((showGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the full-rebind pass; the same listener instance then stays on the
            // button.
            this.submitButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.submitButton.setVisibility(showViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.dortemex.android.business.shop.shopguide.viewmodel.JobCertificationViewModel jobViewModel = mJobViewModel;
        // jobViewModel != null
        boolean jobViewModelJavaLangObjectNull = false;



        // The model is read at click time, so a click before a model is set, or after it is set to
        // null, does nothing.
        jobViewModelJavaLangObjectNull = (jobViewModel) != (null);
        if (jobViewModelJavaLangObjectNull) {


            jobViewModel.submitClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jobViewModel.show
        flag 1 (0x2L): jobViewModel
        flag 2 (0x4L): full rebind
        flag 3 (0x8L): jobViewModel.show is false
        flag 4 (0x10L): jobViewModel.show is true
    flag mapping end*/
}
