/*
 * Shows the result of a shop guide approval. setResultModel stores the result view model.
 * executeBindings reads the model's observable data field, registers a listener on it in slot 0,
 * and writes the bean's audit result, audit comment and approval name into three text views. The
 * status view's color depends on the bean's status: any value other than 4 picks
 * th_lanhu_head_colors, and exactly 4 picks color_f57c33. Dirty bits 0x1 (data field changed), 0x2
 * (model replaced) and 0x4 (full refresh) all lead to the same full pass.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.model.ShopGuideResultBean;
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideResultViewModel;

public class ShopGuideResultBindingImpl extends ActivityShopGuideResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the title bar is found by id, in slot 4. The other views come from binding tags in
        // slots 0 to 3, which makes 5 slots in all.
        sViewsWithIds.put(R.id.title_bar, 4);
    }

    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView statusView;

    public ShopGuideResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ShopGuideResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The 1 is the local field count: there is one observable field, which executeBindings
        // registers in slot 0 through updateRegistration.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.statusView = (android.widget.TextView) bindings[2];
        this.statusView.setTag(null);
        // resultTitle and resultMessage are parent fields that super assigned from slots 3 and 1.
        // Their tags are cleared here along with the private views.
        this.resultTitle.setTag(null);
        this.resultMessage.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.resultModel == variableId) {
            setResultModel((ShopGuideResultViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the data field registered in executeBindings, which is why the object
                // is cast to an ObservableField of the result bean.
                return onStatusFieldChanged((androidx.databinding.ObservableField<com.dortemex.android.business.shop.shopguide.model.ShopGuideResultBean>) object, fieldId);
        }
        return false;
    }

    private boolean onStatusFieldChanged(
        androidx.databinding.ObservableField<com.dortemex.android.business.shop.shopguide.model.ShopGuideResultBean> StatusField, int fieldId) {
        switch (fieldId) {
            // Only a whole-value change (BR._all) marks the binding dirty. Other property ids
            // return false and cause no rebind.
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int colorFromResource = 0;
        java.lang.String remark = null;
        java.lang.Integer StatusData = null;
        java.lang.String approvalName = null;
        com.dortemex.android.business.shop.shopguide.model.ShopGuideResultBean ResultModelData = null;
        java.lang.String statusText = null;
        Boolean isPending = true;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<ShopGuideResultBean> Status = null;
        com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideResultViewModel resultModel = this.resultModel;

        if ((dirtyFlags & 0x7L) != 0) {


            if (resultModel != null) {
                // read resultModel.getData()
                Status = resultModel.getData();
            }
            // Registering even when Status is null drops the listener on any earlier field, so a
            // replaced model stops triggering this binding through its old field.
            updateRegistration(0, Status);


            if (Status != null) {
                // read resultModel.getData().get()
                ResultModelData = Status.get();
            }


            // If the model, its data field or the bean is null, the four values stay null and the
            // three texts are set to null.
            if (ResultModelData != null) {
                // read resultModel.getData().get().getStatus()
                StatusData = ResultModelData.getStatus();
                // read resultModel.getData().get().getAuditComment()
                remark = ResultModelData.getAuditComment();
                // read resultModel.getData().get().getApprovalName()
                approvalName = ResultModelData.getApprovalName();
                // read resultModel.getData().get().getAuditResult()
                statusText = ResultModelData.getAuditResult();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(resultModel.getData().get().getStatus()) != 4
            isPending = androidx.databinding.ViewDataBinding.safeUnbox(StatusData) != 4;
            // safeUnbox turns a null status into 0. So with no bean, 0 != 4 makes isPending true
            // and selects th_lanhu_head_colors; a status of 4 makes it false and selects
            // color_f57c33.
            if((dirtyFlags & 0x7L) != 0) {
                if(isPending) {
                        // Records the chosen branch in the local mask, using the flag mapping's
                        // bits: 0x10 for true and 0x8 for false.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(resultModel.getData().get().getStatus()) != 4 ? @color/th_lanhu_head_colors : @color/color_f57c33
                colorFromResource = isPending ? ViewDataBinding.getColorFromResource(statusView, R.color.th_lanhu_head_colors) : ViewDataBinding.getColorFromResource(statusView, R.color.color_f57c33);
        }
        // Text and color are written in the same pass, so the color reflects the status of the
        // bean whose audit result is shown.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, statusText);
            this.statusView.setTextColor(colorFromResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultTitle, remark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultMessage, approvalName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): resultModel.data
        flag 1 (0x2L): resultModel
        flag 2 (0x4L): null
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(resultModel.data.status) != 4 is false: @color/color_f57c33
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(resultModel.data.status) != 4 is true: @color/th_lanhu_head_colors
    flag mapping end*/

    @Override
    public void setResultModel(@Nullable ShopGuideResultViewModel ResultModel) {
        this.resultModel = ResultModel;
        synchronized (this) {
            // Bit 0x2 marks a new model. The next pass rereads its data field and moves the slot 0
            // registration to that field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.resultModel);
        super.requestRebind();
    }
}
