/*
 * Maps this module's data-binding layouts to their binding classes and back. A static
 * SparseIntArray turns each R.layout id into a local index from 1 to 22. getDataBinder switches on
 * that index, checks that the root view's tag equals the expected "layout/<name>_0" string, and
 * builds the matching binding from the given component and view. getLayoutId goes the other way,
 * from tag string to R.layout id, through a HashMap holding the same 22 tags, and
 * convertBrIdToString turns a binding variable id into its name. collectDependencies names three
 * other mappers.
 */
package com.dortemex.android.business.shop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.databinding.ActivityCertificationUploadImageBindingImpl;
import com.dortemex.android.business.shop.databinding.JobCertificationBinding;
import com.dortemex.android.business.shop.databinding.ShelfInfoBindingImpl;
import com.dortemex.android.business.shop.databinding.ShopGuideDetailBindingImpl;
import com.dortemex.android.business.shop.databinding.ShopGuideDetailBindingImpl2;
import com.dortemex.android.business.shop.databinding.ActivityShopGuideListBindingImpl;
import com.dortemex.android.business.shop.databinding.ShopGuideResultBindingImpl;
import com.dortemex.android.business.shop.databinding.ActivityServiceCertificationBindingImpl;
import com.dortemex.android.business.shop.databinding.ServiceCertificationDetailBindingImpl2;
import com.dortemex.android.business.shop.databinding.ToolsSwapperBindingImpl;
import com.dortemex.android.business.shop.databinding.ItemCertificationNameBinding;
import com.dortemex.android.business.shop.databinding.ItemCertificationBasicInfoBindingImpl;
import com.dortemex.android.business.shop.databinding.ItemCertificationConditionBindingImpl;
import com.dortemex.android.business.shop.databinding.ItemCertificationMedalBindingImpl;
import com.dortemex.android.business.shop.databinding.ItemCertificationRecommendBindingImpl;
import com.dortemex.android.business.shop.databinding.RecommendProductItemBindingImpl;
import com.dortemex.android.business.shop.databinding.ServiceCertificationDetailBindingImpl;
import com.dortemex.android.business.shop.databinding.ItemJobCertificationBindingImpl;
import com.dortemex.android.business.shop.databinding.ItemJobCertificationPdfBindingImpl;
import com.dortemex.android.business.shop.databinding.ServiceCertificationItemBindingImpl;
import com.dortemex.android.business.shop.databinding.ItemShelfBindingImpl;
import com.dortemex.android.business.shop.databinding.ApprovalTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state. All lookups live in static tables filled once when the class is
 * initialized, and no shown code writes to them afterwards, so every instance answers the same
 * way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that the layout id is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYCERTIFICATIONUPLOADIMAG = 1;

  private static final int LAYOUT_ACTIVITYJOBCERTIFICATION = 2;

  private static final int LAYOUT_ACTIVITYSHELFINFO = 3;

  private static final int LAYOUT_ACTIVITYSHOPGUIDECOMPLETIONDETAIL = 4;

  private static final int LAYOUT_ACTIVITYSHOPGUIDEDETAIL = 5;

  private static final int LAYOUT_ACTIVITYSHOPGUIDELIST = 6;

  private static final int LAYOUT_ACTIVITYSHOPGUIDERESULT = 7;

  private static final int LAYOUT_ACTIVITYSHOPSERVICECERTIFICATION = 8;

  private static final int LAYOUT_ACTIVITYSHOPSERVICECERTIFICATIONDETAIL = 9;

  private static final int LAYOUT_ITEMCERTIFICATETOOLSSWAPPER = 10;

  private static final int LAYOUT_ITEMCERTIFICATIONBASICCERTIFICATE = 11;

  private static final int LAYOUT_ITEMCERTIFICATIONBASICINFO = 12;

  private static final int LAYOUT_ITEMCERTIFICATIONCONDITION = 13;

  private static final int LAYOUT_ITEMCERTIFICATIONMEDAL = 14;

  private static final int LAYOUT_ITEMCERTIFICATIONRECOMMEND = 15;

  private static final int LAYOUT_ITEMCERTIFICATIONRECOMMENDPRODUCT = 16;

  private static final int LAYOUT_ITEMCERTIFICATIONSCALE = 17;

  private static final int LAYOUT_ITEMJOBCERTIFICATION = 18;

  private static final int LAYOUT_ITEMJOBCERTIFICATIONPDF = 19;

  private static final int LAYOUT_ITEMSERVICECERTIFICATIONLIST = 20;

  private static final int LAYOUT_ITEMSHELF = 21;

  private static final int LAYOUT_ITEMSHOPGUIDETASK = 22;

  /**
   * Maps an R.layout id to one of the 22 indices above, and its initial capacity equals the number
   * of puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Each layout id must appear once, since a second put with the same key replaces the earlier
    // index. Adding a layout takes four matching edits: a new index constant, an entry here, a
    // case in getDataBinder and its tag in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_certification_upload_imag, LAYOUT_ACTIVITYCERTIFICATIONUPLOADIMAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_job_certification, LAYOUT_ACTIVITYJOBCERTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shelf_info, LAYOUT_ACTIVITYSHELFINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_guide_completion_detail, LAYOUT_ACTIVITYSHOPGUIDECOMPLETIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_guide_detail, LAYOUT_ACTIVITYSHOPGUIDEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_guide_list, LAYOUT_ACTIVITYSHOPGUIDELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_guide_result, LAYOUT_ACTIVITYSHOPGUIDERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_service_certification, LAYOUT_ACTIVITYSHOPSERVICECERTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_service_certification_detail, LAYOUT_ACTIVITYSHOPSERVICECERTIFICATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certificate_tools_swapper, LAYOUT_ITEMCERTIFICATETOOLSSWAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certification_basic_certificate, LAYOUT_ITEMCERTIFICATIONBASICCERTIFICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certification_basic_info, LAYOUT_ITEMCERTIFICATIONBASICINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certification_condition, LAYOUT_ITEMCERTIFICATIONCONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certification_medal, LAYOUT_ITEMCERTIFICATIONMEDAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certification_recommend, LAYOUT_ITEMCERTIFICATIONRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certification_recommend_product, LAYOUT_ITEMCERTIFICATIONRECOMMENDPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_certification_scale, LAYOUT_ITEMCERTIFICATIONSCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_job_certification, LAYOUT_ITEMJOBCERTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_job_certifitcation_pdf, LAYOUT_ITEMJOBCERTIFICATIONPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_service_certification_list, LAYOUT_ITEMSERVICECERTIFICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shelf, LAYOUT_ITEMSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shop_guide_task, LAYOUT_ITEMSHOPGUIDETASK);
  }

  /**
   * Builds the binding for a layout with a single root view. A layout id missing from the table
   * gives null. A known id needs a non-null tag on the view, and that tag must equal the one
   * string its case expects, or IllegalArgumentException is thrown naming the layout and the tag
   * received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key gives 0; for example, a layout id registered only in another module's mapper
    // yields 0 here and skips to the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every index constant is positive, so this test is the same as checking that the layout was
    // found.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Only this module's layouts reach this check, so an untagged view of any other layout still
      // gets null instead of this exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Trace: R.layout.item_shelf gives index 21, so the LAYOUT_ITEMSHELF case runs and returns
      // ItemShelfBindingImpl only when the tag is "layout/item_shelf_0"; any other tag, even one
      // with a different suffix, throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCERTIFICATIONUPLOADIMAG: {
          // The tag is an Object, and calling equals on the string literal means a tag of another
          // type just fails the match and reaches the throw, with no ClassCastException.
          if ("layout/activity_certification_upload_imag_0".equals(tag)) {
            return new ActivityCertificationUploadImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_certification_upload_imag is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOBCERTIFICATION: {
          if ("layout/activity_job_certification_0".equals(tag)) {
            // JobCertificationBinding is built here without an Impl suffix, as
            // ItemCertificationNameBinding is further down, using the same component and view
            // arguments as the other cases.
            return new JobCertificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_job_certification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHELFINFO: {
          if ("layout/activity_shelf_info_0".equals(tag)) {
            return new ShelfInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shelf_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPGUIDECOMPLETIONDETAIL: {
          if ("layout/activity_shop_guide_completion_detail_0".equals(tag)) {
            // Class names do not follow layout names here: the completion-detail layout builds
            // ShopGuideDetailBindingImpl, while the detail layout in the next case builds
            // ShopGuideDetailBindingImpl2.
            return new ShopGuideDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_guide_completion_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPGUIDEDETAIL: {
          if ("layout/activity_shop_guide_detail_0".equals(tag)) {
            return new ShopGuideDetailBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_guide_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPGUIDELIST: {
          if ("layout/activity_shop_guide_list_0".equals(tag)) {
            return new ActivityShopGuideListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_guide_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPGUIDERESULT: {
          if ("layout/activity_shop_guide_result_0".equals(tag)) {
            return new ShopGuideResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_guide_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPSERVICECERTIFICATION: {
          if ("layout/activity_shop_service_certification_0".equals(tag)) {
            return new ActivityServiceCertificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_service_certification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPSERVICECERTIFICATIONDETAIL: {
          if ("layout/activity_shop_service_certification_detail_0".equals(tag)) {
            // The service certification detail activity builds
            // ServiceCertificationDetailBindingImpl2, while ServiceCertificationDetailBindingImpl
            // without the suffix belongs to item_certification_scale below.
            return new ServiceCertificationDetailBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_service_certification_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATETOOLSSWAPPER: {
          if ("layout/item_certificate_tools_swapper_0".equals(tag)) {
            return new ToolsSwapperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certificate_tools_swapper is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATIONBASICCERTIFICATE: {
          if ("layout/item_certification_basic_certificate_0".equals(tag)) {
            // The basic-certificate item layout builds ItemCertificationNameBinding, so trace this
            // layout through this case rather than by class name.
            return new ItemCertificationNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certification_basic_certificate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATIONBASICINFO: {
          if ("layout/item_certification_basic_info_0".equals(tag)) {
            return new ItemCertificationBasicInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certification_basic_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATIONCONDITION: {
          if ("layout/item_certification_condition_0".equals(tag)) {
            return new ItemCertificationConditionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certification_condition is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATIONMEDAL: {
          if ("layout/item_certification_medal_0".equals(tag)) {
            return new ItemCertificationMedalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certification_medal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATIONRECOMMEND: {
          if ("layout/item_certification_recommend_0".equals(tag)) {
            return new ItemCertificationRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certification_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATIONRECOMMENDPRODUCT: {
          if ("layout/item_certification_recommend_product_0".equals(tag)) {
            return new RecommendProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certification_recommend_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCERTIFICATIONSCALE: {
          if ("layout/item_certification_scale_0".equals(tag)) {
            // Paired with item_certification_scale, not with the detail activity, which uses the
            // suffixed class.
            return new ServiceCertificationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_certification_scale is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBCERTIFICATION: {
          if ("layout/item_job_certification_0".equals(tag)) {
            return new ItemJobCertificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_job_certification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBCERTIFICATIONPDF: {
          // The tag and the layout resource are both spelled certifitcation, and the string must
          // match the resource name exactly. This tag, the R.layout references and the
          // InnerLayoutIdLookup key must therefore change together or not at all.
          if ("layout/item_job_certifitcation_pdf_0".equals(tag)) {
            return new ItemJobCertificationPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_job_certifitcation_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICECERTIFICATIONLIST: {
          if ("layout/item_service_certification_list_0".equals(tag)) {
            return new ServiceCertificationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_service_certification_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHELF: {
          if ("layout/item_shelf_0".equals(tag)) {
            return new ItemShelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shelf is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOPGUIDETASK: {
          if ("layout/item_shop_guide_task_0".equals(tag)) {
            // The shop guide task item builds ApprovalTaskBindingImpl, and as in the other cases a
            // wrong tag throws rather than returning null.
            return new ApprovalTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shop_guide_task is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for index 0, since every case above either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root overload. It returns null for null or empty input and for every layout id. For this
   * module's layouts it first requires views[0] to carry a tag, throwing RuntimeException if it
   * does not, and returns null after that check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below never indexes an empty array or dereferences a null
    // one.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The same found test as in the single-view overload, so layouts of other modules skip the tag
    // check.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/item_shelf_0" gives R.layout.item_shelf. A
   * null or unknown tag gives 0, the same not-found value the index table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The stored Integer is unboxed only when non-null, because unboxing a null lookup result
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a binding variable id; for example 10 gives "shelfBean" and 16 gives
   * "uploadImage". Any id outside 0 to 16 gives null, because SparseArray.get returns null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, naming the mappers of the androidx base adapters library, the
   * base business module and the mvvm library, and nothing here caches them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dortemex.android.business.base.DataBinderMapperImpl());
    result.add(new com.dortemex.android.lib.mvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable names keyed by consecutive ids 0 to 16, with "_all" at 0 and the rest in alphabetical
   * order.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 17 equals the number of entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "basic");
      sKeys.put(2, "completionViewModel");
      sKeys.put(3, "detailViewModel");
      sKeys.put(4, "jobBean");
      sKeys.put(5, "jobViewModel");
      sKeys.put(6, "pdfBean");
      sKeys.put(7, "recommendModel");
      sKeys.put(8, "resultModel");
      sKeys.put(9, "serviceCertificationViewModel");
      sKeys.put(10, "shelfBean");
      sKeys.put(11, "shelfInfo");
      sKeys.put(12, "shelfViewModel");
      sKeys.put(13, "shopGuideListViewModel");
      sKeys.put(14, "taskBean");
      sKeys.put(15, "toolsModel");
      sKeys.put(16, "uploadImage");
    }
  }

  /**
   * Keys are the same 22 tag strings that getDataBinder compares against, each mapped to its
   * R.layout id, which INTERNAL_LAYOUT_ID_LOOKUP in turn maps to a local index. A tag added in one
   * place but not the other breaks that round trip.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 22 rounds up to a 32-slot table whose resize threshold at the 0.75 load factor is
     * 24, so the 22 puts below fit without resizing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      sKeys.put("layout/activity_certification_upload_imag_0", R.layout.activity_certification_upload_imag);
      sKeys.put("layout/activity_job_certification_0", R.layout.activity_job_certification);
      sKeys.put("layout/activity_shelf_info_0", R.layout.activity_shelf_info);
      sKeys.put("layout/activity_shop_guide_completion_detail_0", R.layout.activity_shop_guide_completion_detail);
      sKeys.put("layout/activity_shop_guide_detail_0", R.layout.activity_shop_guide_detail);
      sKeys.put("layout/activity_shop_guide_list_0", R.layout.activity_shop_guide_list);
      sKeys.put("layout/activity_shop_guide_result_0", R.layout.activity_shop_guide_result);
      sKeys.put("layout/activity_shop_service_certification_0", R.layout.activity_shop_service_certification);
      sKeys.put("layout/activity_shop_service_certification_detail_0", R.layout.activity_shop_service_certification_detail);
      sKeys.put("layout/item_certificate_tools_swapper_0", R.layout.item_certificate_tools_swapper);
      sKeys.put("layout/item_certification_basic_certificate_0", R.layout.item_certification_basic_certificate);
      sKeys.put("layout/item_certification_basic_info_0", R.layout.item_certification_basic_info);
      sKeys.put("layout/item_certification_condition_0", R.layout.item_certification_condition);
      sKeys.put("layout/item_certification_medal_0", R.layout.item_certification_medal);
      sKeys.put("layout/item_certification_recommend_0", R.layout.item_certification_recommend);
      sKeys.put("layout/item_certification_recommend_product_0", R.layout.item_certification_recommend_product);
      sKeys.put("layout/item_certification_scale_0", R.layout.item_certification_scale);
      sKeys.put("layout/item_job_certification_0", R.layout.item_job_certification);
      sKeys.put("layout/item_job_certifitcation_pdf_0", R.layout.item_job_certifitcation_pdf);
      sKeys.put("layout/item_service_certification_list_0", R.layout.item_service_certification_list);
      sKeys.put("layout/item_shelf_0", R.layout.item_shelf);
      sKeys.put("layout/item_shop_guide_task_0", R.layout.item_shop_guide_task);
    }
  }
}
