/*
 * Lets the data binding runtime turn an inflated view of this module into its generated binding
 * class. A layout resource id is first mapped through layoutIdMap to a small local index. The
 * view's root tag must then equal the expected "layout/<name>_0" string, or an exception is
 * thrown. getLayoutId runs the reverse lookup from tag to resource id, convertBrIdToString names
 * binding variable ids, and collectDependencies chains the mappers of the modules this one builds
 * on.
 */
package com.dortemex.android.business.purchase;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.purchase.databinding.BatteryDetailBindingImpl;
import com.dortemex.android.business.purchase.databinding.BatteryManagerActivityBindingImpl;
import com.dortemex.android.business.purchase.databinding.BatterySearchActivityBindingImpl;
import com.dortemex.android.business.purchase.databinding.QplBatchPurchaseActivityBindingImpl;
import com.dortemex.android.business.purchase.databinding.BatteryDetailButtonBindingImpl;
import com.dortemex.android.business.purchase.databinding.BatteryManagerBinding2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, which
   * getDataBinder reads as "not a layout of this module".
   */
  private static final int LAYOUT_BATTERYDETAIL = 1;

  private static final int LAYOUT_BATTERYMANAGER = 2;

  private static final int LAYOUT_BATTERYSEARCH = 3;

  private static final int LAYOUT_QUOTATIONV2BATCHQPLPURCHASE = 4;

  private static final int LAYOUT_ITEMBATTERYDETAILBOTTOM = 5;

  private static final int LAYOUT_ITEMBATTERYMANAGER = 6;

  /**
   * Keyed by layout resource id and valued by the LAYOUT_ constants; it is filled once, in the
   * static block below.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(6);

  static {
    layoutIdMap.put(R.layout.activity_battery_detail, LAYOUT_BATTERYDETAIL);
    layoutIdMap.put(R.layout.activity_battery_manager, LAYOUT_BATTERYMANAGER);
    layoutIdMap.put(R.layout.activity_battery_search, LAYOUT_BATTERYSEARCH);
    layoutIdMap.put(R.layout.activity_quotation_v2_batch_qpl_purchase, LAYOUT_QUOTATIONV2BATCHQPLPURCHASE);
    layoutIdMap.put(R.layout.item_battery_detail_botton, LAYOUT_ITEMBATTERYDETAILBOTTOM);
    layoutIdMap.put(R.layout.item_battery_manager, LAYOUT_ITEMBATTERYMANAGER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the mappers of the base adapter library and two other modules, three in all, as this
    // mapper's dependencies.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
    result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Yields null for an id outside 0 to 7, since SparseArray.get returns null for a missing key.
    return InnerBrLookup.sKeys.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id gives 0, skips the switch and ends in the null return below.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched to a binding, so this fails at once rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BATTERYDETAIL: {
          // Each case accepts only the _0 tag string for its own layout. Any other tag, such as
          // one from a different layout, raises IllegalArgumentException naming the tag it
          // received.
          if ("layout/activity_battery_detail_0".equals(tag)) {
            return new BatteryDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_battery_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_BATTERYMANAGER: {
          if ("layout/activity_battery_manager_0".equals(tag)) {
            return new BatteryManagerActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_battery_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_BATTERYSEARCH: {
          if ("layout/activity_battery_search_0".equals(tag)) {
            return new BatterySearchActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_battery_search is invalid. Received: " + tag);
        }
        case  LAYOUT_QUOTATIONV2BATCHQPLPURCHASE: {
          if ("layout/activity_quotation_v2_batch_qpl_purchase_0".equals(tag)) {
            return new QplBatchPurchaseActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_quotation_v2_batch_qpl_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBATTERYDETAILBOTTOM: {
          if ("layout/item_battery_detail_botton_0".equals(tag)) {
            return new BatteryDetailButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_battery_detail_botton is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBATTERYMANAGER: {
          if ("layout/item_battery_manager_0".equals(tag)) {
            return new BatteryManagerBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_battery_manager is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This variant only checks that the first view has a tag. For every layout here it returns
    // null, so none of them is bound from a view array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Nested holder class, so its table is built only when convertBrIdToString first touches it.
   * Index 0 is the catch-all "_all" entry, and the others name the binding variables in sorted
   * order.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "batchCreatePurchase");
      sKeys.put(2, "batteryInfoBean");
      sKeys.put(3, "batteryManaberBean");
      sKeys.put(4, "batteryViewModel");
      sKeys.put(5, "buttonBean");
      sKeys.put(6, "detailViewModel");
      sKeys.put(7, "searchViewModel");
    }
  }

  /**
   * Reverse of layoutIdMap's keys: it maps each expected root tag to its layout resource id, with
   * six entries matching the six layouts above.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_battery_detail_0", R.layout.activity_battery_detail);
      sKeys.put("layout/activity_battery_manager_0", R.layout.activity_battery_manager);
      sKeys.put("layout/activity_battery_search_0", R.layout.activity_battery_search);
      sKeys.put("layout/activity_quotation_v2_batch_qpl_purchase_0", R.layout.activity_quotation_v2_batch_qpl_purchase);
      sKeys.put("layout/item_battery_detail_botton_0", R.layout.item_battery_detail_botton);
      sKeys.put("layout/item_battery_manager_0", R.layout.item_battery_manager);
    }
  }
}
