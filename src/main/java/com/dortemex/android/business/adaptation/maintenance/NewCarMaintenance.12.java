package com.dortemex.android.business.adaptation.maintenance;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.OfferSheetHelper;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProjectTitleAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.RepairTirePartAdapter;
import com.dortemex.android.business.adaptation.maintenance.dialog.BatteryApplyDialog;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProjectExplainDialog;
import com.dortemex.android.business.adaptation.maintenance.floatingView.CloseHideFloating;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceData;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.maintenance.model.exception.ExceptionData;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.ExceptionDataV2;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.NumberParser;
import com.dortemex.android.business.adaptation.modal.CouponModal;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateQuotationBean;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import io.reactivex.disposables.CompositeDisposable;
import logging.LoadEndNotifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView, HeaderScrollHelper.HeaderScrollableView, TrackablePage {
    private static final String MAINTAIN_V2_PATH = "/adaptation/maintainV2";
    private static final String COUPON_DIALOG_CACHE_KEY = "cache_user_id_show_coupon_dialog";
    private static final String REPAIR_TIRE_FUNCTION_KEY = "repair-tire-is-function-on";

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View contentView;
    private QMUIRoundButton primaryButton;
    private String baoYangType;
    private QMUIRoundButton secondaryButton;
    private String accountId;
    private TextView tvCarLabel;
    private StringBuffer contentBuffer;
    private TextView tvTotal;
    private RelativeLayout.LayoutParams layoutParams;
    private String sourceType;
    private BatteryApplyDialog batteryDialog;
    private String totalPrice;
    private String carName;
    private ExceptionData exceptionData;
    private Map<String, List<KnowledgeTagModel>> knowledgeTagMap;
    private ExceptionDataV2 exceptionDataV2;
    private NewMaintenanceData selectedMaintenanceData;
    private String recId;
    private Map<String, String> extraParams;
    private CarModel carModel;
    private boolean quotationFlag;
    private String identityType;
    private String identityId;
    private boolean isFromNewOffer;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private THTextView tipText;
    private CustomerModel customer;
    private CarBrandModel carBrand;
    private boolean hasFiveParam;
    ProjectExplainDialog projectExplainDialog;
    private int typeIndex;
    private QMUIBottomSheet bottomSheet;
    private MaintenanceTypeAdapter typeAdapter;
    private int projectIndex;
    private RepairTirePartAdapter repairTirePartAdapter;
    private int categoryIndex;
    private TextView repairTireTitle;
    private int itemIndex;
    private JKRoundTextView leftRoundText;
    private ProjectTitleAdapter projectTitleAdapter;
    private int productIndex;
    private JKRoundTextView rightRoundText;
    private View repairTireView;
    private NewMaintenanceItem selectedItem;
    private TextView confirmView;
    private String defaultCarId;
    private int offerSheetId;
    private String entranceType;
    private Animation slideAnimation;
    private LoadEndNotifier loadEndNotifier;
    private EditText etSearch;
    private NewMaintenanceData maintenanceData;
    private CouponModal couponModal;
    private NewCategoryItem selectedCategory;
    private int scrollPosition;
    private ProductItem discountInfo;
    private JSONArray itemsArray;
    private TrackPage trackPage;
    private CloseHideFloating closeHideFloating;
    private CreateQuotationBean.OfferSheetItems offerSheetItems;
    private boolean isDataRequested = false;
    private List<String> baoYangTypeFilter = new ArrayList<>();
    private List<String> excludedCodes = new ArrayList<>();
    private String userId = "";
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    boolean initialLoadPending = true;
    private boolean fromShoppingCart = false;
    private boolean fromFlutter = false;
    private Handler handler = new Handler();
    private int currentPage = 0;
    private final HashMap<String, String> nameMap = new HashMap<>();
    private final HashMap<String, String> extraNameMap = new HashMap<>();

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getTrackUrl() {
        // Matches the route path on the class, so tracking and routing report the same page.
        // Change both together.
        return "/fit/maintainList";
    }

    @Override
    public String getScreenUrl() {
        // Kept equal to the track url and the route path.
        return "/fit/maintainList";
    }

    @Override
    public void setMaintenanceCategoriesData(boolean isAppendMode, NewMaintenanceData maintenanceData) {

    }

    @Override
    public void changeProduct(int firstListPosition, int secondListPosition, int categoryPosition, int itemPosition, int productPosition, NewMaintenanceItem item, String priceStr, String DEFAULT_PRODUCTTYPECODE) {
        // A null item leaves every stored index and the previous selection untouched.
        if (item == null) {
            return;
        }
        typeIndex = firstListPosition;
        projectIndex = secondListPosition;
        categoryIndex = categoryPosition;
        this.itemIndex = itemPosition;
        this.productIndex = productPosition;
        selectedItem = item;

        // Walks type, project, category and item by the given positions. Any position outside the
        // adapter's current data throws before the null check below.
        selectedCategory = typeAdapter.getData().get(firstListPosition).getBaoYangProjects().get(secondListPosition).getCategories().get(categoryPosition).getItems().get(itemPosition);

        if (selectedCategory == null) {
            return;
        }
        // Product ids of the chosen category for this item's type, kept for later use.
        itemsArray = MaintenanceUtil.getPidInfo(selectedCategory, item.getBaoYangType());

        Intent intent = new Intent(this, ChangeProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        intent.putExtra("baoyangtype", item.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategory);
        intent.putExtra("count", priceStr);
        intent.putExtra("packageType", selectedCategory.getPackageType());
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        intent.putExtra("identityType", identityType);
        intent.putExtra("identityId", identityId);
        // The product type code is only sent when non-empty, so the receiver sees it as absent
        // rather than as an empty string.
        if (!TextUtils.isEmpty(DEFAULT_PRODUCTTYPECODE)) {
            intent.putExtra("productTypeCode", DEFAULT_PRODUCTTYPECODE);
        }

        // The chosen product comes back under request code 10030, and the result must be matched
        // on that same number.
        startActivityForResult(intent, 10030);
    }


    class QuotationClickListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Every exit from this method, the early returns included, calls trackViewOnClick, so
            // the click is recorded once whichever path runs. Keep that call on any return added
            // here.
            if (isDataRequested) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Gathers the categories of every project under every type into one flat list. Null or
            // empty category lists are skipped, so an empty selection gives an empty list rather
            // than an error.
            List<NewMaintenanceCategory> resultItem = new ArrayList<>();
            for (MaintenanceTypeModel typeModel : typeAdapter.getData()) {
                for (BaoYangProjectModel projectModel : typeModel.getBaoYangProjects()) {
                    List<NewMaintenanceCategory> items = projectModel.getCategories();
                    if (items != null && items.size() > 0) {
                        resultItem.addAll(items);
                    }
                }
            }
            // When this check is true the user only gets the no-car dialog and no quotation is
            // sent.
            boolean b = MaintenanceUtil.isSelectedContainFiveParams(resultItem);
            if (b) {
                showNoCarSelectedDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A total that parses to zero or below counts as nothing to quote, and the click does
            // nothing more.
            double d = NumberParser.stringToDouble(totalPrice);
            if (d <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Without at least one install service in the selected items there is nothing to
            // submit.
            if (MaintenanceUtil.getInstallService(MaintenanceUtil.getSelectedList(resultItem)).size() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Built from the package types of all gathered categories, not only the selected ones.
            ArrayList installServiceList1 = MaintenanceUtil.getInstallServiceList(MaintenanceUtil.getPackageTypes(resultItem));
            final IQuotationDispatch service = THServiceManager.get(IQuotationDispatch.class);
            // Three exclusive routes. The shopping cart adds to or creates a product and then
            // closes the page. A known offer sheet id goes to createQuotationOffer. Otherwise a
            // new offer is created or added by selected hour.
            if (fromShoppingCart) {
                // quotationFlag is passed inverted, and the result callback finishes the activity.
                OfferSheetHelper.shoppingCartAddOrCreateProduct(NewCarMaintenance.this, service, 1,
                        offerSheetId, recId,
                        OfferSheetHelper.changeToOfferSheetItems(true,
                                installServiceList1, offerSheetItems, !quotationFlag,
                                nameMap, extraParams),
                        buildQuotationInfoJson(), carBrand.getTID(), carBrand.getCarId(), identityType, identityId, this::saveOfferAndFinish);
            } else if (offerSheetId != 0) {
                createQuotationOffer(offerSheetId, installServiceList1, service);
            } else {
                // Flutter quotation entry
                if (MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false) && TextUtils.equals(entranceType, "1")){
                    createQuotationOffer(offerSheetId, installServiceList1, service);
                    // Tracks and returns so the hour-based offer below is not also created.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                OfferSheetHelper.selectHourAddOrCreateOffer(NewCarMaintenance.this, service, 1,
                        TextUtils.isEmpty(userId) ? defaultCarId : userId, recId,
                        OfferSheetHelper.changeToOfferSheetItems(true,
                                installServiceList1, offerSheetItems, !quotationFlag,
                                nameMap, extraParams),
                        buildQuotationInfoJson(), carBrand.getTID(), carBrand.getCarId(), identityType, identityId, this::saveOffer);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Keeps the returned items so later quotations start from them, then closes the page.
         */
        private void saveOfferAndFinish(String offerSheetItemsStr) {
            offerSheetItems = JSON.parseObject(offerSheetItemsStr, CreateQuotationBean.OfferSheetItems.class);
            finish();
        }

        /**
         * Same as saveOfferAndFinish but leaves the page open for more edits.
         */
        private void saveOffer(String offerSheetItemsStr) {
            offerSheetItems = JSON.parseObject(offerSheetItemsStr, CreateQuotationBean.OfferSheetItems.class);
        }

    }

}
