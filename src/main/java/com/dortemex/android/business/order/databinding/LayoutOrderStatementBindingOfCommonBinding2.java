/*
 * Binds the statement layout to an OrderUnCheckedDetailViewModel. Setting the view model, or a
 * change in its observable data, sets bits in a shared dirty mask. executeBindings later reads the
 * model's formatted amounts into six TextViews, shows or hides rootLayout, and attaches a click
 * listener. The constructor locates views through mapBindings, tags the root and forces a full
 * first bind. mDirtyFlags is the only state shared between the setters and the binding pass, and
 * every method that touches it does so under synchronized(this). Clicks go through one reused
 * listener that calls the view model and then the analytics helper.
 */
package com.dortemex.android.business.order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.BR;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderUnCheckedDetailModel;
import com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel;

public class LayoutOrderStatementBindingOfCommonBinding2 extends LayoutOrderStatementBindingOfCommonBinding {

    /**
     * Null, so mapBindings has no included layouts to resolve for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 11 of the bindings array, so mapBindings can place views that
     * are found by id rather than by a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_qpl_cost_name, 8);
        sViewsWithIds.put(R.id.tv_qpl_cost_view_details, 9);
        sViewsWithIds.put(R.id.order_detail_other, 10);
        sViewsWithIds.put(R.id.order_statement_commission_tips, 11);
    }

    /**
     * Created on the first pass that has a view model and reused after that; each later pass only
     * repoints it with setValue.
     */
    private ViewModelClickListener mListener;

    /**
     * Bit 0x1 means the view model's data field changed, 0x2 that a new view model was set, and
     * 0x4 a full invalidation. Starting at -1 sets every bit, so hasPendingBindings is true even
     * before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public LayoutOrderStatementBindingOfCommonBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 12 is the size of the bindings array, so slots 0 to 11 are filled; 11 is also the
        // highest slot used in sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private LayoutOrderStatementBindingOfCommonBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The views are passed by position, so their order must match the superclass constructor.
        // The 1 is the count of observed local fields, which is the data field registered as slot
        // 0.
        super(bindingComponent, view, 1, (ConstraintLayout) bindings[2], (LinearLayout) bindings[0],
                (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[1], (TextView) bindings[4],
                (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[8], (TextView) bindings[9],
                (TextView) bindings[5], (TextView) bindings[7]);
        // Clears the tags mapBindings used to locate these views, leaving them null for other
        // code.
        this.rootLayout.setTag(null);
        this.containerLayout.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.textView6.setTag(null);
        this.textView9.setTag(null);
        this.textView10.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(view);
        // Sets the full-invalidation bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 rather than OR-ing it in. Both masks in executeBindings, 0x7 and 0x6,
            // include 0x4, so every branch runs either way.
            mDirtyFlags = 4;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the data field registered in executeBindings, is observed; any other
        // id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeDataField((ObservableField<OrderUnCheckedDetailModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDataField(ObservableField<OrderUnCheckedDetailModel> dataField, int fieldId) {
        // Only a change reported as BR._all marks the data bit. Any other property id returns
        // false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOrderDetailViewModel(@Nullable OrderUnCheckedDetailViewModel orderDetailViewModel) {
        // The field is written before the bit is set, so the pass that clears the bit reads this
        // value.
        this.orderDetailViewModel = orderDetailViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        // Notifies anything observing this binding's orderDetailViewModel property; this is
        // separate from the rebind requested next.
        notifyPropertyChanged(BR.orderDetailViewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableObj) {
        boolean variableSet = true;
        // Returns false for any other variable id; a value of the wrong type fails the cast with
        // ClassCastException.
        if (BR.orderDetailViewModel == variableId) {
            setOrderDetailViewModel((OrderUnCheckedDetailViewModel) variableObj);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the mask under the lock; a bit set by another thread after this
            // point stays set and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderUnCheckedDetailViewModel orderDetailViewModel = this.orderDetailViewModel;
        String textView5JavaLangStringDeductionOtherAmtOnLineOrderTextOrderDetailViewModelDataCom = null;
        String orderDetailViewModelDataGetQplCostFormatPrice = null;
        ViewModelClickListener androidViewViewOnClickListenerOrderDetailViewModel = null;
        int boolean$OrderDetailViewModelDataCanShowQplViewVISIBLEViewGONE = 0;
        boolean boolean$OrderDetailViewModelDataJudgeCanShowQpl = false;
        String orderDetailViewModelDat = null;
        String orderDetailViewModelData1 = null;
        String orderDetailViewModelData2 = null;
        String orderDetailViewModelData3 = null;
        OrderUnCheckedDetailModel orderDetailViewModelData5 = null;

        // 0x7 covers any of the three bits. Example: a data-only change gives 0x1, and 0x1 & 0x7
        // is nonzero, so all texts and the visibility are recomputed.
        if ((dirtyFlags & 0x7L) != 0) {


            // Runs only when 0x2 or 0x4 is set. For a data-only change, 0x1 & 0x6 is 0, so neither
            // this block nor the later setOnClickListener call runs, and the current listener
            // stays attached.
            if (((dirtyFlags & 0x6L) != 0) && (orderDetailViewModel != null)) {
                if (mListener == null) {
                    mListener = new ViewModelClickListener();
                }
                androidViewViewOnClickListenerOrderDetailViewModel = mListener.setValue(orderDetailViewModel);
            }
            ObservableField<OrderUnCheckedDetailModel> orderDetailViewModelData = null;
            if (orderDetailViewModel != null) {
                orderDetailViewModelData = orderDetailViewModel.getData();
            }
            // Registers the data field as local field 0 so its changes reach onFieldChange;
            // registering a different field or null replaces the previous registration.
            updateRegistration(0, orderDetailViewModelData);
            if (orderDetailViewModelData != null) {
                orderDetailViewModelData5 = orderDetailViewModelData.get();
            }

            // With no view model or no data value, every string stays null, which clears the
            // TextViews, and the show flag stays false.
            if (orderDetailViewModelData5 != null) {
                textView5JavaLangStringDeductionOtherAmtOnLineOrderTextOrderDetailViewModelDataCom = orderDetailViewModelData5.deductionOtherAmtOnLineOrderText();
                orderDetailViewModelDataGetQplCostFormatPrice = orderDetailViewModelData5.qplCostFormatPrice();
                orderDetailViewModelDat = orderDetailViewModelData5.backTotalMoney();
                orderDetailViewModelData1 = orderDetailViewModelData5.cashAmtForOnLineOrderFormat();
                orderDetailViewModelData2 = orderDetailViewModelData5.serviceFeeAmtOnLineOrderShow();
                boolean$OrderDetailViewModelDataJudgeCanShowQpl = orderDetailViewModelData5.judgeCanShowQplCost();
                orderDetailViewModelData3 = orderDetailViewModelData5.installFeeAmtOnLineOrderShow();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= boolean$OrderDetailViewModelDataJudgeCanShowQpl ? 0x10L : 0x8L;
            }

            // Example: judgeCanShowQplCost() returning true gives View.VISIBLE; false, or no data
            // at all, gives View.GONE.
            boolean$OrderDetailViewModelDataCanShowQplViewVISIBLEViewGONE = boolean$OrderDetailViewModelDataJudgeCanShowQpl ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x6) != 0) {
            // The value is null when the view model is null, which removes any listener attached
            // earlier.
            this.rootLayout.setOnClickListener(androidViewViewOnClickListenerOrderDetailViewModel);
        }
        if ((dirtyFlags & 0x7) != 0) {
            // rootLayout is shown or hidden by judgeCanShowQplCost() alone; the texts below are
            // written in either case.
            this.rootLayout.setVisibility(boolean$OrderDetailViewModelDataCanShowQplViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.textView3, orderDetailViewModelData1);
            TextViewBindingAdapter.setText(this.textView4, orderDetailViewModelData3);
            TextViewBindingAdapter.setText(this.textView5, textView5JavaLangStringDeductionOtherAmtOnLineOrderTextOrderDetailViewModelDataCom);
            TextViewBindingAdapter.setText(this.textView6, orderDetailViewModelDataGetQplCostFormatPrice);
            TextViewBindingAdapter.setText(this.textView9, orderDetailViewModelData2);
            TextViewBindingAdapter.setText(this.textView10, orderDetailViewModelDat);

        }
    }

    // Listener Stub Implementations
    public static class ViewModelClickListener implements View.OnClickListener {
        private OrderUnCheckedDetailViewModel viewModel;

        public ViewModelClickListener setValue(OrderUnCheckedDetailViewModel theViewModel) {
            viewModel = theViewModel;
            // Returns null for a null view model, so the result can go straight to
            // setOnClickListener and clear the handler.
            return (theViewModel == null) ? null : this;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View arg0) {
            // Forwards the click to the view model first, then records it through the analytics
            // helper.
            viewModel.click(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
}
