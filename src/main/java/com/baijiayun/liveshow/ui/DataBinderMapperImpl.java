/*
 * Maps this module's three data-bound layouts to their binding classes and back. getDataBinder
 * turns a layout resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the
 * root view's tag against the expected layout tag, and builds the matching binding. getLayoutId
 * runs the reverse path from tag to layout id through InnerLayoutIdLookup, and convertBrIdToString
 * names property ids from InnerBrLookup. collectDependencies returns the mappers of two other
 * modules, and all tables are static and filled once when their class loads.
 */
package com.baijiayun.liveshow.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentLoadingPadBindingImpl;
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadErrorBindingImpl;
import com.baijiayun.liveshow.ui.databinding.BjyShowLayoutItemUserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these three.
   */
  private static final int LAYOUT_BJYSHOWFRAGMENTLOADINGPAD = 1;

  private static final int LAYOUT_BJYSHOWFRAGMENTPADERROR = 2;

  private static final int LAYOUT_BJYSHOWLAYOUTITEMUSER = 3;

  /**
   * Keyed by R.layout id and valued by the local codes above, sized for the three entries put
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bjy_show_fragment_loading_pad, LAYOUT_BJYSHOWFRAGMENTLOADINGPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bjy_show_fragment_pad_error, LAYOUT_BJYSHOWFRAGMENTPADERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bjy_show_layout_item_user, LAYOUT_BJYSHOWLAYOUTITEMUSER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added, and they are returned in the order they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baijiayun.liveuibase.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.bjy_show_fragment_pad_error gives 2, so the second case runs; a layout id
    // not in the table gives 0 and skips to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a view without a tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BJYSHOWFRAGMENTLOADINGPAD: {
          // Only the _0 tag is accepted; any other tag on a known layout throws
          // IllegalArgumentException quoting the tag received.
          if("layout/bjy_show_fragment_loading_pad_0".equals(tag)) {
            return new BjyShowFragmentLoadingPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bjy_show_fragment_loading_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_BJYSHOWFRAGMENTPADERROR: {
          if("layout/bjy_show_fragment_pad_error_0".equals(tag)) {
            return new BjyShowFragmentPadErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bjy_show_fragment_pad_error is invalid. Received: " + tag);
        }
        case  LAYOUT_BJYSHOWLAYOUTITEMUSER: {
          if("layout/bjy_show_layout_item_user_0".equals(tag)) {
            return new BjyShowLayoutItemUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bjy_show_layout_item_user is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case in the
    // switch either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; no case builds a binding from
    // several views, so even a tagged known layout returns null here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both return 0, the same value used for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary guards unboxing, since HashMap.get returns null for an absent tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not put in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Keys use this table's own numbering, 0 to 8 in name order, not BR's values: errorFragment is
     * 2 here but 16 in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "errorFragment");
      sKeys.put(3, "errorModel");
      sKeys.put(4, "handsupViewModel");
      sKeys.put(5, "loadingFragment");
      sKeys.put(6, "message");
      sKeys.put(7, "user");
      sKeys.put(8, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Each expected root tag maps to its R.layout id, the reverse of the check in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/bjy_show_fragment_loading_pad_0", R.layout.bjy_show_fragment_loading_pad);
      sKeys.put("layout/bjy_show_fragment_pad_error_0", R.layout.bjy_show_fragment_pad_error);
      sKeys.put("layout/bjy_show_layout_item_user_0", R.layout.bjy_show_layout_item_user);
    }
  }
}
