/*
 * Drives the shop guide completion detail screen from a ShopGuideDetailViewModel. Three dirty bits
 * feed one binding pass. setCompletionViewModel sets 0x2, changes to the model's observable data
 * field arrive through onFieldChange slot 0 and set 0x1, and invalidateAll sets 0x4.
 * executeBindings re-registers the data field, reads the bean's page state, and from it sets the
 * action button's visibility and text, textView2's visibility, textView3's text and color, and
 * contentLayout's visibility. Two CallbackClickListener instances route clicks by id into
 * _internalCallbackOnClick, which calls submitClick or goResultDetail on the current model.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;

public class ShopGuideDetailBindingImpl extends ShopGuideCompletionDetailBinding implements com.dortemex.android.business.shop.generated.callback.CallbackClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 8 hold views found by id that have no binding expressions; slots 0 to 4 come
        // from binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guide_detail_bar, 5);
        sViewsWithIds.put(R.id.iv_bg, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.tv_content, 8);
    }
    // bit 0: data, bit 1: completionViewModel, bit 2: full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout detailRootLayout;
    /**
     * mCallback2 is attached to actionButton and ends in submitClick; mCallback1 is attached to
     * textView2 and ends in goResultDetail.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ShopGuideDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: 5 tagged views plus the 4 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ShopGuideDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observable slot 0 for the view model's data field.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        this.contentLayout.setTag(null);
        this.detailRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.detailRootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // The id given to each listener is the sourceId that _internalCallbackOnClick switches on.
        // Both listeners are created before invalidateAll, so they exist when the first full pass
        // attaches them.
        mCallback2 = new com.dortemex.android.business.shop.generated.callback.CallbackClickListener(this, 2);
        mCallback1 = new com.dortemex.android.business.shop.generated.callback.CallbackClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit under which click listeners are attached; the constructor's
                // call is what sets them.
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
        // Only BR.completionViewModel is recognised; any other id returns false.
        if (BR.completionViewModel == variableId) {
            setCompletionViewModel((com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompletionViewModel(@Nullable com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel CompletionViewModel) {
        // The model is stored before the rebind request, so the next pass reads the new model's
        // data field and registers it.
        this.mCompletionViewModel = CompletionViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.completionViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the ObservableField passed to updateRegistration(0, data) in executeBindings;
        // no other slot exists.
        switch (localFieldId) {
            case 0 :
                return onDataChanged((androidx.databinding.ObservableField<com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean>) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(androidx.databinding.ObservableField<com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean> Data, int fieldId) {
        // ObservableField.set reports changes as BR._all, which marks bit 0x1 and returns true to
        // request a rebind. Any other field id is ignored.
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
        java.lang.String dataPageStateStr = null;
        java.lang.Integer dataPageState = null;
        int dataPageStateSafeUnbox = 0;
        boolean dataPageStateInt4 = false;
        boolean dataPageStateInt1 = false;
        boolean dataPageStateNotInt1 = false;
        boolean dataPageStateNotInt4 = false;
        boolean dataPageStateNotInt2 = false;
        boolean dataPageStateInt4OrInt1 = false;
        java.lang.String actionButtonText = null;
        int contentLayoutVisibility = 0;
        int actionButtonVisibility = 0;
        int textView2Visibility = 0;
        int textView3TextColor = 0;
        com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean dataGet = null;
        androidx.databinding.ObservableField<com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean> data = null;

        synchronized(this) {
            // Snapshot-and-clear under the lock, so a change that arrives during the pass
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel completionViewModel = this.mCompletionViewModel;
        // 0x7 means the data, the view model or a full rebind is pending; every one of these
        // recomputes all derived values.
        if ((dirtyFlags & 0x7L) != 0) {
            if (completionViewModel != null) {
                data = completionViewModel.getData();
            }

            // Moves observation to the current model's data field and drops the previous one. If
            // the model is null, data is null here.
            updateRegistration(0, data);

            if (data != null) {
                // read data.get()
                dataGet = data.get();
            }

            // A null model, data field or bean leaves dataPageState null. safeUnbox turns that
            // into 0, which gives: content visible, textView2 visible, button gone, submit text,
            // th_lanhu_head_colors color.
            if (dataGet != null) {
                // read data.pageStateStr
                dataPageStateStr = dataGet.getPageStateStr();
                // read data.pageState
                dataPageState = dataGet.getPageState();
            }

            // read ViewDataBinding.safeUnbox(data.pageState)
            dataPageStateSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(dataPageState);
            // Worked states: 4 shows the button with resubmit text and color_f57c33, and keeps
            // content and textView2 visible. 1 shows the button with submit text and hides
            // contentLayout. 2 hides textView2 and the button.
            dataPageStateInt4 = dataPageStateSafeUnbox == 4;
            dataPageStateInt1 = dataPageStateSafeUnbox == 1;
            dataPageStateNotInt1 = dataPageStateSafeUnbox != 1;
            dataPageStateNotInt4 = dataPageStateSafeUnbox != 4;
            dataPageStateNotInt2 = dataPageStateSafeUnbox != 2;
            if((dirtyFlags & 0x7L) != 0) {
                if(dataPageStateInt4) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(dataPageStateInt1) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(dataPageStateNotInt1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(dataPageStateNotInt4) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(dataPageStateNotInt2) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read data.pageState == 4 ? R.string.resubmit : R.string.submit
            actionButtonText = this.actionButton.getResources().getString(dataPageStateInt4 ? R.string.resubmit : R.string.submit);
            // read data.pageState != 1 ? View.VISIBLE : View.GONE
            contentLayoutVisibility = dataPageStateNotInt1 ? android.view.View.VISIBLE : android.view.View.GONE;
            // read data.pageState != 4 ? R.color.th_lanhu_head_colors : R.color.color_f57c33
            textView3TextColor = getColorFromResource(this.textView3, dataPageStateNotInt4 ? R.color.th_lanhu_head_colors : R.color.color_f57c33);
            // read data.pageState != 2 ? View.VISIBLE : View.GONE
            textView2Visibility = dataPageStateNotInt2 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // read data.pageState == 4 || data.pageState == 1
            dataPageStateInt4OrInt1 = dataPageStateInt4 ? true : dataPageStateInt1;
            if((dirtyFlags & 0x7L) != 0) {
                if(dataPageStateInt4OrInt1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            actionButtonVisibility = dataPageStateInt4OrInt1 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // All derived values are written together, so the views always reflect one consistent
        // state.
        if ((dirtyFlags & 0x7L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
            this.textView2.setVisibility(textView2Visibility);
            this.textView3.setTextColor(textView3TextColor);
            this.contentLayout.setVisibility(contentLayoutVisibility);
            // textView3 shows the bean's page state string, which is null when there is no bean.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, dataPageStateStr);
        }
        // Listeners are attached only on a full rebind. A later model swap does not need to
        // reattach them, because the click handler reads mCompletionViewModel at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(mCallback2);
            this.textView2.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // completionViewModel
                com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel completionViewModel = this.mCompletionViewModel;
                // completionViewModel != null
                boolean completionViewModelJavaLangObjectNull = false;

                completionViewModelJavaLangObjectNull = (completionViewModel) != (null);
                if (completionViewModelJavaLangObjectNull) {
                    completionViewModel.submitClick();
                }
                break;
            }
            // textView2 clicks call goResultDetail on whichever model is current at that moment.
            case 1: {
                // completionViewModel
                com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel completionViewModel = this.mCompletionViewModel;
                // completionViewModel != null
                boolean completionViewModelJavaLangObjectNull = false;

                completionViewModelJavaLangObjectNull = (completionViewModel) != (null);
                if (completionViewModelJavaLangObjectNull) {
                    completionViewModel.goResultDetail();
                }
                break;
            }
        }
    }
}
