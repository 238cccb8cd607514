/*
 * Binds one BatteryManagerBean.Rows to a purchase list item, filling a title, a stock status, an
 * order-number line and a tag whose visibility and colours follow the row's flags. The public
 * constructor has mapBindings collect the layout's views into a 12-slot array, which the private
 * constructor hands to the superclass before calling invalidateAll. setVariable or
 * setBatteryManaberBean stores the row, sets dirty bit 0x1 and requests a rebind. executeBindings
 * later takes and clears mDirtyFlags, then writes to the views if bit 0x1 or 0x2 is set. The flag
 * word is shared between setters and binding, and every access to it is guarded by
 * synchronized(this).
 */
package com.dortemex.android.business.purchase.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dortemex.android.business.purchase.BR;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.battery.model.BatteryManagerBean;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.widget.TagView;

public class BatteryManagerBinding2 extends BatteryManagerItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 5 to 11 hold views found by id and are passed to the superclass without further
    // handling; slots 0 to 4 are the root and the four bound views, whose tags the private
    // constructor clears.
    sViewsWithIds.put(R.id.battery_m_top, 5);
    sViewsWithIds.put(R.id.line, 6);
    sViewsWithIds.put(R.id.battery_m_image, 7);
    sViewsWithIds.put(R.id.battery_m_num, 8);
    sViewsWithIds.put(R.id.battery_m_bottom, 9);
    sViewsWithIds.put(R.id.battery_m_time, 10);
    sViewsWithIds.put(R.id.battery_m_button_detail, 11);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public BatteryManagerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 12 is one more than the highest slot used, 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private BatteryManagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observable local fields, so onFieldChange has nothing to watch and
    // returns false.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[9]
        , (THButton) bindings[11]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[10]
        , (android.view.View) bindings[5]
        , (TagView) bindings[2]
        , (android.view.View) bindings[6]
        );
    this.titleText.setTag(null);
    this.priceText.setTag(null);
    this.countText.setTag(null);
    this.tagView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The root is tagged with this binding so it can be found again from the view.
    setRootTag(root);
    // Forces the first executeBindings to push every value, even before any row is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means "rebind everything"; it falls inside the 0x3 mask that executeBindings
        // tests, as does the row bit 0x1.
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
    // Only the row variable is accepted; any other id returns false so the caller knows it was not
    // applied here.
    if (BR.batteryManaberBean == variableId) {
      setBatteryManaberBean((BatteryManagerBean.Rows) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBatteryManaberBean(@Nullable BatteryManagerBean.Rows BatteryManaberBean) {
    this.batteryManagerBean = BatteryManaberBean;
    synchronized(this) {
        // OR-ing keeps a pending 0x2 from invalidateAll, so a full rebind is not lost when the row
        // is set right after.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.batteryManaberBean);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setter running during binding marks the flags dirty
    // again for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int colorFromResourcebatteryMTextGiftFlagBatteryMTextGiftFlagAndroidColorWhiteBatteryMTextGiftFlagBatteryMTextGiftFlagAndroidColorDAE9FA = 0;
    java.lang.String batteryManaberBeanName = null;
    java.lang.String batteryMPriceT = null;
    java.lang.String stringResourceCountText = null;
    // The field is read once into a local so the whole pass works on the same row.
    BatteryManagerBean.Rows batteryManaberBean = batteryManagerBean;
    java.lang.String batteryManaberBeanInStockStatus = null;
    java.lang.String batteryManagerBeanPurchaseModeDisplay = null;
    int colorFromResourcebatteryMTextGiftFlagColorColor16BC84BatteryMTextGiftFlagColorColor1B88EE = 0;
    java.lang.String batteryManaberBeanPurchaseId = null;
    boolean batteryManaberBeanShowTag = false;
    int tagViewVisibility = 0;
    boolean batteryManagerBeanFastDelivery = false;

    if ((dirtyFlags & 0x3L) != 0) {
            // With a null row every string stays null and both booleans stay false, so the tag is
            // GONE, the non-fast-delivery colours are used, and string concatenation makes the
            // order line the label followed by "null".
            if (batteryManaberBean != null) {
                // read batteryManaberBean.name
                batteryManaberBeanName = batteryManaberBean.getName();
                // read batteryManaberBean.inStockStatus
                batteryManaberBeanInStockStatus = batteryManaberBean.getInStockStatus();
                // read batteryManaberBean.purchaseId
                batteryManaberBeanPurchaseId = batteryManaberBean.getPurchaseId();
                // read batteryManaberBean.purchaseModeDisplay
                batteryManagerBeanPurchaseModeDisplay = batteryManaberBean.getPurchaseModeDisplay();
                // read batteryManaberBean.showTag
                batteryManaberBeanShowTag = batteryManaberBean.showTag();
                // read batteryManaberBean.fastDelivery
                batteryManagerBeanFastDelivery = batteryManaberBean.fastDelivery();
            }
        // Bits 0x10/0x20 and 0x4/0x8/0x40/0x80 record which branch each flag took, and are written
        // only to the local copy.
        if((dirtyFlags & 0x3L) != 0) {
            if(batteryManaberBeanShowTag) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(batteryManagerBeanFastDelivery) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x40L;
            }
        }
            // showTag selects VISIBLE or GONE, so a hidden tag takes up no space in the layout.
            if(batteryManaberBeanShowTag) {
                tagViewVisibility = View.VISIBLE;
            }
            else {
                tagViewVisibility = View.GONE;
            }
            // read batteryManaberBean.fastDelivery ? @color/color_16BC84 : @color/color_1B88EE
        colorFromResourcebatteryMTextGiftFlagColorColor16BC84BatteryMTextGiftFlagColorColor1B88EE = batteryManagerBeanFastDelivery ? getColorFromResource(tagView, R.color.color_16BC84) : getColorFromResource(tagView, R.color.color_1B88EE);
            // read batteryManaberBean.fastDelivery ? @color/color_2616BC84 : @color/color_FFF0F7FF
        colorFromResourcebatteryMTextGiftFlagBatteryMTextGiftFlagAndroidColorWhiteBatteryMTextGiftFlagBatteryMTextGiftFlagAndroidColorDAE9FA = batteryManagerBeanFastDelivery ? getColorFromResource(tagView, R.color.color_2616BC84) : getColorFromResource(tagView, R.color.color_FFF0F7FF);
            // read @string/purchase_order_no
            stringResourceCountText = countText.getResources().getString(R.string.purchase_order_no);
            // read @string/purchase_order_no + batteryManaberBean.purchaseId
            batteryMPriceT = stringResourceCountText + batteryManaberBeanPurchaseId;
    }
    // Every view is written in one block; for example, fastDelivery true gives the 16BC84 colour
    // for both tag text and stroke and the 2616BC84 colour for the background.
    if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, batteryManaberBeanName);
            TextViewBindingAdapter.setText(this.priceText, batteryManaberBeanInStockStatus);
            TextViewBindingAdapter.setText(this.countText, batteryMPriceT);
            this.tagView.setVisibility(tagViewVisibility);
            TextViewBindingAdapter.setText(this.tagView, batteryManagerBeanPurchaseModeDisplay);
            this.tagView.setTagTextColor(colorFromResourcebatteryMTextGiftFlagColorColor16BC84BatteryMTextGiftFlagColorColor1B88EE);
            this.tagView.setBackgroundNormalColor(colorFromResourcebatteryMTextGiftFlagBatteryMTextGiftFlagAndroidColorWhiteBatteryMTextGiftFlagBatteryMTextGiftFlagAndroidColorDAE9FA);
            this.tagView.setTagStrokeColor(colorFromResourcebatteryMTextGiftFlagColorColor16BC84BatteryMTextGiftFlagColorColor1B88EE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
