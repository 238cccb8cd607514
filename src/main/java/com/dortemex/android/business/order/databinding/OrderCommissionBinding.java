/*
 * Binds the work-shop statement layout to an OrderUnCheckedDetailViewModel. Setting the view
 * model, or a change in its observable data field, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then reads the data model's formatted amount texts and two show flags into the
 * views held by OrderStatementOfWorkShopBinding. The constructor locates 23 views with
 * mapBindings, passes them by position to the superclass, tags the root and forces a full first
 * bind. mDirtyFlags is the state shared by the setters and the binding pass, and every method that
 * touches it does so under synchronized(this). Clicks on rootLayout reach the view model through
 * one reused listener.
 */
package com.dortemex.android.business.order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 工场工单结算
 * <p>
 * refer to {@link OrderStatementOfWorkShopBinding}
 */
public class OrderCommissionBinding extends OrderStatementOfWorkShopBinding {

    /**
     * Null, so mapBindings resolves no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the dividers, rows and labels to slots 14 to 22, letting mapBindings place
     * views found by id rather than by a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fengexian1, 14);
        sViewsWithIds.put(R.id.fengexian2, 15);
        sViewsWithIds.put(R.id.fengexian3, 16);
        sViewsWithIds.put(R.id.rl_OrderCostValue, 17);
        sViewsWithIds.put(R.id.rl_DmEarnings, 18);
        sViewsWithIds.put(R.id.order_detail_other, 19);
        sViewsWithIds.put(R.id.order_commission_tips, 20);
        sViewsWithIds.put(R.id.tv_qpl_cost_name, 21);
        sViewsWithIds.put(R.id.tv_qpl_cost_view_details, 22);
    }
    /**
     * Built on the first pass that has a view model and reused after that; setValue repoints it
     * each time.
     */
    private OrderCommissionBinding.ViewModelClickListener mListener;

    /**
     * Bit 0x1 is a change in the data field, 0x4 a new view model, and 0x8 a full invalidation;
     * setOrderDetailModel sets no bit. Starting at -1 sets all bits, so hasPendingBindings reports
     * pending work from the start.
     */
    private long mDirtyFlags = -1L;

    public OrderCommissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 23 is the bindings array size, covering slots 0 to 22, including the highest id slot,
        // 22.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 23, sIncludes, sViewsWithIds));
    }
    private OrderCommissionBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments are positional and must follow the superclass constructor's parameter order
        // exactly. The 1 is the single observed local field, which is the data field in slot 0.
        super(bindingComponent, view, 1
            , (ConstraintLayout) bindings[10]
            , (View) bindings[14]
            , (View) bindings[15]
            , (View) bindings[16]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[20]
            , (TextView) bindings[19]
            , (RelativeLayout) bindings[18]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[17]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[13]
            );
        // Clears the tags mapBindings used to find the bound views, leaving them null for other
        // code.
        this.backTotalMoneyText.setTag(null);
        this.containerLayout.setTag(null);
        this.deductionOtherAmtText.setTag(null);
        this.deductionServiceAmtText.setTag(null);
        this.distributionCostText.setTag(null);
        this.distributionGrossProfitText.setTag(null);
        this.outPurchaseCostText.setTag(null);
        this.outPurchaseGrossProfitText.setTag(null);
        this.outPurchaseServiceFeeText.setTag(null);
        this.qplCostText.setTag(null);
        this.rootLayout.setTag(null);
        this.rowOrderCostValue.setTag(null);
        this.serviceFeeAmtText.setTag(null);
        this.backTotalMoneyValueText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(view);
        // Sets the full-invalidation bit so the first pass fills every view.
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
            // 8 is the full-invalidation bit, and it replaces the whole mask. Both masks in
            // executeBindings, 0xd and 0xc, contain it, so every branch runs.
            mDirtyFlags = 8;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the data field registered in executeBindings; no other slot is
        // observed, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataField((ObservableField<OrderUnCheckedDetailModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataField(ObservableField<OrderUnCheckedDetailModel> dataField, int fieldId) {
        // Only BR._all marks the data bit. Other ids return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOrderDetailModel(@Nullable OrderUnCheckedDetailModel orderDetailModel) {
        // Only stores the value: no dirty bit is set, no rebind is requested and no property
        // change is notified.
        this.orderDetailModel = orderDetailModel;
    }
    @Override
    public void setOrderDetailViewModel(@Nullable OrderUnCheckedDetailViewModel orderDetailViewModel) {
        // Written before bit 0x4 is set, so the pass that clears the bit sees the new view model.
        this.orderDetailViewModel = orderDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4;
        }
        // Notifies observers of this binding's orderDetailViewModel property; the rebind is
        // requested separately on the next line.
        notifyPropertyChanged(BR.orderDetailViewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Checks the two variable ids in turn and returns false for any other id; a value of the
        // wrong type fails its cast with ClassCastException.
        if (BR.orderDetailModel == variableId) {
            setOrderDetailModel((OrderUnCheckedDetailModel) variable);
        }
        else if (BR.orderDetailViewModel == variableId) {
            setOrderDetailViewModel((OrderUnCheckedDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the mask under the lock; bits set by another thread afterwards
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderUnCheckedDetailViewModel orderDetailViewModel = this.orderDetailViewModel;
        String textViewJavaLangStringCompensationAmtTextOrderDetailViewModelDataCommCom = null;
        String orderDetailViewModelDataDistributionGrossProfitText = null;
        String orderDetailViewModelDataOutPurchaseGrossProfitText = null;
        String orderDetailViewModelDataOutPurchaseCostText = null;
        String orderDetailViewModelDataServiceFeeAmtText = null;
        String orderDetailViewModelDataDeductionServiceAmtText = null;
        String orderDetailViewModelDataDistributionCostText = null;
        String orderDetailViewModelDataOutPurchaseServiceFeeText = null;
        String orderDetailViewModelDataQplCostFormatPrice = null;
        String textViewJavaLangStringDeductionOtherAmtTextOrderDetailViewModelDataCommCom = null;
        int rowOrderCostValueViewVISIBLEViewGONE = 0;
        int divider1ViewVISIBLEViewGONE = 0;
        ViewModelClickListener androidViewViewOnClickListenerOrderDetailViewModel = null;
        ObservableField<OrderUnCheckedDetailModel> orderDetailViewModelData = null;
        int qplDetailsViewVISIBLEViewGONE = 0;
        String orderDetailViewModelDat = null;
        boolean judgeIsGatherings = false;
        OrderUnCheckedDetailModel orderDetailViewModelDataGet = null;
        boolean judgeCanShowQpl = false;

        // 0xd is 0x1 | 0x4 | 0x8, so a data change, a new view model or a full invalidation
        // recomputes every value below.
        if ((dirtyFlags & 0xdL) != 0) {

                // 0xc is 0x4 | 0x8, so the listener is refreshed only when the view model changed
                // or everything was invalidated. Example: a data-only change gives 0x1 & 0xc = 0,
                // and the existing listener is left in place.
                if (((dirtyFlags & 0xcL) != 0) && (orderDetailViewModel != null)) {
                    if (mListener == null) {
                        mListener = new ViewModelClickListener();
                    }
                    androidViewViewOnClickListenerOrderDetailViewModel = mListener.setValue(orderDetailViewModel);
                }

                if (orderDetailViewModel != null) {
                    // read orderDetailViewModel.data
                    orderDetailViewModelData = orderDetailViewModel.getData();
                }
                // Keeps local field 0 pointed at the current view model's data field, so a later
                // set on that field calls onFieldChange; passing null drops the old registration.
                updateRegistration(0, orderDetailViewModelData);

                if (orderDetailViewModelData != null) {
                    // read orderDetailViewModel.data.get()
                    orderDetailViewModelDataGet = orderDetailViewModelData.get();
                }

                // If the view model, its data field or the field's value is null, every text stays
                // null, which clears the TextViews, and both flags stay false.
                if (orderDetailViewModelDataGet != null) {
                    // read orderDetailViewModel.data.compensationAmtText()
                    textViewJavaLangStringCompensationAmtTextOrderDetailViewModelDataCommCom = orderDetailViewModelDataGet.compensationAmtText();
                    // read orderDetailViewModel.data.distributionGrossProfitText()
                    orderDetailViewModelDataDistributionGrossProfitText = orderDetailViewModelDataGet.distributionGrossProfitText();
                    // read orderDetailViewModel.data.outPurchaseGrossProfitText()
                    orderDetailViewModelDataOutPurchaseGrossProfitText = orderDetailViewModelDataGet.outPurchaseGrossProfitText();
                    // read orderDetailViewModel.data.outPurchaseCostText()
                    orderDetailViewModelDataOutPurchaseCostText = orderDetailViewModelDataGet.outPurchaseCostText();
                    // read orderDetailViewModel.data.serviceFeeAmtText()
                    orderDetailViewModelDataServiceFeeAmtText = orderDetailViewModelDataGet.serviceFeeAmtText();
                    // read orderDetailViewModel.data.deductionServiceAmtText()
                    orderDetailViewModelDataDeductionServiceAmtText = orderDetailViewModelDataGet.deductionServiceAmtText();
                    // read orderDetailViewModel.data.distributionCostText()
                    orderDetailViewModelDataDistributionCostText = orderDetailViewModelDataGet.distributionCostText();
                    // read orderDetailViewModel.data.deductionOtherAmtText()
                    textViewJavaLangStringDeductionOtherAmtTextOrderDetailViewModelDataCommCom = orderDetailViewModelDataGet.deductionOtherAmtText();
                    // read orderDetailViewModel.data.outPurchaseServiceFeeText()
                    orderDetailViewModelDataOutPurchaseServiceFeeText = orderDetailViewModelDataGet.outPurchaseServiceFeeText();
                    // read orderDetailViewModel.data.qplCostFormatPrice()
                    orderDetailViewModelDataQplCostFormatPrice = orderDetailViewModelDataGet.qplCostFormatPrice();
                    // read orderDetailViewModel.data.backTotalMoneyText()
                    orderDetailViewModelDat = orderDetailViewModelDataGet.backTotalMoneyText();
                    // read orderDetailViewModel.data.judgeCanShowQplCost()
                    judgeCanShowQpl = orderDetailViewModelDataGet.judgeCanShowQplCost();
                    // read orderDetailViewModel.data.judgeIsGatherings()
                    judgeIsGatherings = orderDetailViewModelDataGet.judgeIsGatherings();
                }

                if ((dirtyFlags & 0xdL) != 0) {
                    dirtyFlags |= judgeCanShowQpl ? 0x80L : 0x40L;
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    dirtyFlags |= judgeIsGatherings ? 0x20L : 0x10L;
                }

                // Example: judgeCanShowQplCost() returning true gives View.VISIBLE; false, or
                // missing data, gives View.GONE. This value drives rootLayout.
                qplDetailsViewVISIBLEViewGONE = judgeCanShowQpl ? View.VISIBLE : View.GONE;
                divider1ViewVISIBLEViewGONE = judgeIsGatherings ? View.VISIBLE : View.GONE;
                // rowOrderCostValue takes the same value as divider1, so both are shown only when
                // judgeIsGatherings() is true.
                rowOrderCostValueViewVISIBLEViewGONE = divider1ViewVISIBLEViewGONE;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // A null listener, which comes from a null view model, removes any earlier click
            // handler.
            this.rootLayout.setOnClickListener(androidViewViewOnClickListenerOrderDetailViewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // rootLayout visibility follows the qpl flag alone; the texts below are written
            // whether it is shown or hidden.
            this.rootLayout.setVisibility(qplDetailsViewVISIBLEViewGONE);
            this.divider1.setVisibility(divider1ViewVISIBLEViewGONE);
            this.rowOrderCostValue.setVisibility(rowOrderCostValueViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.distributionGrossProfitText, orderDetailViewModelDataDistributionGrossProfitText);
            TextViewBindingAdapter.setText(this.deductionOtherAmtText, textViewJavaLangStringCompensationAmtTextOrderDetailViewModelDataCommCom);
            TextViewBindingAdapter.setText(this.outPurchaseGrossProfitText, orderDetailViewModelDataOutPurchaseGrossProfitText);
            TextViewBindingAdapter.setText(this.outPurchaseCostText, orderDetailViewModelDataOutPurchaseCostText);
            TextViewBindingAdapter.setText(this.serviceFeeAmtText, orderDetailViewModelDataServiceFeeAmtText);
            TextViewBindingAdapter.setText(this.deductionServiceAmtText, orderDetailViewModelDataDeductionServiceAmtText);
            TextViewBindingAdapter.setText(this.distributionCostText, orderDetailViewModelDataDistributionCostText);
            TextViewBindingAdapter.setText(this.backTotalMoneyText, textViewJavaLangStringDeductionOtherAmtTextOrderDetailViewModelDataCommCom);
            TextViewBindingAdapter.setText(this.outPurchaseServiceFeeText, orderDetailViewModelDataOutPurchaseServiceFeeText);
            TextViewBindingAdapter.setText(this.qplCostText, orderDetailViewModelDataQplCostFormatPrice);
            TextViewBindingAdapter.setText(this.backTotalMoneyValueText, orderDetailViewModelDat);

        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private OrderUnCheckedDetailViewModel viewModel;
        /**
         * Stores the view model and returns null for a null one, so the result can be given
         * directly to setOnClickListener.
         */
        public ViewModelClickListener setValue(OrderUnCheckedDetailViewModel theViewModel) {
            this.viewModel = theViewModel;
            return (theViewModel == null) ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View arg0) {
            // Forwards the click to the view model first, then records it with the analytics
            // helper.
            this.viewModel.click(arg0);SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
}
