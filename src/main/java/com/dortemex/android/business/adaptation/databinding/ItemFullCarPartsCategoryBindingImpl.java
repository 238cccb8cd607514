/*
 * Binds a MaintenanceCategory to a category row: the name text, an empty-state layout shown only
 * when the category has no products, an action button shown only when it allows modification, and
 * the button label, which switches between the save string and the adaption_update_num string with
 * the editing state. Unlike a plain reference, the category is registered as observed field 0, so
 * its change notifications come back through onFieldChange and set dirty bits. Setters and
 * notifications only set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits and rewrites only the views whose bits are set.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.maintenance.MaintenanceCategory;

import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.R;

public class ItemFullCarPartsCategoryBindingImpl extends ItemFullCarPartsCategoryBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Only the recycler view is located by id, in slot 4; slots 0 to 3 are reached through binding
    // tags.
    sViewsWithIds.put(R.id.recyclerView, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemFullCarPartsCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the tagged views at 0 to 3 plus the recycler at 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemFullCarPartsCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields. The category registered in
    // setFullCarPartsCategory uses id 0, the only id onFieldChange handles.
    super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
    );
    this.noProductLayout.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.categoryNameView.setTag(null);
    this.actionButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the invalidate-all bit. It lies inside both masks 0x5 and 0x7, so a full
        // invalidate refreshes every bound view.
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
    // Any other id returns false; a value that is not a MaintenanceCategory throws
    // ClassCastException in the cast.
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
    // Registers the new category as observed field 0 so its property changes reach onFieldChange;
    // this replaces whatever was registered at id 0 before.
    updateRegistration(0, FullCarPartsCategory);
    this.mFullCarPartsCategory = FullCarPartsCategory;
    synchronized(this) {
      // Bit 0x1 marks the whole category as changed, which selects both view groups in
      // executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fullCarPartsCategory);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Field 0 is the category. Nothing else is registered, so other ids report no change.
        return onCategoryChanged((MaintenanceCategory) object, fieldId);
    }
    return false;
  }
  private boolean onCategoryChanged(MaintenanceCategory fullCarPartsCategory, int fieldId) {
    // A change to all properties sets 0x1 and redoes every category-driven view. An editing change
    // sets only 0x2, which lies inside mask 0x7 but not 0x5. For example, with flags 0x2 the
    // visibility and name updates are skipped and only the label is rebuilt from isEditing. Other
    // property ids return false and cause no rebind.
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
    // Copying and clearing under the lock keeps bits set by a concurrent notification for the
    // following pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MaintenanceCategory fullCarPartsCategory = mFullCarPartsCategory;
    boolean fullCarPartsCategoryHasModifyOperate = false;
    java.lang.String fullCarPartsCategoryCategoryName = null;
    java.lang.String fullCarPartsCategoryIsEditingActionButtonAndroidStringActionButtonAndroidStringAdaptionUpdateNum = null;
    int noProductLayoutAndroidVisibilityFullCarPartsCategoryHasProductsViewGONEViewVISIBLE = 0;
    boolean fullCarPartsCategoryIsEditing = false;
    int fullCarPartsCategoryModifyViewVISIBLEViewGONE = 0;
    boolean fullCarPartsCategoryHasProducts = false;

    // Mask 0x7 covers every bit, so isEditing is read again on any change. A null category counts
    // as not editing, and the label becomes adaption_update_num.
    if ((dirtyFlags & 0x7L) != 0) {


        if (fullCarPartsCategory != null) {
            // read FullCarPartsCategory.isEditing
            fullCarPartsCategoryIsEditing = fullCarPartsCategory.isEditing();
        }
        if((dirtyFlags & 0x7L) != 0) {
            if(fullCarPartsCategoryIsEditing) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }


        // read FullCarPartsCategory.isEditing ? @string/save : @string/adaption_update_num
        fullCarPartsCategoryIsEditingActionButtonAndroidStringActionButtonAndroidStringAdaptionUpdateNum = ((fullCarPartsCategoryIsEditing) ? (actionButton.getResources().getString(R.string.save)) : (actionButton.getResources().getString(R.string.adaption_update_num)));

        // Mask 0x5 leaves out the editing bit, so the products, modify and name reads run only on
        // a full category change or an invalidate.
        if ((dirtyFlags & 0x5L) != 0) {

            // With no category all three keep their defaults: the empty-state layout becomes
            // visible, the action button is hidden and the name text is set to null.
            if (fullCarPartsCategory != null) {
                // read FullCarPartsCategory.hasProducts
                fullCarPartsCategoryHasProducts = fullCarPartsCategory.hasProducts();
                // read FullCarPartsCategory.hasModifyOperate
                fullCarPartsCategoryHasModifyOperate = fullCarPartsCategory.hasModifyOperate();
                // read FullCarPartsCategory.categoryName
                fullCarPartsCategoryCategoryName = fullCarPartsCategory.getCategoryName();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(fullCarPartsCategoryHasProducts) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(fullCarPartsCategoryHasModifyOperate) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            // read FullCarPartsCategory.hasProducts ? View.GONE : View.VISIBLE
            noProductLayoutAndroidVisibilityFullCarPartsCategoryHasProductsViewGONEViewVISIBLE = ((fullCarPartsCategoryHasProducts) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read FullCarPartsCategory.hasModifyOperate ? View.VISIBLE : View.GONE
            fullCarPartsCategoryModifyViewVISIBLEViewGONE = ((fullCarPartsCategoryHasModifyOperate) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    // The same mask that guarded the computation guards the writes. Writing here on an
    // editing-only change would reset the views to the zero and null defaults.
    if ((dirtyFlags & 0x5L) != 0) {

        this.noProductLayout.setVisibility(noProductLayoutAndroidVisibilityFullCarPartsCategoryHasProductsViewGONEViewVISIBLE);
        TextViewBindingAdapter.setText(this.categoryNameView, fullCarPartsCategoryCategoryName);
        this.actionButton.setVisibility(fullCarPartsCategoryModifyViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // The label is written for any dirty bit, including an editing-only change.
        TextViewBindingAdapter.setText(this.actionButton, fullCarPartsCategoryIsEditingActionButtonAndroidStringActionButtonAndroidStringAdaptionUpdateNum);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fullCarPartsCategory
      flag 1 (0x2L): fullCarPartsCategory.editing
      flag 2 (0x4L): null
      flag 3 (0x8L): fullCarPartsCategory.hasProducts ? View.GONE : View.VISIBLE
      flag 4 (0x10L): fullCarPartsCategory.hasProducts ? View.GONE : View.VISIBLE
      flag 5 (0x20L): fullCarPartsCategory.isEditing ? @string/save : @string/adaption_update_num
      flag 6 (0x40L): fullCarPartsCategory.isEditing ? @string/save : @string/adaption_update_num
      flag 7 (0x80L): fullCarPartsCategory.hasModifyOperate ? View.VISIBLE : View.GONE
      flag 8 (0x100L): fullCarPartsCategory.hasModifyOperate ? View.VISIBLE : View.GONE
    flag mapping end*/
}
