/*
 * Pushes one MaintenanceItem into a product row: the row's texts, a selected or unselected icon,
 * and which of the price, quantity, edit, inquiry, cart and part-type views are shown. Setting the
 * item, or receiving a property change from it, only ORs bits into mDirtyFlags under a lock and
 * requests a rebind. executeBindings later snapshots and clears those bits, reads only the item
 * properties the set bits cover, and writes only the views that depend on them. The item is
 * registered as observable local field 0, so its selected, editing and count changes arrive
 * through onFieldChange.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.R;
import app.maintenance.MaintenanceItem;

public class ItemOtherServiceLayoutBindingImpl extends ItemFullCarPartsProductBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry pairs a view id with a fixed slot in the array that mapBindings fills. The
        // constructor reads slots 11 to 23 by exactly these numbers, so changing a slot number
        // here also requires changing the matching index there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.fl_product_img, 11);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.item_img, 12);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.iv_star, 13);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.rl_product_name, 14);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tag_layout, 15);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.rl_price_layout, 16);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.unit, 17);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_chang_original_price, 18);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_shop_num, 19);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_capital_stock, 20);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.tv_big_warehouse, 21);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.item_jian_bt, 22);
        sViewsWithIds.put(com.dortemex.android.business.adaptation.R.id.item_jia_bt, 23);
    }
    // views
    @NonNull
    private final LinearLayout editLayout;

    /**
     * mapBindings walks the root view tree into an array of 24 slots; the private constructor then
     * casts each slot to its view type.
     */
    public ItemOtherServiceLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ItemOtherServiceLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the bound item, at id 0, is ever registered for
        // change listeners. The cast slots must follow the superclass constructor's parameter
        // order exactly.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (com.dortemex.android.platform.widget.textview.TuhuRegularTextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[6]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            );
        // Each view is reset to a null tag once it has been mapped. setRootTag then attaches this
        // binding to the root view, and invalidateAll marks everything dirty so the first pass
        // fills every view.
        this.priceView.setTag(null);
        this.originPriceView.setTag(null);
        this.productNameView.setTag(null);
        this.countView.setTag(null);
        this.addIconView.setTag(null);
        this.quantityLayout.setTag(null);
        // editLayout exists only in this class, so it is read directly from slot 8 rather than
        // being passed through the superclass constructor.
        this.editLayout = (android.widget.LinearLayout) bindings[8];
        this.editLayout.setTag(null);
        this.tireImageLayout.setTag(null);
        this.confirmButton.setTag(null);
        this.editButton.setTag(null);
        this.sxShowView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only flag 4 (0x10), which lies inside every mask executeBindings tests (0x11, 0x13,
        // 0x15, 0x19), so the next pass recomputes every view. Assigning instead of ORing is
        // harmless because 0x10 already covers all the individual flags.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock the setters use; any set bit means a pass is due.
        // mDirtyFlags starts as all ones, so a new instance reports pending work even before
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.fullCarPartsProduct is recognised. For any other id nothing changes, and false
        // tells the caller the variable does not belong to this layout. A value of the wrong type
        // fails at the cast.
        boolean variableSet = true;
        if (BR.fullCarPartsProduct == variableId) {
            setFullCarPartsProduct((MaintenanceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFullCarPartsProduct(@Nullable MaintenanceItem FullCarPartsProduct) {
        // updateRegistration moves the change listener from the previous item to this one at local
        // field 0, so property changes of the new item reach onFieldChange. Flag 0x1 then makes
        // every block in executeBindings recompute, because every mask includes it.
        updateRegistration(0, FullCarPartsProduct);
        this.mFullCarPartsProduct = FullCarPartsProduct;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners on this binding that the variable changed.
        // requestRebind schedules executeBindings rather than running it immediately, so several
        // changes in a row are applied in one pass.
        notifyPropertyChanged(BR.fullCarPartsProduct);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable; returning false for any other id tells
        // the framework that no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onProductFieldChange((MaintenanceItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its own flag. For example, a count change sets 0x8, so the next
     * pass only rewrites the two count texts (mask 0x19). BR._all sets the same 0x1 as replacing
     * the item. Any other property id returns false and requests nothing.
     */
    private boolean onProductFieldChange(MaintenanceItem FullCarPartsProduct, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.editing) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.count) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a change that arrives while the
        // views are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at false, 0 or null, and keep those values when the item is null. In that
        // case the price and quantity views are shown and the edit layout is hidden, the inquiry
        // and cart buttons and the part-type label are hidden, the unselected icon is shown, and
        // the count texts become "x0" and "0".
        String fullCarPartsProductGetShowPrice = null;
        int fullCarPartsProductHasPartTypeNameViewVISIBLEViewGONE = 0;
        int fullCarPartsProductIsEditingViewVISIBLEViewGONE = 0;
        boolean fullCarPartsProductIsEditing = false;
        int fullCarPartsProductIsEditingViewGONEViewVISIBLE = 0;
        boolean fullCarPartsProductHasPartTypeName = false;
        MaintenanceItem fullCarPartsProduct = mFullCarPartsProduct;
        int fullCarPartsProductGetCount = 0;
        boolean fullCarPartsProductShowCart = false;
        int fullCarPartsProductShowCartViewVISIBLEViewGONE = 0;
        java.lang.String stringValueOfFullCarPartsProductGetCountJavaLangObjectNull = null;
        android.graphics.drawable.Drawable fullCarPartsProductIsSelectedDrawable = null;
        java.lang.String fullCarPartsProductGetPartTypeName = null;
        java.lang.String fullCarPartsProductGetDisplayName = null;
        int fullCarPartsProductShowInquiryViewVISIBLEViewGONE = 0;
        java.lang.String stringValueOfFullCarPartsProductGetCountJavaLangObjectNull1 = null;
        boolean fullCarPartsProductIsSelected = false;
        boolean fullCarPartsProductShowInquiry = false;

        // 0x1f covers flags 0 to 4. If none of them is set there is nothing to read, and every
        // write block below is skipped too, since their masks all fall inside 0x1f.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x15 means item, editing or everything. A change to editing alone (0x4) matches
            // this block and no other, so only the three views that editing controls are touched.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (fullCarPartsProduct != null) {
                        // read fullCarPartsProduct.editing
                        fullCarPartsProductIsEditing = fullCarPartsProduct.isEditing();
                    }
                // The extra bits ORed into the local copy record which branch editing took, as the
                // flag mapping at the end of the class lists.
                if((dirtyFlags & 0x15L) != 0) {
                    if(fullCarPartsProductIsEditing) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read fullCarPartsProduct.editing ? View.GONE : View.VISIBLE
                    fullCarPartsProductIsEditingViewGONEViewVISIBLE = ((fullCarPartsProductIsEditing) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read fullCarPartsProduct.editing ? View.VISIBLE : View.GONE
                    fullCarPartsProductIsEditingViewVISIBLEViewGONE = ((fullCarPartsProductIsEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x13 means item, selected or everything. The drawable is loaded with the
            // context of addIconView, the view it is set on below: selected true picks
            // business_adaptation_cick_yes, and false picks business_base_icon_unselect.
            if ((dirtyFlags & 0x13L) != 0) {


                if((dirtyFlags & 0x13L) != 0) {
                        if (fullCarPartsProduct != null) {
                            // read fullCarPartsProduct.selected
                            fullCarPartsProductIsSelected = fullCarPartsProduct.isSelected();
                        }
                    if((dirtyFlags & 0x13L) != 0) {
                            if(fullCarPartsProductIsSelected) {
                                dirtyFlags |= 0x400L;
                            }
                            else {
                                dirtyFlags |= 0x200L;
                            }
                    }


                        // read fullCarPartsProduct.selected ? @drawable/business_adaptation_cick_yes : @drawable/business_base_icon_unselect
                        fullCarPartsProductIsSelectedDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(addIconView.getContext(), ((fullCarPartsProductIsSelected) ? (R.drawable.business_adaptation_cick_yes) : (R.drawable.business_base_icon_unselect)));
                }
            }
            // Mask 0x11 means only item or everything. showPrice, displayName, the part type and
            // the three visibility answers are therefore re-read only when the item is replaced,
            // BR._all is notified, or invalidateAll runs, because onProductFieldChange sets no
            // flag for their property ids.
            if ((dirtyFlags & 0x11L) != 0) {


                if((dirtyFlags & 0x11L) != 0) {
                        if (fullCarPartsProduct != null) {
                            // read fullCarPartsProduct.showPrice
                            fullCarPartsProductGetShowPrice = fullCarPartsProduct.getShowPrice();
                            // read fullCarPartsProduct.hasPartTypeName()
                            fullCarPartsProductHasPartTypeName = fullCarPartsProduct.hasPartTypeName();
                            // read fullCarPartsProduct.showInquiry()
                            fullCarPartsProductShowInquiry = fullCarPartsProduct.showInquiry();
                            // read fullCarPartsProduct.getPartTypeName()
                            fullCarPartsProductGetPartTypeName = fullCarPartsProduct.getPartTypeName();
                            // read fullCarPartsProduct.displayName
                            fullCarPartsProductGetDisplayName = fullCarPartsProduct.getDisplayName();
                            // read fullCarPartsProduct.isShowCart()
                            fullCarPartsProductShowCart = fullCarPartsProduct.isShowCart();
                        }
                    if((dirtyFlags & 0x11L) != 0) {
                            if(fullCarPartsProductHasPartTypeName) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                    }
                    if((dirtyFlags & 0x11L) != 0) {
                            if(fullCarPartsProductShowInquiry) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                    }
                    if((dirtyFlags & 0x11L) != 0) {
                            if(fullCarPartsProductShowCart) {
                                    dirtyFlags |= 0x10000L;
                            }
                            else {
                                    dirtyFlags |= 0x8000L;
                            }
                    }


                    // read fullCarPartsProduct.hasPartTypeName() ? View.VISIBLE : View.GONE
                    fullCarPartsProductHasPartTypeNameViewVISIBLEViewGONE = ((fullCarPartsProductHasPartTypeName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read fullCarPartsProduct.showInquiry() ? View.VISIBLE : View.GONE
                    fullCarPartsProductShowInquiryViewVISIBLEViewGONE = ((fullCarPartsProductShowInquiry) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read fullCarPartsProduct.isShowCart() ? View.VISIBLE : View.GONE
                    fullCarPartsProductShowCartViewVISIBLEViewGONE = ((fullCarPartsProductShowCart) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // Mask 0x19 means item, count or everything. A null item gives a count of 0; a count
            // of 3 yields the strings "3" and "x3".
            if ((dirtyFlags & 0x19L) != 0) {


                    // read fullCarPartsProduct.count
                    fullCarPartsProductGetCount = (fullCarPartsProduct != null) ? (fullCarPartsProduct.getCount()) : (0);
                    // read ("") + (fullCarPartsProduct.count)
                    stringValueOfFullCarPartsProductGetCountJavaLangObjectNull = "" + fullCarPartsProductGetCount;
                    // read ("x") + (fullCarPartsProduct.count)
                    stringValueOfFullCarPartsProductGetCountJavaLangObjectNull1 = ("x") + (fullCarPartsProductGetCount);
            }
        }
        // Each write block repeats the mask of the block that computed its values, so a view is
        // written only when its source values were actually read in this pass.
        if ((dirtyFlags & 0x11L) != 0) {

            // The show-price string goes to productNameView and the display name to countView. The
            // part-type label gets both its visibility and its text from the same read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameView, fullCarPartsProductGetShowPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, fullCarPartsProductGetDisplayName);
            this.confirmButton.setVisibility(fullCarPartsProductShowInquiryViewVISIBLEViewGONE);
            this.editButton.setVisibility(fullCarPartsProductShowCartViewVISIBLEViewGONE);
            this.sxShowView.setVisibility(fullCarPartsProductHasPartTypeNameViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sxShowView, fullCarPartsProductGetPartTypeName);
        }
        // Editing swaps the two groups: editing true hides priceView and quantityLayout and shows
        // editLayout, while false does the reverse.
        if ((dirtyFlags & 0x15L) != 0) {

            this.priceView.setVisibility(fullCarPartsProductIsEditingViewGONEViewVISIBLE);
            this.quantityLayout.setVisibility(fullCarPartsProductIsEditingViewGONEViewVISIBLE);
            this.editLayout.setVisibility(fullCarPartsProductIsEditingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Runs only for an item, selected or full invalidation, so the icon is not reloaded
            // when just count or editing changes.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.addIconView, fullCarPartsProductIsSelectedDrawable);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // priceView shows the count with an "x" prefix and originPriceView shows the bare
            // count, both taken from the single getCount read above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, stringValueOfFullCarPartsProductGetCountJavaLangObjectNull1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originPriceView, stringValueOfFullCarPartsProductGetCountJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fullCarPartsProduct
        flag 1 (0x2L): fullCarPartsProduct.selected
        flag 2 (0x4L): fullCarPartsProduct.editing
        flag 3 (0x8L): fullCarPartsProduct.count
        flag 4 (0x10L): all bindings (invalidateAll)
        flags 5/6 (0x20L/0x40L) and 13/14 (0x2000L/0x4000L): fullCarPartsProduct.editing false/true
        flags 7/8 (0x80L/0x100L): fullCarPartsProduct.showInquiry() false/true
        flags 9/10 (0x200L/0x400L): fullCarPartsProduct.selected false/true
        flags 11/12 (0x800L/0x1000L): fullCarPartsProduct.hasPartTypeName() false/true
        flags 15/16 (0x8000L/0x10000L): fullCarPartsProduct.isShowCart() false/true
    flag mapping end*/
}
