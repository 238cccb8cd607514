/*
 * Keeps the activity_shelf_info views in step with a ShelfBean and a ShelfInfoViewModel. Each
 * setter, and the observed show field, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and refreshes only the views
 * whose masks they hit: the three texts from the bean, and the action button's visibility from
 * show. The click listener is attached once, on the full-rebind pass, and forwards each click to
 * the view model current at click time.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;

public class ShelfInfoBindingImpl extends ShelfInfoBinding implements com.dortemex.android.business.shop.generated.callback.CallbackClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only these two views are found by id. Slots 0 to 4 hold the root, contentView,
        // warningInfoView, bluePromptView and actionButton, whose binding tags the constructor
        // clears.
        sViewsWithIds.put(R.id.shelf_bar, 5);
        sViewsWithIds.put(R.id.shelf_rv, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView bluePromptView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ShelfInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 4 for the tagged views and 5 to 6 for the ids above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShelfInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field id 0 for the show observable registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.dortemex.android.lib.widget.textview.ButtonBgUi) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bluePromptView = (android.widget.TextView) bindings[3];
        this.bluePromptView.setTag(null);
        this.contentView.setTag(null);
        this.actionButton.setTag(null);
        this.warningInfoView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dortemex.android.business.shop.generated.callback.CallbackClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit and falls in masks 0xa, 0x8 and 0xd, so the next pass
                // sets the texts, the listener and the visibility. Assignment is enough because
                // 0x8 already covers every step.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, since invalidateAll leaves 0x8
            // set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id; an object of the wrong type fails at the cast.
        if (BR.shelfBean == variableId) {
            setShelfBean((com.dortemex.android.business.shop.shopguide.model.ShelfBean) variable);
        }
        else if (BR.shelfViewModel == variableId) {
            setShelfViewModel((com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShelfBean(@Nullable com.dortemex.android.business.shop.shopguide.model.ShelfBean ShelfBean) {
        this.mShelfBean = ShelfBean;
        synchronized(this) {
            // 0x2 is in mask 0xa only, so a new bean refreshes the three texts but not the button.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.shelfBean);
        super.requestRebind();
    }
    @Override
    public void setShelfViewModel(@Nullable com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel ShelfViewModel) {
        this.mShelfViewModel = ShelfViewModel;
        synchronized(this) {
            // 0x4 is in mask 0xd, so a new view model re-reads show, re-registers it and resets
            // the button's visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.shelfViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShelfViewModelShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Called when the registered show field reports a change; 0x1 falls in mask 0xd.
     */
    private boolean onChangeShelfViewModelShow(androidx.databinding.ObservableField<java.lang.Boolean> ShelfViewModelShow, int fieldId) {
        // Only a whole-field change (BR._all) marks show dirty. Any other id returns false.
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
            // Flags are read and cleared together under the lock, so a setter running during this
            // pass sets fresh bits that trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shelfBeanBluePrompt = null;
        java.lang.String shelfBeanContent = null;
        com.dortemex.android.business.shop.shopguide.model.ShelfBean shelfBean = mShelfBean;
        java.lang.String shelfBeanWarningInfo = null;
        androidx.databinding.ObservableField<java.lang.Boolean> shelfViewModelShow = null;
        java.lang.Boolean shelfViewModelShowGet = null;
        int shelfViewModelShowViewVISIBLEViewGONE = 0;
        com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel shelfViewModel = mShelfViewModel;

        if ((dirtyFlags & 0xaL) != 0) {



                // A null bean leaves all three strings null, so the texts are set to null on this
                // pass.
                if (shelfBean != null) {
                    // read shelfBean.bluePrompt
                    shelfBeanBluePrompt = shelfBean.getBluePrompt();
                    // read shelfBean.content
                    shelfBeanContent = shelfBean.getContent();
                    // read shelfBean.warningInfo
                    shelfBeanWarningInfo = shelfBean.getWarningInfo();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {


                if (shelfViewModel != null) {
                    // read shelfViewModel.show
                    shelfViewModelShow = shelfViewModel.getShow();
                }
                // Registering at id 0 replaces any earlier observed show field; passing null (no
                // view model or no show) stops observing.
                updateRegistration(0, shelfViewModelShow);


                if (shelfViewModelShow != null) {
                    // read shelfViewModel.show.get()
                    shelfViewModelShowGet = shelfViewModelShow.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(shelfViewModel.show.get())
                boolean shelfViewModelShowGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(shelfViewModelShowGet);
            if((dirtyFlags & 0xdL) != 0) {
                if(shelfViewModelShowGetBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(shelfViewModel.show.get()) ? View.VISIBLE : View.GONE
                shelfViewModelShowViewVISIBLEViewGONE = ((shelfViewModelShowGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Example: after setShelfBean alone, dirtyFlags is 0x2. 0x2 & 0xa is nonzero, so these
            // calls run, while 0x2 & 0xd is 0, so the visibility is left as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bluePromptView, shelfBeanBluePrompt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, shelfBeanContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warningInfoView, shelfBeanWarningInfo);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on the full-rebind pass; the listener object stays on the button, so later
            // passes need not reset it.
            this.actionButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.actionButton.setVisibility(shelfViewModelShowViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.dortemex.android.business.shop.shopguide.viewmodel.ShelfInfoViewModel shelfViewModel = mShelfViewModel;
        // shelfViewModel != null
        boolean shelfViewModelJavaLangObjectNull = false;



        // The view model is read when the click happens, so a click with none set does nothing.
        shelfViewModelJavaLangObjectNull = (shelfViewModel) != (null);
        if (shelfViewModelJavaLangObjectNull) {


            shelfViewModel.submitClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shelfViewModel.show
        flag 1 (0x2L): shelfBean
        flag 2 (0x4L): shelfViewModel
        flag 3 (0x8L): full rebind
        flag 4 (0x10L): shelfViewModel.show is false
        flag 5 (0x20L): shelfViewModel.show is true
    flag mapping end*/
}
