/*
 * Resolves a layout resource id and the inflated view's tag to the data binding class for that
 * layout, and maps tag strings back to layout ids. getDataBinder first maps the Android layout id
 * to a small local id through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag
 * names the same layout before building the binding; layouts it does not know return null.
 * collectDependencies lists the mappers of the libraries this module builds on, and the two inner
 * lookup tables serve getLayoutId and convertBrIdToString.
 */
package com.dortemex.android.business.quotation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.quotation.databinding.ItemQuotationHistoryBindingImpl;
import cn.dortemex.merchant.databinding.ActivitySelectCreateQuotationTypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layouts to their binding classes: item_quotation_history and the older tree's
 * activity_select_create_quotation_type.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ITEMQUOTATIONHISTORY = 1;

  private static final int LAYOUT_ACTIVITYSELECTCREATEQUOTATIONTYPE = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_quotation_history, LAYOUT_ITEMQUOTATIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_create_quotation_type, LAYOUT_ACTIVITYSELECTCREATEQUOTATIONTYPE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
    result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module maps to 0, so the method skips the tag check
    // and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For item_quotation_history, the tag "layout/item_quotation_history_0" yields
      // ItemQuotationHistoryBindingImpl. Any other non-null tag throws IllegalArgumentException,
      // and a missing tag throws RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMQUOTATIONHISTORY: {
          if ("layout/item_quotation_history_0".equals(tag)) {
            return new ItemQuotationHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_quotation_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCREATEQUOTATIONTYPE: {
          if ("layout/activity_select_create_quotation_type_0".equals(tag)) {
            return new ActivitySelectCreateQuotationTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_create_quotation_type is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The switch below has no cases, so for a known layout this returns null after the tag check.
    // A missing tag on the first view still throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the tag check: returns the layout id for a tag found in InnerLayoutIdLookup,
    // and 0 for a null or unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "quotationHistoryBean");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // These keys must match the tag strings compared in getDataBinder, or getLayoutId and
      // binding creation will disagree.
      sKeys.put("layout/item_quotation_history_0", R.layout.item_quotation_history);
      sKeys.put("layout/activity_select_create_quotation_type_0", R.layout.activity_select_create_quotation_type);
    }
  }
}
