/*
 * Maps this module's layout resource to its generated binding class, and maps binding tags and
 * variable ids to names for the data-binding runtime. getDataBinder turns the layout id into a
 * local constant and checks the root view's tag before building the binding. collectDependencies
 * lists the mappers of the modules this one depends on, so their layouts also resolve. getLayoutId
 * and convertBrIdToString are reverse lookups backed by the two nested tables.
 */
package com.dortemex.android.business.certification;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.certification.databinding.CertificationActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_CERTIFICATIONACTIVITY = 1;
    /**
     * An unknown layout id reads back as 0, so getDataBinder treats any value above 0 as a layout
     * owned by this module.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.business_certification_activity, LAYOUT_CERTIFICATIONACTIVITY);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Includes the base data-binding adapters, the business base module and the MVVM library.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
        result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root tag names the layout variant being bound; only variant _0 of the
            // certification layout is accepted, and any other tag throws.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_CERTIFICATIONACTIVITY: {
                    if ("layout/business_certification_activity_0".equals(tag)) {
                        return new CertificationActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for business_certification_activity is invalid. Received: " + tag);
                }
            }
        }
        // Null signals a layout that this mapper does not handle.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
            // No layout here binds across several root views, so this overload returns null once
            // the tag check passes.
            switch (localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Unknown tags map to 0, the same value used for "no layout".
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 and 1 are known; any other id returns null from the SparseArray.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "certificationViewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/business_certification_activity_0", R.layout.business_certification_activity);
        }
    }
}
