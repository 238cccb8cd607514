/*
 * Implements the recommend item binding without binding any data. No observable is registered, and
 * executeBindings only clears the dirty flags. setBasic stores the view model without marking
 * anything dirty or requesting a rebind, so the flags change only through invalidateAll.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;

public class ItemCertificationRecommendBindingImpl extends ItemCertificationRecommendBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // rv_recommend_product is located by id into slot 1. Slot 0 is the root, which also serves as
    // recommendLayout.
    sViewsWithIds.put(R.id.rv_recommend_product, 1);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll then sets it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemCertificationRecommendBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemCertificationRecommendBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local field slots, since no observable field is observed.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (RecyclerView) bindings[1]
        );
    // recommendLayout is the root view, so its locating tag is cleared here and setRootTag then
    // claims the root.
    this.recommendLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit used; it keeps hasPendingBindings true until executeBindings runs.
        mDirtyFlags = 2L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always returns false, so a field notification never leads to a rebind.
    return false;
  }

  @Override
  public void setBasic(@Nullable ServiceCertificationDetailViewModel Basic) {
    // setVariable routes BR.basic here; only the reference changes.
    this.mBasic = Basic;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    if (BR.basic == variableId) {
      setBasic((ServiceCertificationDetailViewModel) variable);
    }
    else {
      variableSet = false;
        }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags makes hasPendingBindings return false; no view is updated.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
