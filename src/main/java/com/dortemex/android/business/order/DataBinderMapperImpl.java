/*
 * Maps this module's layout resources to their data binding classes. A layout id is first turned
 * into a small local constant through LAYOUT_ID_BY_VIEW_ID. The root view's tag is then checked
 * against the expected "layout/<name>_0" string before the matching binding is built. Layouts not
 * in the table give null, leaving them to the mappers from collectDependencies. LayoutTagMap goes
 * the other way, from tag back to layout id, and BrIdNameMap turns binding variable ids into
 * names.
 */
package com.dortemex.android.business.order;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.order.databinding.ItemTireWaitBackBindingImpl;
import com.dortemex.android.business.order.databinding.ItemWaitOrderBackProductInfoBindingImpl;
import com.dortemex.android.business.order.databinding.LayoutOrderStatementBindingOfCommonBinding2;
import com.dortemex.android.business.order.databinding.OrderCommissionBinding;
import com.dortemex.android.business.order.databinding.OrderUnCheckedDetailFlowBindingImpl;
import com.dortemex.android.business.order.databinding.OrderUncheckedDetailBindingImpl;
import com.dortemex.android.business.order.databinding.WaitBackConfirmDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinder基本实现类
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not owned here.
   */
  private static final int LAYOUT_ACTIVITY_ORDER_UNCHECKED_DETAIL = 1;

  private static final int LAYOUT_ACTIVITY_ORDER_WAIT_BACK_CONFIRM_DETAIL = 2;

  private static final int LAYOUT_ITEM_TIRE_WAIT_BACK = 3;

  private static final int LAYOUT_ITEM_WAIT_ORDER_BACK_PRODUCT_INFO = 4;

  private static final int LAYOUT_ORDER_STATEMENT_COMMON = 5;

  private static final int LAYOUT_ORDER_STATEMENT_WORK_SHOP = 6;

  private static final int LAYOUT_TIRE_ORDER_ATTRIBUTE = 7;

  /**
   * Keyed by layout resource id and valued by the local constants above; the initial capacity
   * matches the seven entries.
   */
  private static final SparseIntArray LAYOUT_ID_BY_VIEW_ID = new SparseIntArray(7);

  static {
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.activity_order_unchecked_detail, LAYOUT_ACTIVITY_ORDER_UNCHECKED_DETAIL);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.activity_order_wait_back_confirm_detail, LAYOUT_ACTIVITY_ORDER_WAIT_BACK_CONFIRM_DETAIL);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.item_tire_wait_back, LAYOUT_ITEM_TIRE_WAIT_BACK);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.item_wait_order_back_product_info, LAYOUT_ITEM_WAIT_ORDER_BACK_PRODUCT_INFO);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.layout_order_statement_binding_of_common, LAYOUT_ORDER_STATEMENT_COMMON);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.layout_order_statement_binding_of_work_shop, LAYOUT_ORDER_STATEMENT_WORK_SHOP);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.layout_tire_order_attribute, LAYOUT_TIRE_ORDER_ATTRIBUTE);
  }

  /**
   * 收集依赖模块的映射器
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a fresh list on each call, holding the mappers of the libraries this module's
    // bindings build on.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
    result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in the table; for example 2 gives "data" and 6
    // gives null.
    String tmpVal = BrIdNameMap.BR_ID_TO_NAME.get(localId);
    return tmpVal;
  }

  /**
   * 获取binding
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.item_tire_wait_back maps to 3, so only a view tagged
    // "layout/item_tire_wait_back_0" gets ItemTireWaitBackBindingImpl, while a layout not in the
    // table maps to 0 and falls through to null.
    int localizedLayoutId = LAYOUT_ID_BY_VIEW_ID.get(layoutId);
    // Positive values are the constants 1 to 7, and each one has a case in the switch below.
    if(localizedLayoutId > 0) {
      // The tag check runs only for layouts owned here, and a missing tag raises an error instead
      // of giving null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_ORDER_UNCHECKED_DETAIL: {
          if("layout/activity_order_unchecked_detail_0".equals(tag)) {
            return new OrderUncheckedDetailBindingImpl(bindingComponent, view);
          }
          // A tag other than this exact string is rejected, so a view is never bound with a class
          // meant for another layout.
          throw new IllegalArgumentException("The tag for activity_order_unchecked_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_ORDER_WAIT_BACK_CONFIRM_DETAIL: {
          if("layout/activity_order_wait_back_confirm_detail_0".equals(tag)) {
            return new WaitBackConfirmDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_wait_back_confirm_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_TIRE_WAIT_BACK: {
          if("layout/item_tire_wait_back_0".equals(tag)) {
            return new ItemTireWaitBackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_tire_wait_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_WAIT_ORDER_BACK_PRODUCT_INFO: {
          if("layout/item_wait_order_back_product_info_0".equals(tag)) {
            return new ItemWaitOrderBackProductInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_wait_order_back_product_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDER_STATEMENT_COMMON: {
          if("layout/layout_order_statement_binding_of_common_0".equals(tag)) {
            return new LayoutOrderStatementBindingOfCommonBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_order_statement_binding_of_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDER_STATEMENT_WORK_SHOP: {
          if("layout/layout_order_statement_binding_of_work_shop_0".equals(tag)) {
            return new OrderCommissionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_order_statement_binding_of_work_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_TIRE_ORDER_ATTRIBUTE: {
          if("layout/layout_tire_order_attribute_0".equals(tag)) {
            return new OrderUnCheckedDetailFlowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_tire_order_attribute is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in LAYOUT_ID_BY_VIEW_ID, since every case above either returns
    // or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value the layout table uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.LAYOUT_TAG_TO_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For layouts owned here only the first view's tag is checked; this method builds no binding,
    // so it returns null after the check or throws when that tag is missing.
    int localizedLayoutId = LAYOUT_ID_BY_VIEW_ID.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class BrIdNameMap {
    /**
     * Holds ids 0 to 5 in order, and the capacity of 6 matches the entries.
     */
    static final SparseArray<String> BR_ID_TO_NAME = new SparseArray<String>(6);

    static {
    BR_ID_TO_NAME.put(0, "_all");
    BR_ID_TO_NAME.put(1, "backOrderDetailVM");
    BR_ID_TO_NAME.put(2, "data");
    BR_ID_TO_NAME.put(3, "orderDetailModel");
    BR_ID_TO_NAME.put(4, "orderDetailViewModel");
    BR_ID_TO_NAME.put(5, "productInfo");
    }

  }

  private static class LayoutTagMap {
    /**
     * Inverse of the tag checks in getDataBinder: each tag string here must match the one compared
     * there, or getLayoutId and getDataBinder will disagree.
     */
    static final HashMap<String,Integer> LAYOUT_TAG_TO_ID = new HashMap<String,Integer>(7);

    static {

      LAYOUT_TAG_TO_ID.put("layout/activity_order_unchecked_detail_0", R.layout.activity_order_unchecked_detail);

      LAYOUT_TAG_TO_ID.put("layout/activity_order_wait_back_confirm_detail_0", R.layout.activity_order_wait_back_confirm_detail);

      LAYOUT_TAG_TO_ID.put("layout/item_tire_wait_back_0", R.layout.item_tire_wait_back);

      LAYOUT_TAG_TO_ID.put("layout/item_wait_order_back_product_info_0", R.layout.item_wait_order_back_product_info);

      LAYOUT_TAG_TO_ID.put("layout/layout_order_statement_binding_of_common_0", R.layout.layout_order_statement_binding_of_common);

      LAYOUT_TAG_TO_ID.put("layout/layout_order_statement_binding_of_work_shop_0", R.layout.layout_order_statement_binding_of_work_shop);

      LAYOUT_TAG_TO_ID.put("layout/layout_tire_order_attribute_0", R.layout.layout_tire_order_attribute);

    }
  }
}
