/*
 * Binds a root layout holding a RecyclerView, a title bar view, two buttons and an included
 * item_tire_wait_back layout to a WaitBackConfirmDetailViewModel. setBackOrderDetailVM marks a
 * dirty bit and requests a rebind. executeBindings then hands the model to the included binding
 * and runs that child's pending bindings in the same pass. Clicks on the two buttons are routed to
 * operateNoUse and operateUse on the model. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also act on the included binding, which keeps parent and child in step.
 */
package com.dortemex.android.business.order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.order.BR;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.generated.callback.PositionClickListener;
import com.dortemex.android.business.order.needback.viewmodel.WaitBackConfirmDetailViewModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public class WaitBackConfirmDetailBindingImpl extends WaitBackConfirmDetailBinding implements PositionClickListener.InternalClickCallback  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six binding slots. The include sits inside slot 0, the root, and its binding is stored
        // in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"item_tire_wait_back"},
            new int[] {4},
            new int[] {R.layout.item_tire_wait_back});
        sViewsWithIds = new SparseIntArray();
        // These views are mapped by id to slots 3 and 5, which the superclass receives as the
        // title bar reference and the product list.
        sViewsWithIds.put(R.id.view_title_bar_ref, 3);
        sViewsWithIds.put(R.id.rv_product_list, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ButtonBgUi btnNoUse;
    @NonNull
    private final ButtonBgUi btnUse;
    @Nullable
    private final ItemTireWaitBackBinding includedTireWaitBack;
    // click listeners
    @Nullable
    private final View.OnClickListener operateNoUseListener;
    @Nullable
    private final View.OnClickListener operateUseListener;
    // dirty flags: 0x1 backOrderDetailVM, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public WaitBackConfirmDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WaitBackConfirmDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: this binding does not watch the view model. The included binding
        // observes waitBackOrderModel itself.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[5]
            , (View) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.includedTireWaitBack = (ItemTireWaitBackBinding) bindings[4];
        setContainedBinding(this.includedTireWaitBack);
        this.btnNoUse = (ButtonBgUi) bindings[1];
        this.btnNoUse.setTag(null);
        this.btnUse = (ButtonBgUi) bindings[2];
        this.btnUse.setTag(null);
        setRootTag(root);
        // listeners
        this.operateNoUseListener = new PositionClickListener(this, 1);  // Listener 1
        this.operateUseListener = new PositionClickListener(this, 2);  // Listener 2
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind here also refreshes every view and
        // watcher in the included layout.
        includedTireWaitBack.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, since this binding's pass also runs
        // the child's.
        if (includedTireWaitBack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.backOrderDetailVM == variableId) {
            setBackOrderDetailVM((WaitBackConfirmDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackOrderDetailVM(@Nullable WaitBackConfirmDetailViewModel BackOrderDetailVM) {
        this.mBackOrderDetailVM = BackOrderDetailVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.backOrderDetailVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered on this binding.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding uses the same lifecycle owner.
        includedTireWaitBack.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                WaitBackConfirmDetailViewModel backOrderDetailVM = mBackOrderDetailVM;
                if (backOrderDetailVM != null) {
                    backOrderDetailVM.operateNoUse();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                WaitBackConfirmDetailViewModel backOrderDetailVM = mBackOrderDetailVM;
                if (backOrderDetailVM != null) {
                    backOrderDetailVM.operateUse();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        WaitBackConfirmDetailViewModel backOrderDetailVM = mBackOrderDetailVM;
        // 0x3 covers both bits, so a new model or a full rebind is passed down. The child then
        // marks its own data bit and re-reads the order fields.
        if ((dirtyFlags & 0x3L) != 0) {
            this.includedTireWaitBack.setData(backOrderDetailVM);
        }
        // Listeners are attached only on a full rebind, because they read the model when clicked
        // instead of capturing it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnNoUse.setOnClickListener(operateNoUseListener);
            this.btnUse.setOnClickListener(operateUseListener);
        }
        // Runs the child's pending bindings now, so its views show the model passed above within
        // the same pass.
        executeBindingsOn(includedTireWaitBack);
    }
}
