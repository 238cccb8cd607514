/*
 * Binds one fit-car page item's views to a CurrentPageData value; the only value written to a view
 * is the page data's display name, which goes into the title text view. The public constructor
 * resolves the layout's views into a 30-slot array through mapBindings. The private constructor
 * hands most of those views to the superclass, keeps the two root-level layouts itself, and then
 * calls invalidateAll to schedule the first bind. setPageData and invalidateAll only set bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits under the
 * object lock and pushes the text. The page data is kept as a plain reference, so changes made
 * inside it are not observed.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.R;

public class FitCarPageBindingImpl extends FitCarItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // There are no included layouts, so mapBindings has nothing to resolve through include tags.
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 2 are absent
    // because those views are found by their binding tags instead. The highest slot, 29, is why
    // the array size passed below is 30.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.non_bc_vip_tips_layout, 3);
    sViewsWithIds.put(R.id.iv_confirm, 4);
    sViewsWithIds.put(R.id.rl_tire_pic, 5);
    sViewsWithIds.put(R.id.iv_tire_img, 6);
    sViewsWithIds.put(R.id.iv_star, 7);
    sViewsWithIds.put(R.id.tv_shuxing, 8);
    sViewsWithIds.put(R.id.price_flag, 9);
    sViewsWithIds.put(R.id.tv_price, 10);
    sViewsWithIds.put(R.id.tv_origin_price, 11);
    sViewsWithIds.put(R.id.iv_ifc_cc_icon, 12);
    sViewsWithIds.put(R.id.ll_calculate, 13);
    sViewsWithIds.put(R.id.fit_car_iv_reduce, 14);
    sViewsWithIds.put(R.id.fit_car_tv_number, 15);
    sViewsWithIds.put(R.id.fit_car_iv_add, 16);
    sViewsWithIds.put(R.id.red_tiger_price_layout, 17);
    sViewsWithIds.put(R.id.unit2, 18);
    sViewsWithIds.put(R.id.red_tiger_price, 19);
    sViewsWithIds.put(R.id.des, 20);
    sViewsWithIds.put(R.id.tell, 21);
    sViewsWithIds.put(R.id.tv_distribution_store, 22);
    sViewsWithIds.put(R.id.tv_distribution_small, 23);
    sViewsWithIds.put(R.id.tv_sx, 24);
    sViewsWithIds.put(R.id.iv_icon_sanjiao, 25);
    sViewsWithIds.put(R.id.tv_sx_show, 26);
    sViewsWithIds.put(R.id.tv_waicai, 27);
    sViewsWithIds.put(R.id.tvZhiFa, 28);
    sViewsWithIds.put(R.id.ll_product_gift_lay, 29);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;

  public FitCarPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 30 must stay above every slot number used in sViewsWithIds and by the tagged views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private FitCarPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed local fields, which is why onFieldChange never has a field to
    // handle. Each cast must match the view type found at that slot, or a ClassCastException is
    // thrown while the binding is built.
    super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[29]
            , (android.view.View) bindings[3]
            , (com.dortemex.android.lib.uikit.textview.THTextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (com.dortemex.android.lib.uikit.textview.THTextView) bindings[11]
            , (com.dortemex.android.lib.uikit.textview.THTextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.dortemex.android.lib.uikit.textview.THTextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The tags used to find these views are cleared once the views are captured, and setRootTag
    // then links the root view to this binding.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.tvPriceTitle.setTag(null);
    setRootTag(root);
    // This must come last. It marks everything dirty, so the first executeBindings writes the
    // title even while the page data is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the invalidate-all bit. executeBindings tests 0x3, so either this bit or the
        // pageData bit 0x1 triggers the title update.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, whether from the setter or from invalidateAll, means executeBindings still
        // has work to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the pageData id is accepted. Any other id returns false so the caller can tell it was
    // not handled, and a value of the wrong type throws ClassCastException in the cast.
    if (BR.pageData == variableId) {
      setPageData((com.dortemex.android.business.adaptation.fitcar.model.FitCarItem.CurrentPageData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPageData(@Nullable com.dortemex.android.business.adaptation.fitcar.model.FitCarItem.CurrentPageData PageData) {
    // The value is stored without registering a listener, so edits inside the object do not rebind
    // until this setter is called again.
    this.pageData = PageData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.pageData);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered for observation, so there is never a field change to react to here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and reset under the lock, so bits set by another thread during this pass
    // remain for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String pageDataInstitutionName = null;
    com.dortemex.android.business.adaptation.fitcar.model.FitCarItem.CurrentPageData pageData = this.pageData;

    if ((dirtyFlags & 0x3L) != 0) {



        // With null page data the name stays null, and the title text is still set, to null,
        // rather than skipped.
        if (pageData != null) {
            // read pageData.displayName
            pageDataInstitutionName = pageData.getDisplayName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.tvPriceTitle, pageDataInstitutionName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): pageData
      flag 1 (0x2L): null
    flag mapping end*/
}
