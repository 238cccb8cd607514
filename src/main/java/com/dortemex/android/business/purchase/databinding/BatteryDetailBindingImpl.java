/*
 * Implements the battery detail binding: it maps the inflated layout into the view fields, then
 * copies BatteryInfoBean values into text, visibility and tag colours. Its state is one dirty bit
 * mask guarded by synchronizing on this. setBatteryInfoBean sets bit 0x1 and invalidateAll sets
 * bit 0x4, and each asks the base class to schedule a rebind. executeBindings later takes and
 * clears the mask. When either bit is present it reads every bean property once and writes all
 * views that depend on them. The view-model variable is stored but schedules no rebind, and no
 * expression here reads it.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.purchase.BR;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.lib.util.ObjectUtil;

public class BatteryDetailBindingImpl extends BatteryDetailBinding {

    /**
     * Null because the layout has no include tags, so mapBindings has nothing to resolve through
     * included bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 16 through 54 of the bindings array; slots 0 through 15 hold the
     * views the layout marks with binding tags, with the root in slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot number indexes the array read by the private constructor, so renumbering one
        // entry means changing the matching cast there as well.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.battery_detail_bar, 16);
        sViewsWithIds.put(R.id.battery_detail_ns, 17);
        sViewsWithIds.put(R.id.battery_detail_top, 18);
        sViewsWithIds.put(R.id.battery_detail_name, 19);
        sViewsWithIds.put(R.id.battery_detail_task_icon, 20);
        sViewsWithIds.put(R.id.battery_detail_task, 21);
        sViewsWithIds.put(R.id.battery_detail_copy, 22);
        sViewsWithIds.put(R.id.battery_detail_car_icon, 23);
        sViewsWithIds.put(R.id.battery_detail_cat, 24);
        sViewsWithIds.put(R.id.battery_detail_cat_line, 25);
        sViewsWithIds.put(R.id.battery_detail_ll, 26);
        sViewsWithIds.put(R.id.battery_detail_pc, 27);
        sViewsWithIds.put(R.id.battery_detail_price, 28);
        sViewsWithIds.put(R.id.battery_detail_change_goods, 29);
        sViewsWithIds.put(R.id.battery_detail_warn, 30);
        sViewsWithIds.put(R.id.battery_detail_change_text, 31);
        sViewsWithIds.put(R.id.battery_detail_goods_desc, 32);
        sViewsWithIds.put(R.id.battery_detail_goods_num, 33);
        sViewsWithIds.put(R.id.battery_detail_change_price, 34);
        sViewsWithIds.put(R.id.battery_detail_han, 35);
        sViewsWithIds.put(R.id.battery_detail_agreement, 36);
        sViewsWithIds.put(R.id.battery_detail_cancel, 37);
        sViewsWithIds.put(R.id.battery_detail_car_bottom, 38);
        sViewsWithIds.put(R.id.battery_detail_delivery, 39);
        sViewsWithIds.put(R.id.battery_detail_tell, 40);
        sViewsWithIds.put(R.id.battery_detail_create_time, 41);
        sViewsWithIds.put(R.id.barrier, 42);
        sViewsWithIds.put(R.id.battery_detail_info_bottom, 43);
        sViewsWithIds.put(R.id.battery_detail_total_text, 44);
        sViewsWithIds.put(R.id.battery_detail_freight_text, 45);
        sViewsWithIds.put(R.id.battery_detail_sale_text, 46);
        sViewsWithIds.put(R.id.battery_detail_total, 47);
        sViewsWithIds.put(R.id.battery_detail_freight, 48);
        sViewsWithIds.put(R.id.battery_detail_sale, 49);
        sViewsWithIds.put(R.id.battery_detail_money_bottom, 50);
        sViewsWithIds.put(R.id.battery_detail_total_number, 51);
        sViewsWithIds.put(R.id.battery_detail_total_number_value, 52);
        sViewsWithIds.put(R.id.battery_detail_ll_bottom, 53);
        sViewsWithIds.put(R.id.battery_detail_rv_button, 54);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1 has no public field; this view only receives the bean's inStockStatus text.
     */
    @NonNull
    private final android.widget.TextView mboundView1;

    /**
     * mapBindings walks the hierarchy once and fills a 55-element array; the size must exceed the
     * highest slot used, 54, or that view would have nowhere to go.
     */
    public BatteryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast fails with ClassCastException if the view found for that slot is not of the
     * expected type, so a widget type changed in the layout surfaces here.
     */
    private BatteryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[42]
            , (android.widget.TextView) bindings[2]
            , (com.dortemex.android.lib.widget.textview.ButtonBgUi) bindings[36]
            , (android.view.View) bindings[16]
            , (com.dortemex.android.lib.widget.textview.ButtonBgUi) bindings[37]
            , (android.view.View) bindings[38]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[31]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[22]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.view.View) bindings[43]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[53]
            , (android.view.View) bindings[50]
            , (android.widget.TextView) bindings[19]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[54]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[30]
            , (com.dortemex.android.lib.widget.TagView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find these views, leaving their tag
        // slot free.
        this.shopAddressText.setTag(null);
        this.createdDatetimeText.setTag(null);
        this.technicianNameText.setTag(null);
        this.nameText.setTag(null);
        this.expectArrivedLabelText.setTag(null);
        this.expectArrivedDateText.setTag(null);
        this.inStockedNumText.setTag(null);
        this.poNumberText.setTag(null);
        this.technicianTelText.setTag(null);
        this.vendorNameLabelText.setTag(null);
        this.vendorNameText.setTag(null);
        this.vendorTelLabelText.setTag(null);
        this.vendorTelText.setTag(null);
        this.tagView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root view so a later lookup from that view returns this
        // instance instead of building another.
        setRootTag(root);
        // Forces a full first pass even before any bean is set; with a null bean that pass writes
        // null texts and hides the tag.
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than OR-ing it, which drops any pending bits; nothing is lost, because
     * 0x4 alone passes every 0x5 test in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Only schedules work; the base class calls executeBindings later, so views do not change
        // within this call.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, for example after setBatteryInfoBean and before the
     * scheduled pass has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id; it returns false for ids this layout does not declare, so
     * generic code can offer a variable to any binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.batteryInfoBean == variableId) {
            setBatteryInfoBean((com.dortemex.android.business.purchase.battery.model.BatteryInfoBean) variable);
        }
        else if (BR.detailViewModel == variableId) {
            setDetailViewModel((com.dortemex.android.business.purchase.battery.viewmodel.BatteryDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the same bean again still marks 0x1 and rebinds all views, which is how to show
     * changes made inside the bean.
     */
    @Override
    public void setBatteryInfoBean(@Nullable com.dortemex.android.business.purchase.battery.model.BatteryInfoBean BatteryInfoBean) {
        this.mBatteryInfoBean = BatteryInfoBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding before the rebind runs, so they see the
        // new bean in mBatteryInfoBean.
        notifyPropertyChanged(BR.batteryInfoBean);
        super.requestRebind();
    }
    /**
     * Only stores the reference: it sets no dirty bit and requests no rebind.
     */
    @Override
    public void setDetailViewModel(@Nullable com.dortemex.android.business.purchase.battery.viewmodel.BatteryDetailViewModel DetailViewModel) {
        this.mDetailViewModel = DetailViewModel;
    }

    /**
     * No observable fields are registered (local field count 0), so changes signalled inside the
     * bean never reach this method.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on the pass scheduled by requestRebind, reads the bean once, then applies every write
     * in one block.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under one lock means a setter that runs during this pass
        // leaves its bit for the next pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, false or 0, so a null bean yields null texts, showTag false and
        // the colours for the non-fast-delivery case.
        java.lang.String batteryInfoBeanTechnicianTel = null;
        java.lang.String batteryInfoBeanVendorName = null;
        java.lang.String batteryInfoBeanPoId = null;
        java.lang.String poNumberTextAndroidStringSubTaskNumberBatteryInfoBeanPoId = null;
        java.lang.String batteryInfoBeanShopAddress = null;
        java.lang.String batteryInfoBeanCreatedDatetime = null;
        boolean batteryInfoBeanPoIdCheckNull = false;
        int colorFromResourceBatteryInfoBeanFastDeliveryTagViewColorColor16BC84Color1B88EE = 0;
        java.lang.String batteryInfoBeanInStockStatus = null;
        java.lang.String batteryInfoBeanName = null;
        com.dortemex.android.business.purchase.battery.model.BatteryInfoBean batteryInfoBean = mBatteryInfoBean;
        boolean batteryInfoBeanShowTag = false;
        int batteryInfoBeanShowTagViewVISIBLEViewGONE = 0;
        java.lang.String batteryInfoBeanPurchaseModeDisplay = null;
        boolean batteryInfoBeanVendorNameCheckNotNull = false;
        int batteryInfoBeanVendorNameCheckNotNullViewVISIBLEViewGONE = 0;
        java.lang.String batteryInfoBeanTechnicianName = null;
        java.lang.String batteryInfoBeanVendorTel = null;
        boolean batteryInfoBeanVendorTelCheckNotNull = false;
        int batteryInfoBeanPoIdCheckNullViewGONEViewVISIBLE = 0;
        int batteryInfoBeanVendorTelCheckNotNullViewVISIBLEViewGONE = 0;
        java.lang.String batteryInfoBeanExpectArrivedDate = null;
        int colorFromResourceBatteryInfoBeanFastDeliveryTagViewColorColor2616BC84ColorFFF0F7FF = 0;
        boolean batteryInfoBeanExpectArrivedDateCheckNotNull = false;
        int batteryInfoBeanExpectArrivedDateCheckNotNullViewVISIBLEViewGONE = 0;
        java.lang.String batteryInfoBeanInStockedNum = null;
        boolean batteryInfoBeanFastDelivery = false;

        // Runs when the bean changed (0x1) or everything was invalidated (0x4); after construction
        // the mask is 0x4, and 0x4 & 0x5 = 0x4, so the first pass runs.
        if ((dirtyFlags & 0x5L) != 0) {

                // Each getter is called once per pass, and every later view write uses these
                // locals; with a null bean the whole read is skipped.
                if (batteryInfoBean != null) {
                    // read batteryInfoBean.technicianTel
                    batteryInfoBeanTechnicianTel = batteryInfoBean.getTechnicianTel();
                    // read batteryInfoBean.name
                    batteryInfoBeanName = batteryInfoBean.getName();
                    // read batteryInfoBean.createdDatetime
                    batteryInfoBeanCreatedDatetime = batteryInfoBean.getCreatedDatetime();
                    // read batteryInfoBean.vendorTel
                    batteryInfoBeanVendorTel = batteryInfoBean.getVendorTel();
                    // read batteryInfoBean.shopAddress
                    batteryInfoBeanShopAddress = batteryInfoBean.getShopAddress();
                    // read batteryInfoBean.showTag()
                    batteryInfoBeanShowTag = batteryInfoBean.showTag();
                    // read batteryInfoBean.purchaseModeDisplay
                    batteryInfoBeanPurchaseModeDisplay = batteryInfoBean.getPurchaseModeDisplay();
                    // read batteryInfoBean.technicianName
                    batteryInfoBeanTechnicianName = batteryInfoBean.getTechnicianName();
                    // read batteryInfoBean.vendorName
                    batteryInfoBeanVendorName = batteryInfoBean.getVendorName();
                    // read batteryInfoBean.inStockedNum
                    batteryInfoBeanInStockedNum = batteryInfoBean.getInStockedNum();
                    // read batteryInfoBean.poId
                    batteryInfoBeanPoId = batteryInfoBean.getPoId();
                    // read batteryInfoBean.inStockStatus
                    batteryInfoBeanInStockStatus = batteryInfoBean.getInStockStatus();
                    // read batteryInfoBean.expectArrivedDate
                    batteryInfoBeanExpectArrivedDate = batteryInfoBean.getExpectArrivedDate();
                    // read batteryInfoBean.fastDelivery()
                    batteryInfoBeanFastDelivery = batteryInfoBean.fastDelivery();
                }
            // Bits 0x8 and 0x10 record which side of showTag was taken; they are set only on the
            // local copy, so the stored mask never holds them.
            if((dirtyFlags & 0x5L) != 0) {
                if(batteryInfoBeanShowTag) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Sets two bits per side because two colour expressions below depend on fastDelivery.
            if((dirtyFlags & 0x5L) != 0) {
                if(batteryInfoBeanFastDelivery) {
                        dirtyFlags |= 0x400L;
                                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                                        dirtyFlags |= 0x8000L;
                }
            }

            // read ObjectUtil.checkNotNull(batteryInfoBean.vendorTel)
            batteryInfoBeanVendorTelCheckNotNull = ObjectUtil.checkNotNull(batteryInfoBeanVendorTel);
            // read batteryInfoBean.showTag() ? View.VISIBLE : View.GONE
            batteryInfoBeanShowTagViewVISIBLEViewGONE = ((batteryInfoBeanShowTag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read ObjectUtil.checkNotNull(batteryInfoBean.vendorName)
            batteryInfoBeanVendorNameCheckNotNull = ObjectUtil.checkNotNull(batteryInfoBeanVendorName);
            // read ObjectUtil.checkNull(batteryInfoBean.poId)
            batteryInfoBeanPoIdCheckNull = ObjectUtil.checkNull(batteryInfoBeanPoId);
            // read poNumberText.getResources().getString(R.string.sub_task_number, batteryInfoBean.poId)
            poNumberTextAndroidStringSubTaskNumberBatteryInfoBeanPoId = poNumberText.getResources().getString(R.string.sub_task_number, batteryInfoBeanPoId);
            // read ObjectUtil.checkNotNull(batteryInfoBean.expectArrivedDate)
            batteryInfoBeanExpectArrivedDateCheckNotNull = ObjectUtil.checkNotNull(batteryInfoBeanExpectArrivedDate);
            // read batteryInfoBean.fastDelivery() ? @color/color_16BC84 : @color/color_1B88EE
            colorFromResourceBatteryInfoBeanFastDeliveryTagViewColorColor16BC84Color1B88EE = ViewDataBinding.getColorFromResource(this.tagView, batteryInfoBeanFastDelivery ? R.color.color_16BC84 : R.color.color_1B88EE);
            // read batteryInfoBean.fastDelivery() ? @color/color_2616BC84 : @color/color_FFF0F7FF
            colorFromResourceBatteryInfoBeanFastDeliveryTagViewColorColor2616BC84ColorFFF0F7FF = ViewDataBinding.getColorFromResource(this.tagView, batteryInfoBeanFastDelivery ? R.color.color_2616BC84 : R.color.color_FFF0F7FF);
        // The checks computed above decide row visibility: vendor telephone, vendor name and
        // expected date show when checkNotNull is true, while the PO line is inverted and hides
        // when checkNull is true; the sub_task_number string is formatted even for a null bean,
        // with a null poId.
        if((dirtyFlags & 0x5L) != 0) {
            if(batteryInfoBeanVendorTelCheckNotNull) {
                        dirtyFlags |= 0x4000L;
            }
            else {
                        dirtyFlags |= 0x2000L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(batteryInfoBeanVendorNameCheckNotNull) {
                        dirtyFlags |= 0x100L;
            }
            else {
                        dirtyFlags |= 0x80L;
            }
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(batteryInfoBeanPoIdCheckNull) {
                        dirtyFlags |= 0x40L;
            }
            else {
                        dirtyFlags |= 0x20L;
            }
        }
        // Each check becomes a VISIBLE or GONE value once, and that single value is then applied
        // to both a label and its value.
        if((dirtyFlags & 0x5L) != 0) {
            if(batteryInfoBeanExpectArrivedDateCheckNotNull) {
                        dirtyFlags |= 0x1000L;
            }
            else {
                        dirtyFlags |= 0x800L;
            }
        }
            // read ObjectUtil.checkNotNull(batteryInfoBean.vendorTel) ? View.VISIBLE : View.GONE
            batteryInfoBeanVendorTelCheckNotNullViewVISIBLEViewGONE = ((batteryInfoBeanVendorTelCheckNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read ObjectUtil.checkNotNull(batteryInfoBean.vendorName) ? View.VISIBLE : View.GONE
            batteryInfoBeanVendorNameCheckNotNullViewVISIBLEViewGONE = ((batteryInfoBeanVendorNameCheckNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read ObjectUtil.checkNull(batteryInfoBean.poId) ? View.GONE : View.VISIBLE
            batteryInfoBeanPoIdCheckNullViewGONEViewVISIBLE = ((batteryInfoBeanPoIdCheckNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read ObjectUtil.checkNotNull(batteryInfoBean.expectArrivedDate) ? View.VISIBLE : View.GONE
            batteryInfoBeanExpectArrivedDateCheckNotNullViewVISIBLEViewGONE = ((batteryInfoBeanExpectArrivedDateCheckNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Guarded by the same 0x5 mask as the reads, so views change only in a pass that also
        // refreshed every local from the bean.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shopAddressText, batteryInfoBeanShopAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createdDatetimeText, batteryInfoBeanCreatedDatetime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.technicianNameText, batteryInfoBeanTechnicianName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, batteryInfoBeanName);
            // The label follows the date check, while expectArrivedDateText just below gets text
            // and no visibility change.
            this.expectArrivedLabelText.setVisibility(batteryInfoBeanExpectArrivedDateCheckNotNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expectArrivedDateText, batteryInfoBeanExpectArrivedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inStockedNumText, batteryInfoBeanInStockedNum);
            // Text and visibility come from the same poId, so a hidden PO line still holds
            // formatted text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.poNumberText, poNumberTextAndroidStringSubTaskNumberBatteryInfoBeanPoId);
            this.poNumberText.setVisibility(batteryInfoBeanPoIdCheckNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.technicianTelText, batteryInfoBeanTechnicianTel);
            this.vendorNameLabelText.setVisibility(batteryInfoBeanVendorNameCheckNotNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vendorNameText, batteryInfoBeanVendorName);
            this.vendorNameText.setVisibility(batteryInfoBeanVendorNameCheckNotNullViewVISIBLEViewGONE);
            this.vendorTelLabelText.setVisibility(batteryInfoBeanVendorTelCheckNotNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vendorTelText, batteryInfoBeanVendorTel);
            this.vendorTelText.setVisibility(batteryInfoBeanVendorTelCheckNotNullViewVISIBLEViewGONE);
            // The text colour and stroke use the same resolved colour and the background uses the
            // other, each picked by fastDelivery and resolved through tagView's context.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, batteryInfoBeanPurchaseModeDisplay);
            this.tagView.setVisibility(batteryInfoBeanShowTagViewVISIBLEViewGONE);
            this.tagView.setTagTextColor(colorFromResourceBatteryInfoBeanFastDeliveryTagViewColorColor16BC84Color1B88EE);
            this.tagView.setBackgroundNormalColor(colorFromResourceBatteryInfoBeanFastDeliveryTagViewColorColor2616BC84ColorFFF0F7FF);
            this.tagView.setTagStrokeColor(colorFromResourceBatteryInfoBeanFastDeliveryTagViewColorColor16BC84Color1B88EE);
            // Writes through the private slot-1 view, which has no public field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, batteryInfoBeanInStockStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
