package cn.dortemex.merchant.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.quotationv2.viewmodel.SelectCreateQuotationTypeViewModel;

/**
 * Slots: 0 the root, 1 to 3 the tagged choices (询价单结果, 采购单, 手工录入), 4 the title bar. A click reads the
 * view model at click time and does nothing while none is bound.
 */
public class ActivitySelectCreateQuotationTypeBindingImpl extends ActivitySelectCreateQuotationTypeBinding {
    /**
     * The view model variable's BR id, as SelectCreateQuotationTypeView.initVariableId returns it.
     */
    private static final int VIEW_MODEL_ID = 25;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_bar, 4);
    }
    @NonNull
    private final View fromInquiry;
    @NonNull
    private final View fromPurchase;
    @NonNull
    private final View manualAdd;
    private long pendingFlags = 0xffffffffffffffffL;

    public ActivitySelectCreateQuotationTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivitySelectCreateQuotationTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[4]);
        ((View) bindings[0]).setTag(null);
        fromInquiry = (View) bindings[1];
        fromInquiry.setTag(null);
        fromPurchase = (View) bindings[2];
        fromPurchase.setTag(null);
        manualAdd = (View) bindings[3];
        manualAdd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != VIEW_MODEL_ID) {
            return false;
        }
        setViewModel((SelectCreateQuotationTypeViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable SelectCreateQuotationTypeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(VIEW_MODEL_ID);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Listeners are attached on a full rebind only; they read the view model when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            fromInquiry.setOnClickListener(v -> {
                if (viewModel != null) viewModel.createQuotationFromInquiryResult();
            });
            fromPurchase.setOnClickListener(v -> {
                if (viewModel != null) viewModel.createQuotationFromPurchaseResult();
            });
            manualAdd.setOnClickListener(v -> {
                if (viewModel != null) viewModel.createQuotationFromManualAdd();
            });
        }
    }
}
