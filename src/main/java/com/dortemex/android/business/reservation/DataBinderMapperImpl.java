/*
 * Data-binding mapper for this module that has no layouts of its own. It lists three dependent
 * mappers for the framework to consult. Every binding request returns null after an optional tag
 * check. Every tag maps to layout id 0, and the only known BR id is 0.
 */
package com.dortemex.android.business.reservation;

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
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
    result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // SparseIntArray.get gives 0 for a layout id missing from viewTagRequirements, so the tag
      // check applies only to registered layouts.
      if(viewTagRequirements.get(layoutId) > 0) {
          if(view.getTag() == null) {
              throw new RuntimeException("view must have a tag");
          }
      }
        return null;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array has no root view to inspect, so null is returned before view[0] is
        // read.
        if(view == null || view.length == 0) {
            return null;
        }
        if(viewTagRequirements.get(layoutId) > 0) {
            if(view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
  }
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag falls back to 0, the same value a null tag gets.
        Integer tmpVal = LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than 0 yields null, because SparseArray.get returns null for missing keys.
        String tmpVal = BrIds.brIds.get(localId);
        return tmpVal;
    }
    private static class BrIds {
        static final SparseArray<String> brIds = new SparseArray<String>(1);
        static {
            brIds.put(0, "_all");
        }
    }
    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
    private static final SparseIntArray viewTagRequirements = new SparseIntArray(0);
}
