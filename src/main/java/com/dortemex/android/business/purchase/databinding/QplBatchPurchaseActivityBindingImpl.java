/*
 * Wires the four clickable views of the batch purchase screen to a
 * QuotationBatchCreatePurchaseViewModel. The constructor maps ten view slots, clears the clickable
 * views' tags and builds one listener per view, each carrying an id. invalidateAll then sets bit
 * 0x2, so the first binding pass attaches those listeners. A click arrives in
 * _internalCallbackOnClick, which reads the current model and calls goBack, openQPLKeFu or
 * batchPurchase according to the id. setBatchCreatePurchase stores the model and sets bit 0x1,
 * which changes no view, because the listeners look the model up at click time.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.purchase.BR;
import com.dortemex.android.business.purchase.R;

public class QplBatchPurchaseActivityBindingImpl extends QplBatchPurchaseActivityBinding implements com.dortemex.android.business.purchase.generated.callback.PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts bindingIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray bindingViewIds = new android.util.SparseIntArray();
    static {
        // Ids map to slots 5 to 9. Slots 1 to 4 have no entry here; they hold the four clickable
        // views whose tags the constructor clears.
        bindingViewIds.put(R.id.status_bar, 5);
        bindingViewIds.put(R.id.rl_title_bar, 6);
        bindingViewIds.put(R.id.tv_title, 7);
        bindingViewIds.put(R.id.recyclerView, 8);
        bindingViewIds.put(R.id.tv_text, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener closeClickListener;
    @Nullable
    private final android.view.View.OnClickListener purchaseClickListener;
    @Nullable
    private final android.view.View.OnClickListener backClickListener;
    @Nullable
    private final android.view.View.OnClickListener serviceClickListener;

    public QplBatchPurchaseActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: root at 0, the four clickable views at 1 to 4, and the five ids from the
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, bindingIncludes, bindingViewIds));
    }
    private QplBatchPurchaseActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, slot 8
        // (recyclerView) is passed fifth and slot 5 (status_bar) seventh.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[3]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.backButton.setTag(null);
        this.serviceButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.purchaseButton.setTag(null);
        setRootTag(root);
        // listeners
        closeClickListener = new com.dortemex.android.business.purchase.generated.callback.PositionClickListener(this, 3);
        // The four listeners, including the close one just above, carry ids 3 close, 4 purchase, 1
        // back and 2 service. These must match the cases in _internalCallbackOnClick.
        purchaseClickListener = new com.dortemex.android.business.purchase.generated.callback.PositionClickListener(this, 4);
        backClickListener = new com.dortemex.android.business.purchase.generated.callback.PositionClickListener(this, 1);
        serviceClickListener = new com.dortemex.android.business.purchase.generated.callback.PositionClickListener(this, 2);
        // All four listener fields are assigned before this call, so the pass it requests attaches
        // listeners that are not null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits with 0x2, the only bit that executeBindings acts on.
                pendingFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.batchCreatePurchase == variableId) {
            setBatchCreatePurchase((com.dortemex.android.business.purchase.qpl.viewmodel.QuotationBatchCreatePurchaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBatchCreatePurchase(@Nullable com.dortemex.android.business.purchase.qpl.viewmodel.QuotationBatchCreatePurchaseViewModel BatchCreatePurchase) {
        this.batchCreatePurchase = BatchCreatePurchase;
        synchronized(this) {
            // Bit 0x1 does not touch the listeners. The new model is still used, because each
            // click reads this.batchCreatePurchase.
            pendingFlags |= 0x1l;
        }
        notifyPropertyChanged(BR.batchCreatePurchase);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one lock keeps a bit set by a concurrent setter for the next
            // pass.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Only a full invalidate reattaches the listeners. For example, flags 0x1 after
        // setBatchCreatePurchase give 0x1 & 0x2 = 0, so nothing is done.
        if ((dirtyFlags & 0x2l) != 0) {
            this.backButton.setOnClickListener(backClickListener);
            this.serviceButton.setOnClickListener(serviceClickListener);
            this.closeButton.setOnClickListener(closeClickListener);
            this.purchaseButton.setOnClickListener(purchaseClickListener);
        }
    }
    // callback impls: the source id tells which view was clicked
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read once per click. A null model makes every click a no-op.
        com.dortemex.android.business.purchase.qpl.viewmodel.QuotationBatchCreatePurchaseViewModel batchCreatePurchase = this.batchCreatePurchase;
        switch (sourceId) {
            // Back (id 1) and close (id 3) share the same action and both call goBack.
            case 1:
            case 3:
                if (batchCreatePurchase != null) {
                    batchCreatePurchase.goBack();
                }
                break;
            // The service button, id 2.
            case 2:
                if (batchCreatePurchase != null) {
                    batchCreatePurchase.openQPLKeFu();
                }
                break;
            // The purchase button, id 4. Any id outside 1 to 4 matches no case and is ignored.
            case 4:
                if (batchCreatePurchase != null) {
                    batchCreatePurchase.batchPurchase();
                }
                break;
        }
    }
    // dirty flag
    private  long pendingFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1l): batchCreatePurchase
        flag 1 (0x2l): null
    flag mapping end*/
}
