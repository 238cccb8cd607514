/*
 * Lets data binding create binding objects for this module's layouts and translate between layout
 * IDs, view tags and binding-variable names. A layout resource ID is first mapped through
 * LAYOUT_ID_MAP to a local constant from 1 to 8. getDataBinder then checks that the root view's
 * tag is the matching "layout/<name>_0" string before building the binding. getLayoutId does the
 * reverse lookup from tag to resource ID through LayoutTags. convertBrIdToString resolves variable
 * IDs through BrNames, and collectDependencies names the mappers of the modules this one relies
 * on.
 */
package com.dortemex.android.business.adaptation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.adaptation.databinding.FitCarListBindingImpl;
import com.dortemex.android.business.adaptation.databinding.FitCarPageBindingImpl;
import com.dortemex.android.business.adaptation.databinding.FullCarPartsAdaptationBindingImpl;
import com.dortemex.android.business.adaptation.databinding.FullCarPartsProductBinding;
import com.dortemex.android.business.adaptation.databinding.FullCarPartsProfileProductDialogBindingImpl;
import com.dortemex.android.business.adaptation.databinding.ItemFullCarPartsCategoryBindingImpl;
import com.dortemex.android.business.adaptation.databinding.ItemOtherServiceLayoutBindingImpl;
import com.dortemex.android.business.adaptation.databinding.QuotationHistoryItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinder 映射器
 *
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout constants must stay positive and distinct, because LAYOUT_ID_MAP answers 0 for
     * an unknown key and 0 therefore means "not a layout of this module".
     */
    private static final int LAYOUT_ACTIVITY_FIT_CAR_LIST = 1;

    private static final int LAYOUT_ACTIVITY_FULL_CAR_PART_ADAPTATION = 2;

    private static final int LAYOUT_ADAPTATION_ITEM_QUOTATION_HISTORY = 3;

    private static final int LAYOUT_BUSINESS_ADAPTAION_ITEM_FULL_CAR_PARTS_PROFILE_PRODUCT_DIALOG = 4;

    private static final int LAYOUT_ITEM_FIT_CAR = 5;

    private static final int LAYOUT_ITEM_FULL_CAR_PARTS_CATEGORY_WITH_PRODUCT = 6;

    private static final int LAYOUT_ITEM_FULL_CAR_PARTS_PRODUCT = 7;

    private static final int LAYOUT_ITEM_OTHER_SERVICE_LAYOUT = 8;

    /**
     * Its initial capacity of 8 matches the eight entries put in below, so adding a layout means
     * adding a constant, an entry here, a switch case and a LayoutTags entry.
     */
    private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(8);

    static {
        LAYOUT_ID_MAP.put(R.layout.activity_fit_car_list, LAYOUT_ACTIVITY_FIT_CAR_LIST);
        LAYOUT_ID_MAP.put(R.layout.activity_full_car_part_adaptation, LAYOUT_ACTIVITY_FULL_CAR_PART_ADAPTATION);
        LAYOUT_ID_MAP.put(R.layout.adaptation_item_quotation_history, LAYOUT_ADAPTATION_ITEM_QUOTATION_HISTORY);
        LAYOUT_ID_MAP.put(R.layout.business_adaptaion_item_full_car_parts_profile_product_dialog, LAYOUT_BUSINESS_ADAPTAION_ITEM_FULL_CAR_PARTS_PROFILE_PRODUCT_DIALOG);
        LAYOUT_ID_MAP.put(R.layout.item_fit_car, LAYOUT_ITEM_FIT_CAR);
        LAYOUT_ID_MAP.put(R.layout.item_full_car_parts_category_with_product, LAYOUT_ITEM_FULL_CAR_PARTS_CATEGORY_WITH_PRODUCT);
        LAYOUT_ID_MAP.put(R.layout.item_full_car_parts_product, LAYOUT_ITEM_FULL_CAR_PARTS_PRODUCT);
        LAYOUT_ID_MAP.put(R.layout.item_other_service_layout, LAYOUT_ITEM_OTHER_SERVICE_LAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a resource ID not registered here, SparseIntArray.get returns 0, the test below
        // fails and the method falls through to return null; R.layout.item_fit_car, for example,
        // yields 5.
        int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only for layouts this mapper knows, so foreign views without tags
            // are never rejected here.
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to a binding class, so it
            // fails hard instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {

                case LAYOUT_ACTIVITY_FIT_CAR_LIST:
                    // Each case builds its binding only when the tag is exactly the expected
                    // string; a view carrying any other tag under this layout ID raises
                    // IllegalArgumentException naming the tag it received.
                    if ("layout/activity_fit_car_list_0".equals(tag)) {
                        return new FitCarListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fit_car_list is invalid. Received: " + tag);
                case LAYOUT_ACTIVITY_FULL_CAR_PART_ADAPTATION:
                    if ("layout/activity_full_car_part_adaptation_0".equals(tag)) {
                        return new FullCarPartsAdaptationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_full_car_part_adaptation is invalid. Received: " + tag);
                case LAYOUT_ADAPTATION_ITEM_QUOTATION_HISTORY:
                    if ("layout/adaptation_item_quotation_history_0".equals(tag)) {
                        return new QuotationHistoryItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for adaptation_item_quotation_history is invalid. Received: " + tag);
                case LAYOUT_BUSINESS_ADAPTAION_ITEM_FULL_CAR_PARTS_PROFILE_PRODUCT_DIALOG:
                    if ("layout/business_adaptaion_item_full_car_parts_profile_product_dialog_0".equals(tag)) {
                        return new FullCarPartsProfileProductDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for business_adaptaion_item_full_car_parts_profile_product_dialog is invalid. Received: " + tag);
                case LAYOUT_ITEM_FIT_CAR:
                    if ("layout/item_fit_car_0".equals(tag)) {
                        return new FitCarPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_fit_car is invalid. Received: " + tag);
                case LAYOUT_ITEM_FULL_CAR_PARTS_CATEGORY_WITH_PRODUCT:
                    if ("layout/item_full_car_parts_category_with_product_0".equals(tag)) {
                        return new ItemFullCarPartsCategoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_full_car_parts_category_with_product is invalid. Received: " + tag);
                case LAYOUT_ITEM_FULL_CAR_PARTS_PRODUCT:
                    if ("layout/item_full_car_parts_product_0".equals(tag)) {
                        return new ItemOtherServiceLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_full_car_parts_product is invalid. Received: " + tag);
                case LAYOUT_ITEM_OTHER_SERVICE_LAYOUT:
                    if ("layout/item_other_service_layout_0".equals(tag)) {
                        return new FullCarPartsProductBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_other_service_layout is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout ID is not in LAYOUT_ID_MAP, signalling that this mapper has
        // no binding for it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, which also keeps views[0] below
        // from failing.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view of the array is checked for a tag.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }


    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three dependency mappers added below, in this order.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
        result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for an ID outside 0 to 11, so unknown IDs come back as null
        // rather than failing.
        String tmpVal = BrNames.BR_NAMES.get(localId);
        return tmpVal;
    }

    /**
     * As a nested holder class, BrNames fills its table only when convertBrIdToString first
     * touches it.
     */
    private static class BrNames {
        /**
         * IDs are dense from 0 to 11, and ID 0 is the "_all" entry, so its capacity of 12 covers
         * every key.
         */
        static final SparseArray<String> BR_NAMES = new SparseArray<String>(12);

        static {
            BR_NAMES.put(0, "_all");
            BR_NAMES.put(1, "count");
            BR_NAMES.put(2, "delete");
            BR_NAMES.put(3, "editing");
            BR_NAMES.put(4, "fitCarVM");
            BR_NAMES.put(5, "fullCarPartsCategory");
            BR_NAMES.put(6, "fullCarPartsProduct");
            BR_NAMES.put(7, "localRemark");
            BR_NAMES.put(8, "pageData");
            BR_NAMES.put(9, "quotationHistoryBean");
            BR_NAMES.put(10, "selected");
            BR_NAMES.put(11, "viewModel");
        }
    }


    @Override
    public int getLayoutId(String tag) {
        // A null tag gets the same 0 as an unknown tag, so callers can treat 0 as "no layout
        // here".
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTags.LAYOUT_IDS_BY_TAG.get(tag);
        // Checking for null before unboxing avoids a NullPointerException for tags not in the map.
        return tmpVal == null ? 0 : tmpVal;
    }


    /**
     * These tag strings must match the ones compared in getDataBinder exactly, or getLayoutId and
     * getDataBinder will disagree about the same view.
     */
    private static class LayoutTags {
        static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(8);

        static {
            LAYOUT_IDS_BY_TAG.put("layout/activity_fit_car_list_0", R.layout.activity_fit_car_list);
            LAYOUT_IDS_BY_TAG.put("layout/activity_full_car_part_adaptation_0", R.layout.activity_full_car_part_adaptation);
            LAYOUT_IDS_BY_TAG.put("layout/adaptation_item_quotation_history_0", R.layout.adaptation_item_quotation_history);
            LAYOUT_IDS_BY_TAG.put("layout/business_adaptaion_item_full_car_parts_profile_product_dialog_0", R.layout.business_adaptaion_item_full_car_parts_profile_product_dialog);
            LAYOUT_IDS_BY_TAG.put("layout/item_fit_car_0", R.layout.item_fit_car);
            LAYOUT_IDS_BY_TAG.put("layout/item_full_car_parts_category_with_product_0", R.layout.item_full_car_parts_category_with_product);
            LAYOUT_IDS_BY_TAG.put("layout/item_full_car_parts_product_0", R.layout.item_full_car_parts_product);
            LAYOUT_IDS_BY_TAG.put("layout/item_other_service_layout_0", R.layout.item_other_service_layout);
        }
    }
}
