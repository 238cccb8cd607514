/*
 * Binds an order detail screen's layout to an OrderUnCheckedDetailViewModel and keeps it current:
 * the model data, three expand/collapse flags, the included layout and two view stubs. Each change
 * sets a bit in mDirtyFlags and asks for a rebind. executeBindings then clears those bits, reads
 * only the values whose bits are set, and writes to only the views that depend on them. Slots 0 to
 * 3 observe the view model's ObservableFields, and slot 4 observes the contained binding. The
 * included and inflated stub bindings are executed at the end of every pass, after this layout's
 * own views.
 */
package com.dortemex.android.business.order.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.BR;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderUnCheckedDetailModel;
import com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel;

public class OrderUncheckedDetailBindingImpl extends ActivityOrderUncheckedDetailBinding {

    /**
     * Tells mapBindings that element 2 holds an include of layout_tire_order_attribute, whose
     * binding is stored at index 29 of the 33-entry array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to array indexes for views found by id rather than by binding tag; indexes
     * 27, 28 and 30 to 32 come only from here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout mLayoutBottom;
    @NonNull
    private final LinearLayout mLayoutTop;
    /**
     * A single listener instance is created lazily and reused for every later view model, so
     * rebinding does not allocate a new one.
     */
    private DetailClickListener mClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll immediately narrows this to
     * 0x40.
     */
    private long mDirtyFlags = -1L;

    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(2, new String[] {"layout_tire_order_attribute"}, new int[] {29}, new int[] {R.layout.layout_tire_order_attribute});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_title_bar_ref, 27);
        sViewsWithIds.put(R.id.view_stub_common, 17);
        sViewsWithIds.put(R.id.view_stub_work_shop, 18);
        sViewsWithIds.put(R.id.view1, 28);
        sViewsWithIds.put(R.id.tv_order_unchecked_num_type, 30);
        sViewsWithIds.put(R.id.tv_reference, 31);
        sViewsWithIds.put(R.id.btn_report, 32);
    }

    /**
     * Walks the inflated view tree once and collects its 33 tagged or id-listed views into an
     * array before delegating.
     */
    public OrderUncheckedDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private OrderUncheckedDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots (0 to 4) that onFieldChange and
        // updateRegistration use; each array index is cast to the view type the layout places
        // there.
        super(bindingComponent, root, 5, (Button) bindings[26], (Button) bindings[32], (TireOrderAttributeBinding) bindings[29], (ImageView) bindings[5], (ImageView) bindings[20], (LinearLayout) bindings[11], (LinearLayout) bindings[3], (LinearLayout) bindings[6], (LinearLayout) bindings[13], (LinearLayout) bindings[21], (LinearLayout) bindings[22], (LinearLayout) bindings[15], (LinearLayout) bindings[24], (RelativeLayout) bindings[4], (RelativeLayout) bindings[19], (ScrollView) bindings[1], (TextView) bindings[12], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[30], (TextView) bindings[10], (TextView) bindings[31], (TextView) bindings[14], (TextView) bindings[23], (TextView) bindings[16], (TextView) bindings[25], (View) bindings[28], new ViewStubProxy((ViewStub) bindings[17]), new ViewStubProxy((ViewStub) bindings[18]), (View) bindings[27]);
        // Clearing each tag removes the marker mapBindings used to find the view, so it does not
        // linger on the live view.
        this.cancelButton.setTag(null);
        // Registers the included binding so its changes are reported to this binding.
        setContainedBinding(this.includedTitleBinding);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.container1.setTag(null);
        this.container2.setTag(null);
        this.container3.setTag(null);
        this.container4.setTag(null);
        this.container5.setTag(null);
        this.container6.setTag(null);
        this.container7.setTag(null);
        this.container8.setTag(null);
        // The root and the top container are bound views that the superclass does not expose, so
        // they are kept as private fields here.
        this.mLayoutBottom = (LinearLayout) bindings[0];
        this.mLayoutBottom.setTag(null);
        this.mLayoutTop = (LinearLayout) bindings[2];
        this.mLayoutTop.setTag(null);
        this.headerLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.contentScrollView.setTag(null);
        this.label1.setTag(null);
        this.label2.setTag(null);
        this.label3.setTag(null);
        this.label4.setTag(null);
        this.label6.setTag(null);
        this.label8.setTag(null);
        this.label9.setTag(null);
        this.label10.setTag(null);
        this.label11.setTag(null);
        // Lets each stub's binding, once inflated, report back to and be driven by this binding.
        this.stubProxy1.setContainingBinding(this);
        this.stubProxy2.setContainingBinding(this);

        setRootTag(root);
        // Forces the first full bind. Without it, no view would show data until a variable or
        // field changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is contained in every mask executeBindings tests (0x60, 0x61, 0x62, 0x64,
                // 0x68, 0x6a, 0x6f), so a full invalidate refreshes every view group.
                mDirtyFlags = 0x40L;
        }
        // The included layout keeps its own dirty bits, so it must be invalidated separately.
        includedTitleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the same lock the writers use; the included binding is asked
        // only when none are set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTitleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only BR.orderDetailViewModel and returns false for any other id. A value of another
     * type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.orderDetailViewModel == variableId) {
            setOrderDetailViewModel((OrderUnCheckedDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderDetailViewModel(@Nullable OrderUnCheckedDetailViewModel OrderDetailViewModel) {
        // The new view model is read in the next executeBindings pass, not here.
        this.orderDetailViewModel = OrderDetailViewModel;
        synchronized(this) {
            // 0x20 is also in every executeBindings mask, so swapping the view model re-reads all
            // of its fields. For example, 0x20 & 0x61 is 0x20, which is nonzero.
            mDirtyFlags |= 0x20L;
        }
        // Lets observers of the bindable orderDetailViewModel property see the swap.
        notifyPropertyChanged(BR.orderDetailViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the included layout observes with the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        includedTitleBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only a whole-object change (BR._all), as sent by ObservableField.set, marks a field dirty.
     * Any other property id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 reconciliation
        // flag, 1 data, 2 flow-description flag, 3 report flag; 4 is the included binding.
        switch (localFieldId) {
            case 0 :
                return onChangeReconciliationDetailExpand((ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelData((ObservableField<com.dortemex.android.business.order.model.OrderUnCheckedDetailModel>) object, fieldId);
            case 2 :
                return onChangeFlowDescriptionExpand((ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeReportExpand((ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeAttributeLayout((com.dortemex.android.business.order.databinding.TireOrderAttributeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets its own dirty bit: 0x1, 0x2, 0x4, 0x8 and 0x10 for slots 0 to 4.
     */
    private boolean onChangeReconciliationDetailExpand(ObservableField<java.lang.Boolean> ReconciliationDetailExpand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelData(ObservableField<com.dortemex.android.business.order.model.OrderUnCheckedDetailModel> modelData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlowDescriptionExpand(ObservableField<java.lang.Boolean> FlowDescriptionExpand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportExpand(ObservableField<java.lang.Boolean> ReportExpand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAttributeLayout(TireOrderAttributeBinding AttributeLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // No executeBindings mask contains 0x10, so a change inside the included
                    // layout only leads to the executeBindingsOn call at the end of the pass.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives while views are
        // being written sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelReconciliationDetailExpandViewVISIBLEViewGONE = 0;
        int modelDataLegalBatchNoViewGONE = 0;
        java.lang.String modelDataSumMoneyFormatPrice = null;
        ObservableField<java.lang.Boolean> viewModelReconciliationDetailExpand = null;
        boolean viewModelReconciliationDetailExpandGet = false;
        OrderUnCheckedDetailViewModel viewModel = orderDetailViewModel;
        java.lang.String modelDataBatchNo = null;
        int modelDataBHasTuhuReplyViewVISIBLEViewGONE = 0;
        Drawable viewModelReconciliationDetailExpandLeftImageAndroidDrawableBusinessOrderArrowUpBlueAndroidDrawableBusinessOrderArrowDownBlue = null;
        ObservableField<java.lang.Boolean> viewModelReportExpand = null;
        java.lang.Boolean viewModelReportExpandGet = null;
        ObservableField<OrderUnCheckedDetailModel> viewModelData = null;
        OrderUnCheckedDetailModel modelData = null;
        boolean viewModelReportExpandJavaLangBoolean = false;
        Drawable viewModelReportExpandViewVISIBLERightImageAndroidDrawableBusinessOrderArrowUpBlueRightImageAndroidDrawableBusinessOrderArrowDownBlue = null;
        int viewModelFlowDescriptionExpandViewVISIBLEViewGONE = 0;
        ObservableField<java.lang.Boolean> viewModelFlowDescriptionExpand = null;
        boolean viewModelFlowDescriptionExpandGet = false;
        int modelDataTranPicUrlBigIsNullViewGONEViewVISIBLE = 0;
        java.lang.String modelDataCheckComment = null;
        java.lang.String modelDataTranRefNum = null;
        java.lang.String modelDataPayMethod = null;
        int modelDataShowViewsViewVISIBLEViewGONE = 0;
        int modelDataTranRefNumIsNullViewGONEViewVISIBLE = 0;
        int modelDataJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String modelDataHandleComment = null;
        boolean modelDataTranRefNumIsNull = false;
        boolean modelDataLegalBatchNo = false;
        boolean modelDataTranPicUrlBigIsNull = false;
        boolean modelDataBHasTuhuReply = false;
        boolean modelDataShowViews = false;
        int modelDataShowViewsReportExpandViewVISIBLEViewGONE = 0;
        DetailClickListener viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel = null;
        java.lang.String modelDataInstallDatetime = null;
        java.lang.String modelDataOrderType = null;
        java.lang.String modelDataOrderNo = null;

        // 0x6f covers slots 0 to 3 plus the variable and invalidate bits; only a slot-4 change
        // skips this whole read phase.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                // read viewModel.reconciliationDetailExpand
                if (viewModel != null) {
                    // With a null view model the field stays null and the registration for slot 0
                    // is dropped.
                    viewModelReconciliationDetailExpand = viewModel.getReconciliationDetailExpand();
                }
                // Moves the slot-0 listener to the current ObservableField, so the old field stops
                // triggering rebinds after a view model swap.
                updateRegistration(0, viewModelReconciliationDetailExpand);

                // A missing field or a null value unboxes to false. The detail area is then GONE
                // and the left arrow points down.
                viewModelReconciliationDetailExpandGet = ViewDataBinding.safeUnbox(viewModelReconciliationDetailExpand != null ? viewModelReconciliationDetailExpand.get() : null);
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelReconciliationDetailExpandGet) {
                            // These high bits are set only on the local copy; they record which
                            // branch was taken and never reach mDirtyFlags.
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read viewModel.reconciliationDetailExpand ? View.VISIBLE : View.GONE
                    viewModelReconciliationDetailExpandViewVISIBLEViewGONE = ((viewModelReconciliationDetailExpandGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.reconciliationDetailExpand ? @drawable/business_order_arrow_up_blue : @drawable/business_order_arrow_down_blue
                    viewModelReconciliationDetailExpandLeftImageAndroidDrawableBusinessOrderArrowUpBlueAndroidDrawableBusinessOrderArrowDownBlue = ((viewModelReconciliationDetailExpandGet) ? (AppCompatResources.getDrawable(leftImage.getContext(), R.drawable.business_order_arrow_up_blue)) : (AppCompatResources.getDrawable(leftImage.getContext(), R.drawable.business_order_arrow_down_blue)));
            }
            if ((dirtyFlags & 0x60L) != 0) {

                    // read viewModel != null ? DetailClickListener.setValue(viewModel) : null
                    if (viewModel != null) {

                        // The cached listener is reused on every pass that has a view model.
                        if (mClickListener == null) {
                            viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel = new DetailClickListener();
                            mClickListener = viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel;
                        }
                        else {
                            viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel = mClickListener;
                        }
                        // setValue returns the listener itself here because viewModel is non-null.
                        // When viewModel is null the variable stays null, and the views get no
                        // listener.
                        viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel = viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel.setValue(viewModel);
                    }
            }
            // 0x6a includes the report bit 0x8, so a report flag change also re-reads the data,
            // which the combined report visibility further down needs.
            if ((dirtyFlags & 0x6aL) != 0) {
                // read viewModel.data
                if (viewModel != null) {
                    viewModelData = viewModel.getData();
                }
                // Slot 1 follows the data field itself, so replacing the model object with set()
                // rebinds. Changes made inside the model object do not.
                updateRegistration(1, viewModelData);

                if (viewModelData != null) {
                    modelData = viewModelData.get();
                }

                if ((dirtyFlags & 0x62L) != 0) {
                    // With no model object every string stays null and every flag false, so all
                    // the labels below are cleared.
                    if (modelData != null) {
                        // read viewModel.data.payMethod
                        modelDataPayMethod = modelData.getPayMethod();
                        // read viewModel.data.tranRefNumIsNull()
                        modelDataTranRefNumIsNull = modelData.tranRefNumIsNull();
                        // read viewModel.data.orderNo
                        modelDataOrderNo = modelData.getOrderNo();
                        // read viewModel.data.batchNo
                        modelDataBatchNo = modelData.getBatchNo();
                        // read viewModel.data.installDatetime
                        modelDataInstallDatetime = modelData.getInstallDatetime();
                        // read viewModel.data.checkComment
                        modelDataCheckComment = modelData.getCheckComment();
                        // read viewModel.data.orderType
                        modelDataOrderType = modelData.getOrderType();
                        // read viewModel.data.sumMoneyFormatPrice()
                        modelDataSumMoneyFormatPrice = modelData.sumMoneyFormatPrice();
                        // read viewModel.data.legalBatchNo()
                        modelDataLegalBatchNo = modelData.legalBatchNo();
                        // read viewModel.data.handleComment
                        modelDataHandleComment = modelData.getHandleComment();
                        // read viewModel.data.tranPicUrlBigIsNull()
                        modelDataTranPicUrlBigIsNull = modelData.tranPicUrlBigIsNull();
                        // read viewModel.data.bHasTuhuReply()
                        modelDataBHasTuhuReply = modelData.bHasTuhuReply();
                        // read viewModel.data.tranRefNum
                        modelDataTranRefNum = modelData.getTranRefNum();
                    }
                    if((dirtyFlags & 0x62L) != 0) {
                        if(modelDataTranRefNumIsNull) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                    if((dirtyFlags & 0x62L) != 0) {
                        if(modelDataLegalBatchNo) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x62L) != 0) {
                        if(modelDataTranPicUrlBigIsNull) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                    if((dirtyFlags & 0x62L) != 0) {
                        if(modelDataBHasTuhuReply) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // read viewModel.data == null
                    boolean modelDataIsNull = modelData == null;
                    if((dirtyFlags & 0x62L) != 0) {
                        if(modelDataIsNull) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    // read viewModel.data.tranRefNumIsNull() ? View.GONE : View.VISIBLE
                    modelDataTranRefNumIsNullViewGONEViewVISIBLE = ((modelDataTranRefNumIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.data.legalBatchNo() ? View.VISIBLE : View.GONE
                    modelDataLegalBatchNoViewGONE = ((modelDataLegalBatchNo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.data.tranPicUrlBigIsNull() ? View.GONE : View.VISIBLE
                    modelDataTranPicUrlBigIsNullViewGONEViewVISIBLE = ((modelDataTranPicUrlBigIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.data.bHasTuhuReply() ? View.VISIBLE : View.GONE
                    modelDataBHasTuhuReplyViewVISIBLEViewGONE = ((modelDataBHasTuhuReply) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.data == null ? View.GONE : View.VISIBLE
                    modelDataJavaLangObjectNullViewVISIBLEViewGONE = ((modelDataIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }

                if (modelData != null) {
                    // read viewModel.data.bHasShopReport()
                    modelDataShowViews = modelData.bHasShopReport();
                }
                if((dirtyFlags & 0x6aL) != 0) {
                    if(modelDataShowViews) {
                            // 0x40000 marks that a shop report exists. It is what triggers the
                            // second reportExpand read after this phase.
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x62L) != 0) {
                    if(modelDataShowViews) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                // read viewModel.data.bHasShopReport() ? View.VISIBLE : View.GONE
                if ((dirtyFlags & 0x62L) != 0 && !modelDataShowViews) {
                    modelDataShowViewsViewVISIBLEViewGONE = android.view.View.GONE;
                }
                else {
                    modelDataShowViewsViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
            }

            if ((dirtyFlags & 0x64L) != 0) {
                // read viewModel.flowDescriptionExpand
                if (viewModel != null) {
                    viewModelFlowDescriptionExpand = viewModel.getFlowDescriptionExpand();
                }
                // Slot 2 follows the flow-description flag; null unboxes to false, so container2
                // is GONE.
                updateRegistration(2, viewModelFlowDescriptionExpand);

                viewModelFlowDescriptionExpandGet = ViewDataBinding.safeUnbox(viewModelFlowDescriptionExpand != null ? viewModelFlowDescriptionExpand.get() : null);
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelFlowDescriptionExpandGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read viewModel.flowDescriptionExpand ? View.VISIBLE : View.GONE
                    viewModelFlowDescriptionExpandViewVISIBLEViewGONE = ((viewModelFlowDescriptionExpandGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x68L) != 0) {
                // read viewModel.reportExpand
                if (viewModel != null) {
                    viewModelReportExpand = viewModel.getReportExpand();
                }
                // Slot 3 follows the report flag. A null field or value yields false, which
                // selects the down arrow on the right image.
                updateRegistration(3, viewModelReportExpand);

                if (viewModelReportExpand != null) {
                    viewModelReportExpandGet = viewModelReportExpand.get();
                }
                viewModelReportExpandJavaLangBoolean = ViewDataBinding.safeUnbox(viewModelReportExpandGet);
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelReportExpandJavaLangBoolean) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read viewModel.reportExpand ? @drawable/business_order_arrow_up_blue : @drawable/business_order_arrow_down_blue
                    viewModelReportExpandViewVISIBLERightImageAndroidDrawableBusinessOrderArrowUpBlueRightImageAndroidDrawableBusinessOrderArrowDownBlue = ((viewModelReportExpandJavaLangBoolean) ? (AppCompatResources.getDrawable(rightImage.getContext(), R.drawable.business_order_arrow_up_blue)) : (AppCompatResources.getDrawable(rightImage.getContext(), R.drawable.business_order_arrow_down_blue)));
            }
        }

        // the shop report row needs viewModel.reportExpand, so it is read here when the data has a shop report
        if ((dirtyFlags & 0x40000L) != 0) {
            if (viewModel != null) {
                // The field is fetched and registered again here, so the report row stays bound
                // even on passes where the 0x68 block did not run.
                viewModelReportExpand = viewModel.getReportExpand();
            }
            updateRegistration(3, viewModelReportExpand);

            // When the field is absent, this falls back to the value already read above, or to
            // false if there is none.
            viewModelReportExpandJavaLangBoolean = ViewDataBinding.safeUnbox(viewModelReportExpand != null ? viewModelReportExpand.get() : viewModelReportExpandGet);
            if((dirtyFlags & 0x68L) != 0) {
                if(viewModelReportExpandJavaLangBoolean) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        if ((dirtyFlags & 0x6aL) != 0) {
            // The report row needs both conditions. For example, bHasShopReport() false with
            // reportExpand true forces false, so container5 is GONE.
            if (!modelDataShowViews) {
                viewModelReportExpandJavaLangBoolean = false;
            }
            if((dirtyFlags & 0x6aL) != 0) {
                if(viewModelReportExpandJavaLangBoolean) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            // read viewModel.data.bHasShopReport() && viewModel.reportExpand ? View.VISIBLE : View.GONE
            modelDataShowViewsReportExpandViewVISIBLEViewGONE = ((viewModelReportExpandJavaLangBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Runs on a view model swap or a full invalidate; the listener is null when there is no
        // view model, which removes click handling.
        if ((dirtyFlags & 0x60L) != 0) {

            this.cancelButton.setOnClickListener(viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel);
            this.includedTitleBinding.setOrderDetailViewModel(viewModel);
            this.container7.setOnClickListener(viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel);
            this.headerLayout.setOnClickListener(viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel);
            this.footerLayout.setOnClickListener(viewModelJavaLangObjectNullDetailClickListenerSetValueViewModel);
            // An uninflated stub has no binding yet, so it is skipped here.
            if (this.stubProxy1.isInflated()) this.stubProxy1.getBinding().setVariable(BR.orderDetailViewModel, viewModel);
            if (this.stubProxy2.isInflated()) this.stubProxy2.getBinding().setVariable(BR.orderDetailViewModel, viewModel);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Arrow image and detail-area visibility both come from the reconciliation flag, so
            // they always change together.
            ImageViewBindingAdapter.setImageDrawable(this.leftImage, viewModelReconciliationDetailExpandLeftImageAndroidDrawableBusinessOrderArrowUpBlueAndroidDrawableBusinessOrderArrowDownBlue);
            this.container3.setVisibility(viewModelReconciliationDetailExpandViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.rightImage, viewModelReportExpandViewVISIBLERightImageAndroidDrawableBusinessOrderArrowUpBlueRightImageAndroidDrawableBusinessOrderArrowDownBlue);
        }
        // All data-derived text and visibility is written in one group.
        // TextViewBindingAdapter.setText skips the write when the text is unchanged.
        if ((dirtyFlags & 0x62L) != 0) {

            this.container1.setVisibility(modelDataLegalBatchNoViewGONE);
            this.container4.setVisibility(modelDataTranRefNumIsNullViewGONEViewVISIBLE);
            this.container6.setVisibility(modelDataShowViewsViewVISIBLEViewGONE);
            this.container7.setVisibility(modelDataTranPicUrlBigIsNullViewGONEViewVISIBLE);
            this.container8.setVisibility(modelDataBHasTuhuReplyViewVISIBLEViewGONE);
            // The footer shares container6's visibility, so both depend only on whether a shop
            // report exists.
            this.footerLayout.setVisibility(modelDataShowViewsViewVISIBLEViewGONE);
            this.contentScrollView.setVisibility(modelDataJavaLangObjectNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.label1, modelDataBatchNo);
            TextViewBindingAdapter.setText(this.label2, modelDataInstallDatetime);
            TextViewBindingAdapter.setText(this.label3, modelDataOrderNo);
            TextViewBindingAdapter.setText(this.label4, modelDataOrderType);
            TextViewBindingAdapter.setText(this.label6, modelDataPayMethod);
            TextViewBindingAdapter.setText(this.label8, modelDataTranRefNum);
            TextViewBindingAdapter.setText(this.label9, modelDataCheckComment);
            TextViewBindingAdapter.setText(this.label10, modelDataSumMoneyFormatPrice);
            TextViewBindingAdapter.setText(this.label11, modelDataHandleComment);
            // The divider follows container8, so it is shown only together with that section.
            this.divider1.setVisibility(modelDataBHasTuhuReplyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.container2.setVisibility(viewModelFlowDescriptionExpandViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6aL) != 0) {

            this.container5.setVisibility(modelDataShowViewsReportExpandViewVISIBLEViewGONE);
        }
        // Child bindings run after this layout's own views on every pass, including passes where
        // no parent bit was set.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includedTitleBinding);
        if (stubProxy1.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(stubProxy1.getBinding());
        }
        if (stubProxy2.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(stubProxy2.getBinding());
        }
    }

    /**
     * Holds the view model for click forwarding; setValue(null) returns null, so a view never
     * keeps a listener without a view model.
     */
    public static class DetailClickListener implements android.view.View.OnClickListener{
        private OrderUnCheckedDetailViewModel mViewModel;
        public DetailClickListener setValue(OrderUnCheckedDetailViewModel value) {
            this.mViewModel = value;
            return (value == null) ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View view) {
            // Clicks go to the view model first and are then reported to the SensorsData
            // auto-track helper.
            mViewModel.click(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
