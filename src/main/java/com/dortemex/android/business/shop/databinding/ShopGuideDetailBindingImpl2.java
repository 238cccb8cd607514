/*
 * Binds a ShopGuideDetailViewModel to the shop guide detail screen. The model's allowEdit flag
 * shows or hides guideDetailSubmit. The page state of the ShopApprovalBean in data sets the
 * title's visibility and the content block's colours, text and visibility. The two observables are
 * registered as local fields 0 and 1, so their changes reach onFieldChange and set bits 0x1 and
 * 0x2; setDetailViewModel sets 0x4 and invalidateAll sets 0x8. executeBindings then recomputes and
 * writes only the groups whose bits are set, and clicks come back through CallbackClickListener
 * into _internalCallbackOnClick.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.generated.callback.CallbackClickListener;
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean;
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideDetailViewModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public class ShopGuideDetailBindingImpl2 extends ActivityShopGuideDetailBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The views with ids but no expressions take slots 5 and 6. Slots 1 to 4 hold the bound
        // views found by their tags and slot 0 holds the root, which gives mapBindings its count
        // of 7.
        sViewsWithIds.put(R.id.guide_detail_bar, 5);
        sViewsWithIds.put(R.id.guide_detail_rv, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mSaveOrSubmitListener;
    /**
     * Both listeners are created once in the constructor and kept, so every full refresh
     * re-attaches the same objects.
     */
    @Nullable
    private final View.OnClickListener mResultDetailListener;

    public ShopGuideDetailBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShopGuideDetailBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable fields this binding registers: allowEdit at id 0 and data
        // at id 1.
        super(bindingComponent, root, 2
            , (View) bindings[5]
            , (RecyclerView) bindings[6]
            , (ButtonBgUi) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.guideDetailSubmit.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        // listeners
        mSaveOrSubmitListener = new CallbackClickListener(this, 2);
        // The second argument is the source id passed back to _internalCallbackOnClick: 1 selects
        // goResultDetail and 2 selects saveOrSubmitData.
        mResultDetailListener = new CallbackClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and the only bit that re-attaches the click
                // listeners.
                mDirtyFlags = 0x8L;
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
        if (BR.detailViewModel == variableId) {
            setDetailViewModel((ShopGuideDetailViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setDetailViewModel(@Nullable ShopGuideDetailViewModel DetailViewModel) {
        this.mDetailViewModel = DetailViewModel;
        synchronized(this) {
            // 0x4 marks every value derived from the model as stale, because both masks 0xd and
            // 0xe include it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.detailViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateRegistration calls in executeBindings: 0 is allowEdit and 1 is
        // data.
        switch (localFieldId) {
            case 0 :
                return onChangeAllowEdit((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeData((ObservableField<ShopApprovalBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAllowEdit(ObservableField<Boolean> AllowEdit, int fieldId) {
        // Only a whole-value change of the field (BR._all) counts as dirty. Returning true asks
        // for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(ObservableField<ShopApprovalBean> Data, int fieldId) {
        // Sets bit 0x2, which lies only in mask 0xe, so the page-state values and the content
        // visibility are recomputed but the submit button is not.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes that arrive during this pass set
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopGuideDetailViewModel detailViewModel = this.mDetailViewModel;
        ObservableField<Boolean> allowEdit = null;
        Boolean allowEditGet = null;
        String dataGetPageStateStr = null;
        int actionButtonVisibility = 0;
        int titleTextVisibility = 0;
        int contentLayoutColor = 0;
        int contentTextColor = 0;
        boolean pageStateNotOne = false;
        int allowEditGoneVisibility = 0;
        int contentLayoutVisibility = 0;

        // Bit meanings are 0x1 allowEdit changed, 0x2 data changed, 0x4 model replaced and 0x8
        // full refresh. 0xd covers everything that affects allowEdit, and 0xe covers everything
        // that affects data. Bits from 0x10 upward are set only on the local copy, to record which
        // branch a value took.
        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xdL) != 0) {
                        if (detailViewModel != null) {
                            // read detailViewModel.allowEdit
                            allowEdit = detailViewModel.getAllowEdit();
                        }
                        // Registers allowEdit as field 0, so a later set() on it calls
                        // onChangeAllowEdit; passing null when there is no model drops the old
                        // registration.
                        updateRegistration(0, allowEdit);

                        if (allowEdit != null) {
                            // read detailViewModel.allowEdit.get()
                            allowEditGet = allowEdit.get();
                        }
                        // safeUnbox turns a null Boolean into false, so a missing model or value
                        // hides the submit button.
                        boolean allowEditValue = ViewDataBinding.safeUnbox(allowEditGet);
                        if((dirtyFlags & 0x800L) != 0) {
                            dirtyFlags |= allowEditValue ? 0x80L : 0x40L;
                        }
                        if((dirtyFlags & 0xdL) != 0) {
                            dirtyFlags |= allowEditValue ? 0x200L : 0x100L;
                        }
                        actionButtonVisibility = allowEditValue ? View.VISIBLE : View.GONE;
                }

                ObservableField<ShopApprovalBean> dataObservableField = null;
                if (detailViewModel != null) {
                    // read detailViewModel.data
                    dataObservableField = detailViewModel.getData();
                }
                // Re-registered on every pass through this block, so replacing the model moves the
                // subscription to the new data field.
                updateRegistration(1, dataObservableField);

                ShopApprovalBean dataGet = null;
                if (dataObservableField != null) {
                    // read detailViewModel.data.get()
                    dataGet = dataObservableField.get();
                }
                // A null bean or null page state unboxes to 0, which matches none of 1, 2 or 4. In
                // that case the title stays visible and the content block uses the non-4 colours.
                int pageState = ViewDataBinding.safeUnbox(dataGet != null ? dataGet.getPageState() : null);
                // Decides whether the content block may show at all; the 0x800 bit set for it
                // below triggers the allowEdit lookup in that case.
                pageStateNotOne = pageState != 1;
                if((dirtyFlags & 0xfL) != 0) {
                    dirtyFlags |= pageStateNotOne ? 0x800L : 0x400L;
                }

                if ((dirtyFlags & 0xeL) != 0) {
                        // Page state 2 hides the title, and page state 4 switches the content
                        // block and its text to the second pair of colours.
                        boolean pageStateNotTwo = pageState != 2;
                        boolean pageStateNotFour = pageState != 4;
                        dirtyFlags |= pageStateNotTwo ? 0x8000L : 0x4000L;
                        if((dirtyFlags & 0xeL) != 0) {
                            if(pageStateNotFour) {
                                    dirtyFlags |= 0x20L;
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                                    dirtyFlags |= 0x1000L;
                            }
                        }
                        titleTextVisibility = pageStateNotTwo ? View.VISIBLE : View.GONE;
                        contentLayoutColor = getColorFromResource(contentLayout,
                                pageStateNotFour ? R.color.color_E3F0FD : R.color.color_FFF3E4);
                        contentTextColor = getColorFromResource(contentText,
                                pageStateNotFour ? R.color.th_lanhu_head_colors : R.color.color_f57c33);
                }

                // The text is read only when data-related bits are set; with a null bean it stays
                // null and the content text is cleared.
                if ((dirtyFlags & 0xeL) != 0 && dataGet != null) {
                    // read detailViewModel.data.get().getPageStateStr()
                    dataGetPageStateStr = dataGet.getPageStateStr();
                }
        }
        // contentLayout is only shown for pageState != 1, and then only while editing is not allowed
        if((dirtyFlags & 0x800L) != 0) {
                // Re-reads allowEdit from the model, or reuses the earlier value when there is no
                // model. This is needed because the path also runs when only data changed and the
                // first allowEdit block was skipped.
                ObservableField<Boolean> allowEditField = detailViewModel != null ? detailViewModel.getAllowEdit() : allowEdit;
                updateRegistration(0, allowEditField);
                boolean allowEditValue = ViewDataBinding.safeUnbox(allowEditField != null ? allowEditField.get() : allowEditGet);
                if((dirtyFlags & 0x800L) != 0) {
                    dirtyFlags |= allowEditValue ? 0x80L : 0x40L;
                }
                if((dirtyFlags & 0xdL) != 0) {
                    dirtyFlags |= allowEditValue ? 0x200L : 0x100L;
                }
                // The inverse of the submit button: with pageState 4 and allowEdit false, the
                // content block becomes VISIBLE, and with allowEdit true it becomes GONE.
                allowEditGoneVisibility = allowEditValue ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Example: pageState 1 makes pageStateNotOne false, so GONE is chosen here whatever
            // allowEdit holds.
            contentLayoutVisibility = pageStateNotOne ? allowEditGoneVisibility : View.GONE;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only on a full refresh; replacing the model does not touch
            // them.
            this.guideDetailSubmit.setOnClickListener(mSaveOrSubmitListener);
            this.titleText.setOnClickListener(mResultDetailListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.guideDetailSubmit.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // convertColorToDrawable wraps the int colour in a ColorDrawable for the background.
            ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(contentLayoutColor));
            this.titleText.setVisibility(titleTextVisibility);
            TextViewBindingAdapter.setText(this.contentText, dataGetPageStateStr);
            this.contentText.setTextColor(contentTextColor);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Written for any dirty bit, because this value depends on both allowEdit and data.
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ShopGuideDetailViewModel detailViewModel = this.mDetailViewModel;
                boolean detailViewModelJavaLangObjectNull = false;
                detailViewModelJavaLangObjectNull = (detailViewModel) != (null);
                // A click that arrives before a model is set does nothing.
                if (detailViewModelJavaLangObjectNull) {
                    detailViewModel.goResultDetail();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ShopGuideDetailViewModel detailViewModel = this.mDetailViewModel;
                boolean detailViewModelJavaLangObjectNull = false;
                detailViewModelJavaLangObjectNull = (detailViewModel) != (null);
                if (detailViewModelJavaLangObjectNull) {
                    // Uses the same null guard as source 1, then delegates to the model's
                    // saveOrSubmitData.
                    detailViewModel.saveOrSubmitData();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
