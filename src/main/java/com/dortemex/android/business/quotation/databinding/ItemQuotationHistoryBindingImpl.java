/*
 * Binds one quotation-history row. The static id table tells mapBindings which slot of a
 * 12-element array each view of the inflated layout fills. The private constructor then passes
 * those slots to the base class as typed views. A long dirty-flag field, guarded by
 * synchronized(this), records pending work: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is non-zero. setVariable
 * routes the QuotationBR id to setQuotationHistoryBean.
 */
package com.dortemex.android.business.quotation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.quotation.QuotationBR;
import com.dortemex.android.business.quotation.R;

public class ItemQuotationHistoryBindingImpl extends ItemQuotationHistoryBinding {

  /**
   * Null because the layout has no included layouts, so mapBindings creates no nested bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is kept for the root ConstraintLayout and ids 1 to 11 fill the rest, so this table
    // and the count 12 must change together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.quotation_h_iv, 1);
    sViewsWithIds.put(R.id.quotation_h_car, 2);
    sViewsWithIds.put(R.id.quotation_h_car_info, 3);
    sViewsWithIds.put(R.id.quotation_h_status, 4);
    sViewsWithIds.put(R.id.quotation_h_line, 5);
    sViewsWithIds.put(R.id.quotation_h_desc, 6);
    sViewsWithIds.put(R.id.quotation_h_desc_end, 7);
    sViewsWithIds.put(R.id.quotation_h_price, 8);
    sViewsWithIds.put(R.id.quotation_h_line_2, 9);
    sViewsWithIds.put(R.id.quotation_h_time, 10);
    sViewsWithIds.put(R.id.quotation_h_bt, 11);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ItemQuotationHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // For example, quotation_h_bt maps to 11, so bindings[11] holds the button that the private
    // constructor casts to QMUIRoundButton for actionButton.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ItemQuotationHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields because no observable fields are tracked. The slot order must follow
    // the base parameters, so bindings[6] (quotation_h_desc) becomes description and bindings[5]
    // (quotation_h_line) becomes divider.
    super(bindingComponent, root, 0
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[11]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[1]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[10]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so executeBindings runs before the row is
    // first drawn.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so any earlier flags are replaced by bit 0x2.
        mDirtyFlags = 0x2L;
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
    // Only this id is recognised. Any other id leaves the binding unchanged and makes the method
    // return false, so callers can tell the variable is unknown.
    if (QuotationBR.quotationHistoryBean == variableId) {
      setQuotationHistoryBean((com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean.OfferSheetItems) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setQuotationHistoryBean(@Nullable com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean.OfferSheetItems QuotationHistoryBean) {
    // Stores the bean in the base-class field that getQuotationHistoryBean returns.
    this.quotationHistoryBean = QuotationHistoryBean;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, matching the zero local fields passed to the base constructor.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
