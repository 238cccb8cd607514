/*
 * Binds the activity_fit_car_list layout for the FitCarListBinding fields and wires two click
 * targets to the current FitCarViewModel. Construction first collects the layout's views into a
 * 51-slot array, taking slots 0 to 4 from tagged views and slots 5 to 50 from the id table. It
 * then casts each slot into a superclass field, creates the two click listeners and requests a
 * full rebind. A rebind clears the dirty flags under a lock and, only for a full rebind, attaches
 * the back and delete listeners. A click reads fitCarVM at click time, so changing the view model
 * needs no new listeners.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing ClickCallback lets each ViewClickListener send its click back to
 * _internalCallbackOnClick along with the source id it was created with.
 */
public class FitCarListBindingImpl extends FitCarListBinding implements com.dortemex.android.business.adaptation.generated.callback.ViewClickListener.ClickCallback {

    /**
     * Stays null because this binding handles no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 to 4 are absent because those
     * views are found by tag instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The layout's root FrameLayout, taken from slot 0 and not exposed as a public field.
     */
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * The listener for delete, source id 2, attached to ivDelete on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * The listener for back, source id 1, attached to backIcon on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // bit 0x1: fitCarVM changed, bit 0x2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // With no included layouts there is nothing to describe, so mapBindings receives null.
        sIncludes = null;
        // Holds 46 entries, for slots 5 through 50, which together with slots 0 to 4 fill the 51
        // slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fit_car_bar, 5);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.recommend, 6);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.sales, 7);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.score, 8);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.bc_discount_alert_info, 9);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.include_afcl_cc_discount_alert_info, 10);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.bc_afcl_tips, 11);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.ll_search_title, 12);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.status_bar, 13);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.rl_search, 14);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.iv_search_icon, 15);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.search_edit, 16);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_search, 17);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_cancel, 18);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.iv_scan, 19);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.rl_search_history, 20);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.ba_recycler_view_history, 21);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fit_car_sr, 22);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.app_bar, 23);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.rl_car, 24);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.car_name_logo_layout, 25);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fit_car_logo, 26);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fit_car_name, 27);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fit_car_detail, 28);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.ll_car_info, 29);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.car_tags, 30);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.contact_car_owner, 31);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.ll_licheng, 32);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.car_plate, 33);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.car_mileage, 34);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.ll_list_title, 35);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.rl_search_icon, 36);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.iv_search_icon_list, 37);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fit_car_item_rv, 38);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.ll_price, 39);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.profile_list, 40);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.profile_layout, 41);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.profile_icon, 42);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_hot, 43);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_total, 44);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_price_title, 45);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_total_price, 46);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.contain_work_fee, 47);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fl_button, 48);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fit_car_next, 49);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fitCarFeeDetail, 50);
    }

    public FitCarListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run before the private constructor, because the superclass constructor
        // needs every view already resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match both the slot given in sViewsWithIds and the superclass parameter
     * order. For example, appBar comes from slot 23, which the table maps to R.id.app_bar. A wrong
     * index gives the wrong view or throws ClassCastException. A local field count of 0 means no
     * observable fields are tracked.
     */
    private FitCarListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[30]
            , (com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView) bindings[31]
            , (android.widget.TextView) bindings[47]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[28]
            , (com.dortemex.android.lib.uikit.button.THButton) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (com.dortemex.android.lib.uikit.button.THButton) bindings[49]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[48]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.view.View) bindings[6]
            , (android.widget.FrameLayout) bindings[24]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (com.dortemex.android.lib.widget.ClearEditText) bindings[16]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[43]
            , (com.dortemex.android.lib.uikit.textview.THTextView) bindings[45]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[44]
            , (com.dortemex.android.platform.widget.textview.TuhuMediumTextView) bindings[46]
            );
        // backIcon, ivDelete, titleLayout and contentLayout were found by tag in slots 2, 3, 1 and
        // 4. Their tags are reset to null once the lookup is done.
        this.backIcon.setTag(null);
        this.ivDelete.setTag(null);
        this.titleLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.dortemex.android.business.adaptation.generated.callback.ViewClickListener(this, 2);
        mCallback1 = new com.dortemex.android.business.adaptation.generated.callback.ViewClickListener(this, 1);
        // Sets the full-rebind bit so that the first executeBindings attaches both click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending 0x1 bit, which loses nothing because
                // executeBindings acts only on 0x2.
                mDirtyFlags = 0x2L;
        }
        // Schedules a pass that ends in executeBindings; the listeners are not attached until that
        // pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same monitor that the setters and executeBindings use, so it
        // never sees a half-updated value.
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
        // Only BR.fitCarVM is recognised. Any other id returns false and leaves this binding
        // unchanged.
        if (com.dortemex.android.business.adaptation.BR.fitCarVM == variableId) {
            setFitCarVM((com.dortemex.android.business.adaptation.fitcar.viewmodel.FitCarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFitCarVM(@Nullable com.dortemex.android.business.adaptation.fitcar.viewmodel.FitCarViewModel FitCarVM) {
        // The field is written before the lock is taken. Click handlers read it directly, so the
        // new model takes effect on the next click whether or not a rebind has run.
        this.fitCarVM = FitCarVM;
        synchronized(this) {
            // executeBindings does nothing for bit 0x1 alone, so changing the model leaves the
            // existing listeners in place.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers registered for BR.fitCarVM that the value has changed.
        notifyPropertyChanged(com.dortemex.android.business.adaptation.BR.fitCarVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is registered, so there is never a change to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags atomically, so a change that arrives during binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind attaches listeners. Example: after setFitCarVM alone, dirtyFlags is
        // 0x1, and 0x1 & 0x2 is 0, so nothing runs.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backIcon.setOnClickListener(mCallback1);
            this.ivDelete.setOnClickListener(mCallback2);
        }
    }

    // sourceId 1: back icon, sourceId 2: delete icon
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any source id other than 1 or 2 matches no case and is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean fitCarVMJavaLangObjectNull = false;
                com.dortemex.android.business.adaptation.fitcar.viewmodel.FitCarViewModel fitCarVM = this.fitCarVM;

                // A back click before any view model is set, or after null was set, does nothing.
                fitCarVMJavaLangObjectNull = (fitCarVM) != (null);
                if (fitCarVMJavaLangObjectNull) {
                    fitCarVM.back();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean fitCarVMJavaLangObjectNull = false;
                com.dortemex.android.business.adaptation.fitcar.viewmodel.FitCarViewModel fitCarVM = this.fitCarVM;

                // A delete click with no view model set is ignored in the same way.
                fitCarVMJavaLangObjectNull = (fitCarVM) != (null);
                if (fitCarVMJavaLangObjectNull) {
                    fitCarVM.del();
                }
                break;
            }
        }
    }
}
