/*
 * Concrete binding for the quotation history item: it locates the eleven id-bearing views in a
 * 12-slot array and hands them to the abstract parent. setVariable accepts only
 * BR.quotationHistoryBean, which is stored in quotationBean. No field is observed, and
 * executeBindings writes nothing to the views; it only clears the dirty flags.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;

public class QuotationHistoryItemBindingImpl extends QuotationHistoryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;

    public QuotationHistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0 and the ids mapped to 1 through 11 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    static {
        sIncludes = null;
        // Runs at class initialization, so the map is ready before the constructor above uses it,
        // even though it appears later in the file.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quotation_h_iv, 1);
        sViewsWithIds.put(R.id.quotation_h_car, 2);
        sViewsWithIds.put(R.id.quotation_h_car_info, 3);
        sViewsWithIds.put(R.id.quotation_h_status, 4);
        sViewsWithIds.put(R.id.quotation_h_line, 5);
        sViewsWithIds.put(R.id.quotation_h_desc, 6);
        sViewsWithIds.put(R.id.quotation_h_desc_end, 7);
        sViewsWithIds.put(R.id.quotation_h_price, 8);
        sViewsWithIds.put(R.id.quotation_h_line_2, 9);
        sViewsWithIds.put(R.id.quotation_h_time, 10);
        sViewsWithIds.put(R.id.quotation_h_bt, 11);
    }

    private QuotationHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is registered for change notification, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (QMUIRoundButton) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[1]
            , (View) bindings[5]
            , (View) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets; any nonzero value keeps hasPendingBindings
                // true until executeBindings clears it.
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
        // Other ids return false; a value for this id that is not an OfferSheetItems throws
        // ClassCastException.
        if (BR.quotationHistoryBean == variableId) {
            setQuotationHistoryBean((CreateQuotationBean.OfferSheetItems) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuotationHistoryBean(@Nullable CreateQuotationBean.OfferSheetItems QuotationHistoryBean) {
        // Stores the reference only; no dirty bit, property notification or rebind request
        // follows.
        this.quotationBean = QuotationHistoryBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock and binds nothing, so after the first pass
        // hasPendingBindings reports false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
