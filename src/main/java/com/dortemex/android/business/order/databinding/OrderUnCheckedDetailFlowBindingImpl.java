/*
 * Binds an OrderUnCheckedDetailViewModel to a layout with two views: an ImageView that shows an up
 * or down arrow, and the RelativeLayout that holds it. Setting the view model, or a change to its
 * flowDescriptionExpand observable field, sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits, reads the field again and swaps the arrow. A
 * click on the container goes through a position-tagged listener to _internalCallbackOnClick,
 * which passes it on to the view model's flowDescriptionClick.
 */
package com.dortemex.android.business.order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.dortemex.android.business.order.BR;
import com.dortemex.android.business.order.R;

/**
 * Implements the internal click callback so the listener built in the constructor can call back
 * here with its source id.
 */
public class OrderUnCheckedDetailFlowBindingImpl extends TireOrderAttributeBinding implements com.dortemex.android.business.order.generated.callback.PositionClickListener.InternalClickCallback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback;

    public OrderUnCheckedDetailFlowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the layout's two tagged views (the count 2) and passes the array to the private
        // constructor. Both tables are null, so no included layouts or id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private OrderUnCheckedDetailFlowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives the base class one observable slot, slot 0, used for flowDescriptionExpand.
        // bindings[1] is the arrow image and bindings[0] is the container, in the order the
        // superclass takes them.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.attributeImage.setTag(null);
        this.attributeContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.dortemex.android.business.order.generated.callback.PositionClickListener(this, 1);
        // Marks everything dirty so the first rebind sets both the arrow and the click listener.
        // This must run after mCallback is assigned, because executeBindings attaches that
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x4 alone is enough: executeBindings refreshes the
                // arrow for any of the low three bits, and only 0x4 attaches the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit (full invalidation, a new view model or a field change) means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the orderDetailViewModel variable is accepted. Any other id returns false so the
        // caller can tell the variable was not taken.
        if (BR.orderDetailViewModel == variableId) {
            setOrderDetailViewModel((com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderDetailViewModel(@Nullable com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel OrderDetailViewModel) {
        this.orderDetailViewModel = OrderDetailViewModel;
        synchronized(this) {
            // Bit 0x2 records a new view model. executeBindings then reads that model's
            // flowDescriptionExpand field and moves the observer onto it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orderDetailViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the ObservableField registered in executeBindings. Returning true
                // tells the base class a rebind is needed.
                return onChangeFlowDescriptionExpand((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlowDescriptionExpand(androidx.databinding.ObservableField<java.lang.Boolean> OrderDetailViewModelFlowDescriptionExpand, int fieldId) {
        // Only a whole-object notification (BR._all), which ObservableField.set sends, marks the
        // arrow dirty. Any other field id returns false and causes no rebind.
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
            // Taking a snapshot and clearing it under the lock means a change that arrives during
            // binding sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel orderDetailViewModel = this.orderDetailViewModel;
        // Holds the arrow drawable chosen below. It stays null only when none of the low three
        // bits is set, and then it is never applied.
        android.graphics.drawable.Drawable androidDrawableFlowDescriptionExpandAttributeImageAndroidColorTransparentAttributeImageContextGetDrawableFlowDescriptionExpandUiDrawableBusinessOrderArrowUpBlueAttributeContainerAndroidColorTransparent = null;
        java.lang.Boolean flowDescriptionExpand = null;
        androidx.databinding.ObservableField<java.lang.Boolean> orderDetailViewModelFlowDescriptionExpand = null;
        boolean flowDescriptionExpandBoolean0 = false;

        // 0x7 covers a field change (0x1), a new view model (0x2) and full invalidation (0x4); any
        // one of them re-evaluates the arrow.
        if ((dirtyFlags & 0x7L) != 0) {



                if (orderDetailViewModel != null) {
                    // read orderDetailViewModel.flowDescriptionExpand
                    orderDetailViewModelFlowDescriptionExpand = orderDetailViewModel.getFlowDescriptionExpand();
                }
                // Registers the observer on slot 0, or drops it when the field is null, so later
                // set calls on this field reach onFieldChange.
                updateRegistration(0, orderDetailViewModelFlowDescriptionExpand);


                // A missing view model, a null field or a null value all unbox to false. Example:
                // get() returns TRUE and the arrow points up; it returns null and the arrow points
                // down.
                if (orderDetailViewModelFlowDescriptionExpand != null) {
                    // read orderDetailViewModel.flowDescriptionExpand.get()
                    flowDescriptionExpand = orderDetailViewModelFlowDescriptionExpand.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(orderDetailViewModel.flowDescriptionExpand.get())
                flowDescriptionExpandBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(flowDescriptionExpand);
            if((dirtyFlags & 0x7L) != 0) {
                if(flowDescriptionExpandBoolean0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read orderDetailViewModel.flowDescriptionExpand.get() ? androidx.appcompat.content.res.AppCompatResources.getDrawable(attributeImage.getContext(), R.drawable.business_order_arrow_up_blue) : androidx.appcompat.content.res.AppCompatResources.getDrawable(attributeImage.getContext(), R.drawable.business_order_arrow_down_blue)
                androidDrawableFlowDescriptionExpandAttributeImageAndroidColorTransparentAttributeImageContextGetDrawableFlowDescriptionExpandUiDrawableBusinessOrderArrowUpBlueAttributeContainerAndroidColorTransparent = ((flowDescriptionExpandBoolean0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(attributeImage.getContext(), R.drawable.business_order_arrow_up_blue)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(attributeImage.getContext(), R.drawable.business_order_arrow_down_blue)));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.attributeImage, androidDrawableFlowDescriptionExpandAttributeImageAndroidColorTransparentAttributeImageContextGetDrawableFlowDescriptionExpandUiDrawableBusinessOrderArrowUpBlueAttributeContainerAndroidColorTransparent);
        }
        // Only the full-invalidation bit attaches the listener, so this runs after construction
        // and on later invalidateAll calls. A new view model doesn't need it, because the callback
        // reads the current model at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.attributeContainer.setOnClickListener(mCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // orderDetailViewModel
        com.dortemex.android.business.order.viewmodel.OrderUnCheckedDetailViewModel orderDetailViewModel = this.orderDetailViewModel;
        // orderDetailViewModel != null
        boolean orderDetailViewModelJavaLangObjectNull = false;



        // Uses the local copy so the null check and the call act on the same object. A click
        // before any view model is set is dropped.
        orderDetailViewModelJavaLangObjectNull = (orderDetailViewModel) != (null);
        if (orderDetailViewModelJavaLangObjectNull) {


            // The view model decides what the click does. The arrow changes only if the model then
            // sets flowDescriptionExpand, which flows back through onFieldChange.
            orderDetailViewModel.flowDescriptionClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderDetailViewModel.flowDescriptionExpand
        flag 1 (0x2L): orderDetailViewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): orderDetailViewModel.flowDescriptionExpand.get() ? @drawable/business_order_arrow_up_blue : @drawable/business_order_arrow_down_blue
        flag 4 (0x10L): orderDetailViewModel.flowDescriptionExpand.get() ? @drawable/business_order_arrow_up_blue : @drawable/business_order_arrow_down_blue
    flag mapping end*/
}
