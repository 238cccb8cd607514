/*
 * Keeps the product dialog views in step with a MaintenanceCategory. The category is registered in
 * observable slot 0 when set, so a whole-object change marks bit 0x1 and a change to its editing
 * property marks 0x2, while invalidateAll uses 0x4. executeBindings takes and clears the bits
 * under the lock and rebuilds the save button text from editing whenever any bit is set. It
 * rereads products, modify permission and name only when 0x1 or 0x4 is set, so an editing change
 * alone refreshes just the button text.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.maintenance.MaintenanceCategory;
import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.R;

public class FullCarPartsProfileProductDialogBindingImpl extends FullCarPartsProfileProductDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only recyclerView has an id entry, slot 4; slots 1 to 3 and the root are located without
        // one and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    public FullCarPartsProfileProductDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FullCarPartsProfileProductDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the slot in which the category is registered.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.productsLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.categoryNameView.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x4, which both the 0x7 and 0x5 masks include,
                // so a full refresh follows.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and changes nothing.
        if (BR.fullCarPartsCategory == variableId) {
            setFullCarPartsCategory((MaintenanceCategory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFullCarPartsCategory(@Nullable MaintenanceCategory FullCarPartsCategory) {
        // Registering first moves the slot 0 listener from the previous category to this one, or
        // drops it when the argument is null.
        updateRegistration(0, FullCarPartsCategory);
        this.fullCarPartsCategory = FullCarPartsCategory;
        synchronized(this) {
            // Sets 0x1 rather than 0x2, so a new category refreshes every view, not only the
            // button text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fullCarPartsCategory);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeCategory((MaintenanceCategory) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategory(MaintenanceCategory Category, int fieldId) {
        // Example: a notification for editing alone sets 0x2, so executeBindings passes the 0x7
        // test but not the 0x5 test; any other property id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.editing) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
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
            // Snapshot and clear under the lock, so a change arriving mid-pass sets new bits and
            // triggers another pass.
            mDirtyFlags = 0;
        }
        MaintenanceCategory viewModelCategory = fullCarPartsCategory;
        boolean viewModelCategoryEditing = false;
        boolean viewModelCategoryHasProducts = false;
        java.lang.String saveButtonAndroidStringSaveSaveButtonResourcesGetStringR22adaptionUpdateNum = null;
        boolean viewModelCategoryHasModifyOperate = false;
        java.lang.String viewModelCategoryCategoryName = null;
        int productsLayoutVisibility = 0;
        int saveButtonVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModelCategory != null) {
                    // read fullCarPartsCategory.editing
                    viewModelCategoryEditing = viewModelCategory.isEditing();
                }
            // The 0x40 and 0x20 branch bits land only in the local copy; the 0x7 and 0x5 tests
            // that follow read other bits and are unaffected.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCategoryEditing) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read fullCarPartsCategory.editing ? @string/save : @string/adaption_update_num
            saveButtonAndroidStringSaveSaveButtonResourcesGetStringR22adaptionUpdateNum = ((viewModelCategoryEditing) ? (saveButton.getResources().getString(R.string.save)) : (saveButton.getResources().getString(R.string.adaption_update_num)));
                // Guarded by 0x5, so a category replacement or a full invalidation rereads the
                // three values, while an editing-only change skips them and those views keep their
                // previous state.
                if((dirtyFlags & 0x5L) != 0) {



                        if (viewModelCategory != null) {
                            // read fullCarPartsCategory.hasProducts
                            viewModelCategoryHasProducts = viewModelCategory.hasProducts();
                            // read fullCarPartsCategory.hasModifyOperate
                            viewModelCategoryHasModifyOperate = viewModelCategory.hasModifyOperate();
                            // read fullCarPartsCategory.categoryName
                            viewModelCategoryCategoryName = viewModelCategory.getCategoryName();
                        }
                    if((dirtyFlags & 0x5L) != 0) {
                        if(viewModelCategoryHasProducts) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                    if((dirtyFlags & 0x5L) != 0) {
                        if(viewModelCategoryHasModifyOperate) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read fullCarPartsCategory.hasProducts ? View.GONE : View.VISIBLE
                        productsLayoutVisibility = ((viewModelCategoryHasProducts) ? (View.GONE) : (View.VISIBLE));
                        // read fullCarPartsCategory.hasModifyOperate ? View.VISIBLE : View.GONE
                        saveButtonVisibility = ((viewModelCategoryHasModifyOperate) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // Button text runs on any of the three bits because editing, the only input that 0x2
        // changes, decides it.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.saveButton, saveButtonAndroidStringSaveSaveButtonResourcesGetStringR22adaptionUpdateNum);
        }
        // Example with a null category: editing stays false, so the button reads
        // R.string.adaption_update_num; hasProducts and hasModifyOperate stay false, so
        // productsLayout is VISIBLE, the button is GONE and the name text is null.
        if ((dirtyFlags & 0x5L) != 0) {

            this.productsLayout.setVisibility(productsLayoutVisibility);
            TextViewBindingAdapter.setText(this.categoryNameView, viewModelCategoryCategoryName);
            this.saveButton.setVisibility(saveButtonVisibility);
        }
    }
    // dirty bits: 0x1 fullCarPartsCategory, 0x2 fullCarPartsCategory.editing, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
