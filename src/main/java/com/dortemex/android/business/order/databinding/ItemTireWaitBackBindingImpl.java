/*
 * Keeps the three text views of item_tire_wait_back in step with a WaitBackConfirmDetailViewModel
 * in both directions. Setting the model, or a change reported by its observed waitBackOrderModel
 * field, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes a snapshot
 * of those bits, reads only the values they cover, and writes them into the views. In the other
 * direction, three text watchers installed on a full rebind copy whatever text the views hold back
 * into the model.
 */
package com.dortemex.android.business.order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dortemex.android.business.order.BR;
import com.dortemex.android.business.order.needback.model.WaitBackOrderModel;
import com.dortemex.android.business.order.needback.viewmodel.WaitBackConfirmDetailViewModel;

public class ItemTireWaitBackBindingImpl extends ItemTireWaitBackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener createTimeWatcher = new InverseBindingListener() {
        // Copies the view's text into the order model's createTime. The write is skipped when the
        // view model, its ObservableField or that field's value is null, and the text then lives
        // only in the view.
        @Override
        public void onChange() {
            // Inverse of data.waitBackOrderModel.createTime
            //         is data.getWaitBackOrderModel().get().setCreateTime(newText)
            String newText = TextViewBindingAdapter.getTextString(createTimeView);
            // localize variables for thread safety
            WaitBackConfirmDetailViewModel data = ItemTireWaitBackBindingImpl.this.data;
            if (data != null) {
                ObservableField<WaitBackOrderModel> dataWaitBackOrderModel = data.getWaitBackOrderModel();
                if (dataWaitBackOrderModel != null) {
                    WaitBackOrderModel dataWaitBackOrderModelGet = dataWaitBackOrderModel.get();
                    if (dataWaitBackOrderModelGet != null) {
                        dataWaitBackOrderModelGet.setCreateTime(newText);
                    }
                }
            }
        }
    };
    /**
     * Unlike the other two watchers, this one writes straight into the view model through
     * setOrderNoAndAsnNo, so only a null view model skips it.
     */
    private InverseBindingListener orderNoWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.orderNoAndAsnNo
            //         is data.setOrderNoAndAsnNo(newText)
            String newText = TextViewBindingAdapter.getTextString(orderNoView);
            // localize variables for thread safety
            WaitBackConfirmDetailViewModel data = ItemTireWaitBackBindingImpl.this.data;
            if (data != null) {
                data.setOrderNoAndAsnNo(newText);
            }
        }
    };
    /**
     * Same null checks as the creation-time watcher, but the text goes to setCnStatus.
     */
    private InverseBindingListener cnStatusWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.waitBackOrderModel.cnStatus
            //         is data.getWaitBackOrderModel().get().setCnStatus(newText)
            String newText = TextViewBindingAdapter.getTextString(cnStatusView);
            // localize variables for thread safety
            WaitBackConfirmDetailViewModel data = ItemTireWaitBackBindingImpl.this.data;
            if (data != null) {
                ObservableField<WaitBackOrderModel> dataWaitBackOrderModel = data.getWaitBackOrderModel();
                if (dataWaitBackOrderModel != null) {
                    WaitBackOrderModel dataWaitBackOrderModelGet = dataWaitBackOrderModel.get();
                    if (dataWaitBackOrderModelGet != null) {
                        dataWaitBackOrderModelGet.setCnStatus(newText);
                    }
                }
            }
        }
    };

    // dirty flags: 0x1 data.waitBackOrderModel, 0x2 data, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public ItemTireWaitBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: 0 is the root LinearLayout, 1 the order number view, 2 the status
        // view and 3 the creation time view. The private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTireWaitBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves one observed-field slot, slot 0, which executeBindings points at
        // waitBackOrderModel through updateRegistration.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.createTimeView.setTag(null);
        this.orderNoView.setTag(null);
        this.cnStatusView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass fills every view and installs the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((WaitBackConfirmDetailViewModel) variable);
        }
        else {
            // An unknown id leaves the binding unchanged and returns false, so the caller can tell
            // the variable was not used.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable WaitBackConfirmDetailViewModel Data) {
        this.data = Data;
        synchronized(this) {
            // Marks only the data bit. The next pass re-reads both waitBackOrderModel and
            // orderNoAndAsnNo but does not reinstall the watchers.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((ObservableField<WaitBackOrderModel>) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(ObservableField<WaitBackOrderModel> Model, int fieldId) {
        // The field's set() reports its change under _all, which marks the header dirty. Returning
        // true requests a rebind.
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
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so changes that arrive while the
            // views are being written set new bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ObservableField<WaitBackOrderModel> dataWaitBackOrderModel = null;
        WaitBackConfirmDetailViewModel data = this.data;
        WaitBackOrderModel dataWaitBackOrderModelGet = null;
        String dataWaitBackOrderModelCreateTime = null;
        String dataWaitBackOrderModelCnStatus = null;
        String dataOrderNoAndAsnNo = null;

        // 0x7 covers every bit, so any change re-reads the order model and re-registers slot 0 for
        // the field the view model holds now.
        if ((dirtyFlags & 0x7L) != 0) {
                    if (data != null) {
                        // read data.waitBackOrderModel
                        dataWaitBackOrderModel = data.getWaitBackOrderModel();
                    }
                    // Points observed slot 0 at the current ObservableField so that a later set()
                    // on it reaches onFieldChange. This happens before the value is read.
                    updateRegistration(0, dataWaitBackOrderModel);


                    if (dataWaitBackOrderModel != null) {
                        // read data.waitBackOrderModel.get()
                        dataWaitBackOrderModelGet = dataWaitBackOrderModel.get();
                    }


                    if (dataWaitBackOrderModelGet != null) {
                        // read data.waitBackOrderModel.createTime
                        dataWaitBackOrderModelCreateTime = dataWaitBackOrderModelGet.getCreateTime();
                        // read data.waitBackOrderModel.cnStatus
                        dataWaitBackOrderModelCnStatus = dataWaitBackOrderModelGet.getCnStatus();
                    }
            // 0x6 leaves out the waitBackOrderModel bit. If only that field changed (flags 0x1),
            // then 0x1 & 0x6 is 0 and orderNoAndAsnNo is not read.
            if ((dirtyFlags & 0x6L) != 0) {

                        if (data != null) {
                            // read data.orderNoAndAsnNo
                            dataOrderNoAndAsnNo = data.getOrderNoAndAsnNo();
                        }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.createTimeView, dataWaitBackOrderModelCreateTime);
            TextViewBindingAdapter.setText(this.cnStatusView, dataWaitBackOrderModelCnStatus);
        }
        // Watchers are installed only on a full rebind. They read the model when the text changes,
        // so a new model needs no reinstall.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.createTimeView, null, null, null, createTimeWatcher);
            TextViewBindingAdapter.setTextWatcher(this.orderNoView, null, null, null, orderNoWatcher);
            TextViewBindingAdapter.setTextWatcher(this.cnStatusView, null, null, null, cnStatusWatcher);
        }
        // With flags 0x1 this block is skipped and the order number view keeps its text.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.orderNoView, dataOrderNoAndAsnNo);
        }
    }
}
