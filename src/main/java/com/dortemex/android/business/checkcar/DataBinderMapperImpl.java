/*
 * Maps layout tags and binding ids to generated binders for this module, which registers no
 * layouts of its own. Every lookup table here is empty apart from binding id 0, so real binding
 * work falls to the three dependency mappers it lists.
 */
package com.dortemex.android.business.checkcar;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray idMap = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, holding the base-adapter, business-base and mvvm mappers
    // in that order.
    ArrayList<DataBinderMapper> dataBinderMappers = new ArrayList<>(3);
    dataBinderMappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dataBinderMappers.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
    dataBinderMappers.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
    return dataBinderMappers;
  }

  @Override
  public String convertBrIdToString(int targetId) {
    // Only id 0 is registered, mapping to "_all"; any other id gives null.
    return BrIdHolder.brNames.get(targetId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // idMap is empty, so get returns its default 0 and the tag check cannot fire; null is returned
    // for every layout.
    if (idMap.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    int id = 0;
    if (tag == null) {
      return 0;
    }
    Integer tmpId = LayoutIdHolder.layoutIds.get(tag);
    // A null tag and an unknown tag both give 0, and since no tags are registered every call gives
    // 0.
    return tmpId == null ? id : tmpId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    if (idMap.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  private static class LayoutIdHolder {

    static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
  }

  private static class BrIdHolder {

    static final SparseArray<String> brNames = new SparseArray<>(1);

    static {
      brNames.put(0, "_all");
    }
  }
}
