/*
 * Data-binding mapper with no layouts of its own: both getDataBinder overloads return null,
 * getLayoutId maps every tag to 0, and the only BR name is _all for id 0. Real bindings come from
 * the two mappers that collectDependencies returns, which the data-binding runtime consults
 * alongside this one.
 */
package com.dortemex.android.business.base;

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
    /**
     * Empty, so get() returns 0 for every layout and the tag checks in both getDataBinder
     * overloads never throw.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {throw new RuntimeException("view must have a tag");}
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, meaning no layout is known here.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name; SparseArray.get gives null for any other id.
        String tmpVal = BrIdLookup.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 fits the base-adapters mapper and the mvvm library mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked, and the check is skipped for a null or empty
        // array.
        if (views != null && views.length != 0 && tagRequiredIds.get(layoutId) > 0) {
            if (views[0].getTag() == null) {throw new RuntimeException("view must have a tag");}
        }
        return null;
    }

    private static class LayoutIdLookup {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    private static class BrIdLookup {
        static final SparseArray<String> brIdNames = new SparseArray<String>(1);

        static {
            brIdNames.put(0, "_all");
        }
    }
}
