/*
 * Binds the full-car parts adaptation screen to a FullCarPartsAdaptationViewModel, keeping one
 * view, brandText, in step with the model's observable cart count. Setting the model, a change of
 * the observed cart field, or invalidateAll each sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and, when any of the three is
 * set, rereads cartNum, writing it into brandText as text and showing the view only when the count
 * is above zero. The cart field is tracked in local slot 0 and re-registered on every pass, so a
 * replaced field object is followed.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.viewmodel.FullCarPartsAdaptationViewModel;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

public class FullCarPartsAdaptationBindingImpl extends FullCarPartsAdaptationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    static {
        sIncludes = null;
        // Maps view ids to fixed slots 4 through 27 of the bindings array; slots 0 to 3 are not
        // listed here and are located by mapBindings without an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 4);
        sViewsWithIds.put(R.id.ll_title, 5);
        sViewsWithIds.put(R.id.iv_back, 6);
        sViewsWithIds.put(R.id.iv_cart, 7);
        sViewsWithIds.put(R.id.rl_car_info, 8);
        sViewsWithIds.put(R.id.car_name_logo_layout, 9);
        sViewsWithIds.put(R.id.iv_brand_logo, 10);
        sViewsWithIds.put(R.id.tv_car_info, 11);
        sViewsWithIds.put(R.id.tv_sales_name, 12);
        sViewsWithIds.put(R.id.ll_car_info, 13);
        sViewsWithIds.put(R.id.car_tags, 14);
        sViewsWithIds.put(R.id.contact_car_owner, 15);
        sViewsWithIds.put(R.id.car_plate, 16);
        sViewsWithIds.put(R.id.car_mileage, 17);
        sViewsWithIds.put(R.id.view_by_other, 18);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 19);
        sViewsWithIds.put(R.id.recyclerView, 20);
        sViewsWithIds.put(R.id.tv_total, 21);
        sViewsWithIds.put(R.id.tv_price_title, 22);
        sViewsWithIds.put(R.id.tv_total_price, 23);
        sViewsWithIds.put(R.id.contain_work_fee, 24);
        sViewsWithIds.put(R.id.fl_button, 25);
        sViewsWithIds.put(R.id.btn_next, 26);
        sViewsWithIds.put(R.id.empty_view, 27);
    }

    public FullCarPartsAdaptationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the views into a 28-slot array, one more than the highest index 27, before the
        // private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FullCarPartsAdaptationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot used for cartNum; each cast must
        // match the view type at that slot, or construction fails with ClassCastException.
        super(bindingComponent, root, 1
            , (ButtonBgUi) bindings[26]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[16]
            , (LinearLayout) bindings[14]
            , (JKRoundTextView) bindings[15]
            , (TextView) bindings[24]
            , (QMUIEmptyView) bindings[27]
            , (FrameLayout) bindings[25]
            , (ImageView) bindings[6]
            , (ImageView) bindings[10]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[13]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (RecyclerView) bindings[20]
            , (FrameLayout) bindings[8]
            , (View) bindings[4]
            , (SwipeRefreshLayout) bindings[19]
            , (TextView) bindings[11]
            , (TextView) bindings[1]
            , (TuhuRegularTextView) bindings[22]
            , (TextView) bindings[12]
            , (TextView) bindings[21]
            , (TuhuMediumTextView) bindings[23]
            , (View) bindings[18]
            );
        // Slots 1 to 3 and the root are not in sViewsWithIds; their tags are cleared once mapping
        // has located them.
        this.brandText.setTag(null);
        this.footerLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag lets a later bind on this root find this binding; invalidateAll then
        // schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs: pending 0x1 or 0x2 bits are dropped, which loses
                // nothing because 0x4 alone passes the 0x7 test and refreshes brandText.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; after construction that is at least 0x4 until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.viewModel returns false and changes nothing; a value of the wrong
        // type for that id throws ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FullCarPartsAdaptationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FullCarPartsAdaptationViewModel ViewModel) {
        // Stores the model without observing it; only its cartNum field is observed, and that
        // registration happens in executeBindings.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            // Slot 0 is the only registered observable, so the unchecked cast holds as long as
            // executeBindings registers only cartNum there.
            return onChangeViewModelCartNum((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCartNum(ObservableField<Integer> ViewModelCartNum, int fieldId) {
        // Only a whole-object change (BR._all) marks cartNum dirty; any other field id returns
        // false and schedules nothing.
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
            // Copy and clear happen in one locked step, so a change arriving during binding sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelCartNumJavaLangObjectNull = null;
        com.dortemex.android.business.adaptation.fullcarpartsadaptation.viewmodel.FullCarPartsAdaptationViewModel viewModel = this.viewModel;
        java.lang.String viewModelCartNumJavaLangObjectNullViewVisibilityViewGONEViewVisible = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelCartNum = null;
        boolean viewModelCartNumGreaterThanZero = false;
        int viewModelCartNumJavaLangObjectNullViewVisibilityViewGONEViewVisibleViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read FullCarPartsAdaptationViewModel.cartNum
                    viewModelCartNum = viewModel.getCartNum();
                }
                // Called even when the model or its field is null, which drops the old
                // registration; a non-null field starts being observed for the next change.
                updateRegistration(0, viewModelCartNum);


                if (viewModelCartNum != null) {
                    // read FullCarPartsAdaptationViewModel.cartNum.get()
                    viewModelCartNumJavaLangObjectNull = viewModelCartNum.get();
                }


                // read String.valueOf(FullCarPartsAdaptationViewModel.cartNum.get())
                viewModelCartNumJavaLangObjectNullViewVisibilityViewGONEViewVisible = String.valueOf(viewModelCartNumJavaLangObjectNull);
                // read FullCarPartsAdaptationViewModel.cartNum.get() > 0
                viewModelCartNumGreaterThanZero = (androidx.databinding.ViewDataBinding.safeUnbox(viewModelCartNumJavaLangObjectNull)) > (0);
            // The branch bits 0x10 and 0x8 go into the local copy only; the later 0x7 test reads
            // the low bits and is unaffected.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCartNumGreaterThanZero) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read FullCarPartsAdaptationViewModel.cartNum.get() > 0 ? View.VISIBLE : View.GONE
                viewModelCartNumJavaLangObjectNullViewVisibilityViewGONEViewVisibleViewVISIBLEViewGONE = (viewModelCartNumGreaterThanZero) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: cartNum holding 3 gives text "3" and VISIBLE; a null model or null count
            // gives String.valueOf(null), the text "null", while safeUnbox turns null into 0, so
            // the view is GONE.
            TextViewBindingAdapter.setText(this.brandText, viewModelCartNumJavaLangObjectNullViewVisibilityViewGONEViewVisible);
            this.brandText.setVisibility(viewModelCartNumJavaLangObjectNullViewVisibilityViewGONEViewVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty bits: 0x1 viewModel.cartNum, 0x2 viewModel, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
