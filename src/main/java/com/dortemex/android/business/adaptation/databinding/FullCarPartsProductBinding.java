/*
 * Binds one MaintenanceItem to a product row layout through Android data binding. The constructor
 * collects the row's views into 25 slots, hands them to the base binding and keeps its own
 * references to the views that expressions write to. Setting the item, or any observed property
 * change on it, sets bits in the shared dirtyFlags mask and requests a rebind. executeBindings
 * then takes and clears that mask under the object lock, recomputes only the value groups whose
 * bits are set, and writes those values to the views. Bits 0x1–0x20 stand for the item and its
 * observed properties, and 0x40 means rebind everything.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.maintenance.MaintenanceItem;
import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.lib.util.ObjectUtil;

public class FullCarPartsProductBinding extends ItemOtherServiceLayoutBinding {

    /**
     * There are no included layouts, so mapBindings has nothing to resolve for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id that has no binding expression to its slot in the bindings array (slots
     * 16–24), so mapBindings can place those views by id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    // Views that have an id but no binding expression
    static {
        viewsWithIds.put(R.id.item_name, 16);
        viewsWithIds.put(R.id.item_group_list_price2, 17);
        viewsWithIds.put(R.id.fl_product_img, 18);
        viewsWithIds.put(R.id.item_img, 19);
        viewsWithIds.put(R.id.iv_star, 20);
        viewsWithIds.put(R.id.rl_product_name, 21);
        viewsWithIds.put(R.id.rl_price_layout, 22);
        viewsWithIds.put(R.id.unit, 23);
        viewsWithIds.put(R.id.tv_chang_original_price, 24);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x40
     * before the first bind.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout bottomLayout;
    // Views bound by expressions, held by this class (the base holds the same slots under its own names).
    @NonNull
    private final android.widget.ImageView ivSelect;
    @NonNull
    private final LinearLayout llChangeOperate;
    @NonNull
    private final android.widget.TextView tvProductName2;
    @NonNull
    private final LinearLayout llDeleteOperate;
    @NonNull
    private final android.widget.TextView tvPrice2;
    @NonNull
    private final android.widget.TextView tvCountX;
    @NonNull
    private final android.widget.TextView tvTotalPrice;
    @NonNull
    private final android.widget.TextView tvEditLeft;
    @NonNull
    private final android.widget.ImageView ivSelectIcon;
    @NonNull
    private final android.widget.TextView tvCount2;
    @NonNull
    private final android.widget.ImageView ivDelete;
    @NonNull
    private final android.widget.TextView tvEditRight;
    @NonNull
    private final android.widget.TextView tvEditAction;

    public FullCarPartsProductBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 25 slots, indices 0–24, so every index read by the private constructor (up
        // to 24) is in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
    }
    private FullCarPartsProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only local field 0 (the item) is
        // registered, through updateRegistration in the setter.
        super(bindingComponent, root, 1
                , (android.widget.FrameLayout) bindings[18]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (com.dortemex.android.platform.widget.textview.TuhuRegularTextView) bindings[3]
                , (android.widget.TextView) bindings[17]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[16]
                , (com.dortemex.android.platform.widget.textview.TuhuRegularTextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[21]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[23]
                );
        // These fields refer to the same views the base binding receives from slots 1–15, so
        // writes here and through the base affect the same widgets.
        this.ivSelect = (android.widget.ImageView) bindings[1];
        this.llChangeOperate = (LinearLayout) bindings[2];
        this.tvProductName2 = (android.widget.TextView) bindings[3];
        this.llDeleteOperate = (LinearLayout) bindings[4];
        this.tvPrice2 = (android.widget.TextView) bindings[5];
        this.tvCountX = (android.widget.TextView) bindings[7];
        this.tvTotalPrice = (android.widget.TextView) bindings[9];
        this.tvEditLeft = (android.widget.TextView) bindings[10];
        this.ivSelectIcon = (android.widget.ImageView) bindings[11];
        this.tvCount2 = (android.widget.TextView) bindings[12];
        this.ivDelete = (android.widget.ImageView) bindings[13];
        this.tvEditRight = (android.widget.TextView) bindings[14];
        this.tvEditAction = (android.widget.TextView) bindings[15];
        // Clears the tags of the views bound by expressions once they are held in fields.
        this.tvCountX.setTag(null);
        this.llChangeOperate.setTag(null);
        this.tvCount2.setTag(null);
        this.llDeleteOperate.setTag(null);
        this.ivSelectIcon.setTag(null);
        this.tvEditAction.setTag(null);
        this.tvTotalPrice.setTag(null);
        this.tvEditLeft.setTag(null);
        this.tvEditRight.setTag(null);
        this.ivDelete.setTag(null);
        this.tvPrice2.setTag(null);
        this.tvProductName2.setTag(null);
        this.ivSelect.setTag(null);
        // Slot 0 is the root LinearLayout and slot 6 the bottom RelativeLayout; neither is passed
        // to the base constructor, so only this class holds them.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomLayout = (android.widget.RelativeLayout) bindings[6];
        this.bottomLayout.setTag(null);
        this.tvPartType.setTag(null);
        // Associates this binding with the root view so the library can find it from the view
        // later.
        setRootTag(root);
        // Schedules the first bind with every group marked dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x40 is contained in every group mask (0x7f, 0x49, 0x47, 0x43,
        // 0x41, 0x51, 0x61), so the next pass recomputes and writes every view.
        synchronized(this) {
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one set by a property callback after the last pass, counts as
        // pending; there are no child bindings to check.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the fullCarPartsProduct variable is accepted; other ids return false and leave
        // state unchanged, while an object of the wrong type fails on the cast.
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
        // Registers a property listener on the new item as local field 0, replacing any earlier
        // registration, so later changes on it arrive in onFieldChange.
        updateRegistration(0, FullCarPartsProduct);
        this.fullCarPartsProduct = FullCarPartsProduct;
        synchronized(this) {
            // Bit 0x1 is part of every group mask, so a new item (or null) refreshes all bound
            // views.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fullCarPartsProduct);
        // Lets the library schedule executeBindings instead of binding immediately.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the item registered in the setter; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeProduct((MaintenanceItem) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id reported by the item into a dirty bit and returns true so the library
     * requests a rebind. For example a BR.count change sets 0x20, and only the 0x61 group (the two
     * count texts) is recomputed. Unknown property ids return false and cause no rebind.
     */
    private boolean onChangeProduct(MaintenanceItem Product, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.delete) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.editing) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.localRemark) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.count) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost. The local copy then also gains
        // the branch bits ORed in below.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MaintenanceItem FullCarPartsProduct = fullCarPartsProduct;
        boolean androidBooleanProductIsEdit;
        int notEditingVisibility;
        java.lang.String tvEditActionAndroidStringSave;
        int editingVisibility;
        boolean androidBooleanProductIsSelect;
        Drawable selectDrawable;
        int selectedVisibility;
        java.lang.String productShowTotalPrice;
        boolean hasLocalRemark;
        java.lang.String productCount;
        java.lang.String stringValueCount;
        java.lang.String productShowPrice;
        java.lang.String productLocalRemark;
        java.lang.String productName;
        java.lang.String productSPartTypeName;
        int partTypeNameVisibility;

        // 0x7f covers the item bits and 0x40; when none is set, every value stays at its default
        // and no view is written.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Editing group: mask 0x49 is the item (0x1), editing (0x8) or everything (0x40). A
            // null item counts as not editing.
            long editDirtyFlags = dirtyFlags & 0x49L;
            if (editDirtyFlags != 0) {
                if (FullCarPartsProduct != null) {
                    androidBooleanProductIsEdit = FullCarPartsProduct.isEditing();
                }
                else {
                    androidBooleanProductIsEdit = false;
                }
                // Records the editing result as branch bits; 0x10000 and 0x100000 are set only
                // while editing and later decide whether the delete and change operate flags are
                // read at all.
                if (editDirtyFlags != 0) {
                    if (androidBooleanProductIsEdit) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }
                notEditingVisibility = androidBooleanProductIsEdit ? View.GONE : View.VISIBLE;
                // The action text reads save while editing and the adaption_edit string otherwise,
                // looked up through the action view's resources.
                tvEditActionAndroidStringSave = tvEditAction.getResources().getString(androidBooleanProductIsEdit ? R.string.save : R.string.adaption_edit);
                editingVisibility = androidBooleanProductIsEdit ? View.VISIBLE : View.GONE;
            }
            else {
                // These defaults never reach a view, because the writes below use the same 0x49
                // mask.
                tvEditActionAndroidStringSave = null;
                androidBooleanProductIsEdit = false;
                notEditingVisibility = 0;
                editingVisibility = 0;
            }

            // Selection group: 0x47 is the item, selected (0x2), delete (0x4) or everything; a
            // null item counts as not selected.
            if ((dirtyFlags & 0x47L) != 0) {
                if (FullCarPartsProduct != null) {
                    androidBooleanProductIsSelect = FullCarPartsProduct.isSelected();
                }
                else {
                    androidBooleanProductIsSelect = false;
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    if (androidBooleanProductIsSelect) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
                // Bit 0x8000000 is set only when the item is not selected, which gates the
                // isDelete read further down.
                if ((dirtyFlags & 0x47L) != 0) {
                    if (androidBooleanProductIsSelect) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // The drawable and selected visibility depend only on selection (0x43), so a
                // delete-only change (0x4) skips them. The select image is either
                // business_adaptation_cick_yes or business_base_icon_unselect.
                if ((dirtyFlags & 0x43L) != 0) {
                    selectDrawable = AppCompatResources.getDrawable(ivSelect.getContext(),
                            androidBooleanProductIsSelect ? R.drawable.business_adaptation_cick_yes : R.drawable.business_base_icon_unselect);
                    selectedVisibility = androidBooleanProductIsSelect ? View.VISIBLE : View.GONE;
                }
                else {
                    selectDrawable = null;
                    selectedVisibility = 0;
                }
            }
            else {
                selectDrawable = null;
                selectedVisibility = 0;
                androidBooleanProductIsSelect = false;
            }

            // Price, total price and part type name have no bit of their own, so they refresh only
            // when the item is set or it reports BR._all (mask 0x41).
            long productDirtyFlags = dirtyFlags & 0x41L;
            if (productDirtyFlags != 0) {
                boolean androidBooleanProductIsHasPartTypeName;
                if (FullCarPartsProduct != null) {
                    productSPartTypeName = FullCarPartsProduct.getPartTypeName();
                    androidBooleanProductIsHasPartTypeName = FullCarPartsProduct.hasPartTypeName();
                    productShowTotalPrice = FullCarPartsProduct.getShowTotalPrice();
                    productShowPrice = FullCarPartsProduct.getShowPrice();
                }
                else {
                    productSPartTypeName = null;
                    productShowTotalPrice = null;
                    productShowPrice = null;
                    androidBooleanProductIsHasPartTypeName = false;
                }
                if (productDirtyFlags != 0) {
                    if (androidBooleanProductIsHasPartTypeName) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // The part type label is GONE unless hasPartTypeName is true; a null item
                // therefore hides it.
                partTypeNameVisibility = androidBooleanProductIsHasPartTypeName ? View.VISIBLE : View.GONE;
            }
            else {
                productSPartTypeName = null;
                productShowTotalPrice = null;
                productShowPrice = null;
                partTypeNameVisibility = 0;
            }

            // Name group: 0x51 is the item, localRemark (0x10) or everything. The display name is
            // reread here because the row's name text embeds the remark.
            long remarkDirtyFlags = dirtyFlags & 0x51L;
            if (remarkDirtyFlags != 0) {
                if (FullCarPartsProduct != null) {
                    productLocalRemark = FullCarPartsProduct.getLocalRemark();
                    productName = FullCarPartsProduct.getDisplayName();
                }
                else {
                    productLocalRemark = null;
                    productName = null;
                }
                // The result picks branch bit 0x400 or 0x200; only 0x400 later causes the remark
                // text to be built.
                hasLocalRemark = ObjectUtil.checkNotNull(productLocalRemark);
                if (remarkDirtyFlags != 0) {
                    if (hasLocalRemark) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            else {
                productLocalRemark = null;
                productName = null;
                hasLocalRemark = false;
            }

            // Count group: 0x61 is the item, count (0x20) or everything. A null item shows count
            // 0. For a count of 3 the texts are "3" and "x3".
            if ((dirtyFlags & 0x61L) != 0) {
                int count;
                if (FullCarPartsProduct != null) {
                    count = FullCarPartsProduct.getCount();
                }
                else {
                    count = 0;
                }
                productCount = "" + count;
                stringValueCount = "x" + count;
            }
            else {
                productCount = null;
                stringValueCount = null;
            }
        }
        else {
            // No group is dirty here; every write block below tests a mask inside 0x7f, so none of
            // these defaults is applied.
            productCount = null;
            stringValueCount = null;
            tvEditActionAndroidStringSave = null;
            productLocalRemark = null;
            productName = null;
            selectDrawable = null;
            productSPartTypeName = null;
            productShowPrice = null;
            productShowTotalPrice = null;
            androidBooleanProductIsEdit = false;
            notEditingVisibility = 0;
            editingVisibility = 0;
            selectedVisibility = 0;
            androidBooleanProductIsSelect = false;
            partTypeNameVisibility = 0;
            hasLocalRemark = false;
        }

        // only read while the product is not selected
        boolean androidBooleanProductIsSelectOrDelete;
        // isDelete is read only when the selection group ran and the item is not selected; when
        // selected, the flag is forced true further down anyway.
        if ((dirtyFlags & 0x8000000L) != 0 && FullCarPartsProduct != null) {
            androidBooleanProductIsSelectOrDelete = FullCarPartsProduct.isDelete();
        }
        else {
            androidBooleanProductIsSelectOrDelete = false;
        }

        java.lang.String productLocalRemarkText;
        // Built only when a remark was found, e.g. remark "5W" gives " (5W) ".
        if ((dirtyFlags & 0x400L) != 0) {
            productLocalRemarkText = " (" + productLocalRemark + ") ";
        }
        else {
            productLocalRemarkText = null;
        }

        boolean productHasDeleteOperate;
        // 0x10000 is set only while editing, so getHasDeleteOperate is not called for a row that
        // is not in edit mode; 0x100000 plays the same part for the change operate flag.
        if ((dirtyFlags & 0x10000L) != 0 && FullCarPartsProduct != null) {
            productHasDeleteOperate = FullCarPartsProduct.getHasDeleteOperate();
        }
        else {
            productHasDeleteOperate = false;
        }

        boolean productHasChangeOperate;
        if ((dirtyFlags & 0x100000L) != 0 && FullCarPartsProduct != null) {
            productHasChangeOperate = FullCarPartsProduct.getHasChangeOperate();
        }
        else {
            productHasChangeOperate = false;
        }

        // Appends the remark text to the display name only when a remark exists, e.g. name "Oil"
        // and remark "5W" give "Oil (5W) ".
        java.lang.String productNameSLocalRemarkName = (dirtyFlags & 0x51L) != 0
                ? productName + (!hasLocalRemark ? "" : productLocalRemarkText)
                : null;

        int changeOperateVisibility;
        int deleteOperateVisibility;
        long editDirtyFlags = dirtyFlags & 0x49L;
        // Outside edit mode both operate flags are forced false, so both operate blocks become
        // INVISIBLE, keeping their space in the layout instead of collapsing.
        if (editDirtyFlags != 0) {
            if (!androidBooleanProductIsEdit) {
                productHasDeleteOperate = false;
            }
            if (!androidBooleanProductIsEdit) {
                productHasChangeOperate = false;
            }
            if (editDirtyFlags != 0) {
                if (productHasDeleteOperate) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (productHasChangeOperate) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            deleteOperateVisibility = productHasDeleteOperate ? View.VISIBLE : View.INVISIBLE;
            changeOperateVisibility = productHasChangeOperate ? View.VISIBLE : View.INVISIBLE;
        }
        else {
            deleteOperateVisibility = 0;
            changeOperateVisibility = 0;
        }

        int deleteVisibility;
        long selectDirtyFlags = dirtyFlags & 0x47L;
        // The delete icon is hidden (GONE) when the item is selected or flagged for delete. For
        // example selected=false, delete=true gives GONE; both false gives VISIBLE.
        if (selectDirtyFlags != 0) {
            if (androidBooleanProductIsSelect) {
                androidBooleanProductIsSelectOrDelete = true;
            }
            if (selectDirtyFlags != 0) {
                if (androidBooleanProductIsSelectOrDelete) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            deleteVisibility = androidBooleanProductIsSelectOrDelete ? View.GONE : View.VISIBLE;
        }
        else {
            deleteVisibility = 0;
        }

        // Each write block tests the same mask its values were computed under, so no view receives
        // a default that was never computed.
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.tvCountX, stringValueCount);
            TextViewBindingAdapter.setText(this.tvCount2, productCount);
        }
        // Edit mode shows the count field, the left and right edit texts and the operate blocks as
        // allowed, and hides the "x" count and the second product name.
        if ((dirtyFlags & 0x49L) != 0) {
            this.tvCountX.setVisibility(notEditingVisibility);
            this.llChangeOperate.setVisibility(changeOperateVisibility);
            this.tvCount2.setVisibility(editingVisibility);
            this.llDeleteOperate.setVisibility(deleteOperateVisibility);
            TextViewBindingAdapter.setText(this.tvEditAction, tvEditActionAndroidStringSave);
            this.tvEditLeft.setVisibility(editingVisibility);
            this.tvEditRight.setVisibility(editingVisibility);
            this.tvProductName2.setVisibility(notEditingVisibility);
        }
        // The select icon and the bottom layout share one visibility and are shown only when the
        // item is selected; the select image is updated in the same step.
        if ((dirtyFlags & 0x43L) != 0) {
            this.ivSelectIcon.setVisibility(selectedVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.ivSelect, selectDrawable);
            this.bottomLayout.setVisibility(selectedVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.tvTotalPrice, productShowTotalPrice);
            TextViewBindingAdapter.setText(this.tvPrice2, productShowPrice);
            // tvPartType is a view field inherited from the base binding, filled from slot 8.
            TextViewBindingAdapter.setText(this.tvPartType, productSPartTypeName);
            this.tvPartType.setVisibility(partTypeNameVisibility);
        }
        if ((dirtyFlags & 0x47L) != 0) {
            this.ivDelete.setVisibility(deleteVisibility);
        }
        // The name text is rewritten when the item, its remark or everything is dirty, covering
        // both parts of the combined string.
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.tvProductName2, productNameSLocalRemarkName);
        }
    }
}
