package com.dortemex.android.business.adaptation.maintenance;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.RepairTirePartAdapter;
import com.dortemex.android.business.adaptation.maintenance.inter.InputFinishCallback;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.inter.SelectConfirmListener;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangAdviseModel;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.RepairTirePartModel;
import com.dortemex.android.business.adaptation.maintenance.model.ReplaceProductBeen;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.helper.ResultCallback;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import config.PackageTypeConfig;

/**
 * Maintenance list screen. The adapter data is a tree of type, project, category, category item
 * and used item, and most callbacks below address one node of it by index.
 */
@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements
        MaintenanceView,
        HeaderScrollHelper.HeaderScrollableView, TrackablePage {

    private MaintenanceTypeAdapter typeAdapter;

    private static final int REQUEST_CODE2 = 10040;

    private IBusinessAdaptationService businessService =
            THServiceManager.get(IBusinessAdaptationService.class);

    private TrackPage trackPage;
    private List<String> baoYangTypeFilter = new ArrayList<>();

    private CarModel carModel;
    private CarBrandModel carBrand;
    private String userId = "";
    private String identityType;
    private String identityId;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Counts are stored as strings, keyed by the same name that selectionMap uses.
     */
    private final HashMap<String, String> productCounts = new HashMap<>();
    private final HashMap<String, Boolean> selectionMap = new HashMap<>();
    private AddOrCutNumView addCutNumView;
    private EditText searchEditText;
    private ButtonBgUi actionButton;
    private TextView confirmView;
    private JKRoundTextView confirmTextView;
    private JKRoundTextView cancelTextView;
    private JKRoundTextView fbTypeView;
    private JKRoundTextView roundTextView;
    private QMUIBottomSheet bottomSheet2;
    private QMUIBottomSheet bottomSheet;
    private RepairTirePartAdapter repairTirePartAdapter;
    private String repairTireFlag;
    private View headerView;
    private TextView priceLabel;
    private boolean needResetOnPriceChange;


    /**
     * Runs after replacement products load for one category item, located by a five-level index
     * path: type, project, category, item, used item. Nothing happens when success is false.
     */
    @Override
    public void setReplaceProducts(boolean success,
                                   int typeIndex,
                                   int projectIndex,
                                   int categoryIndex,
                                   int index,
                                   int itemIndex,
                                   List<ReplaceProductBeen> replaceProducts) {
        if (success) {
            NewCategoryItem one =
                    typeAdapter
                            .getData()
                            .get(typeIndex)
                            .getBaoYangProjects()
                            .get(projectIndex)
                            .getCategories()
                            .get(categoryIndex)
                            .getItems()
                            .get(index);
            List<NewMaintenanceItem> usedItemList = one.getUsedItems();
            // Only these five package types take the per-series path. Any other type, including
            // null, falls through to setSameTimeReplaceProducts.
            if (TextUtils.equals(one.getPackageType(),
                    "xby")
                    || TextUtils.equals(one.getPackageType(),
                    "dby")
                    || TextUtils.equals(one.getPackageType(),
                    "fd")
                    || TextUtils.equals(one.getPackageType(),
                    "mto")
                    || TextUtils.equals(one.getPackageType(),
                    "dmo")) {

                // Every used item is compared with every group, for example 3 used items by 2
                // groups gives 6 comparisons. A group is applied once for each used item that
                // shares its baoYangType.
                for (int i = 0; i < usedItemList.size(); i++) {
                    for (int j = 0; j < replaceProducts.size(); j++) {
                        // Null or empty baoYangType groups are skipped. Calling equals on a null
                        // key would throw.
                        if (TextUtils.isEmpty(replaceProducts.get(j).getBaoYangType())) {
                            //如果baoYangType为null,略过本次判断
                        } else if (replaceProducts.get(j)
                                .getBaoYangType()
                                .equals(usedItemList.get(i).getBaoYangType())) {

                            setSameSeriesProductsWithDefaultCount(true,
                                    typeIndex,
                                    projectIndex,
                                    categoryIndex,
                                    index,
                                    itemIndex,
                                    replaceProducts.get(j).getBaoYangType(),
                                    replaceProducts.get(j).getProducts());
                            // The product list may be null, so tracking is skipped then.
                            if (ObjectUtil.checkNotNull(replaceProducts.get(j).getProducts())) {
                                for (NewProduct product : replaceProducts.get(j).getProducts()) {
                                    trackProduct(product);
                                }
                            }

                        }
                    }
                }

            } else {
                setSameTimeReplaceProducts(true,
                        typeIndex,
                        projectIndex,
                        categoryIndex,
                        index,
                        itemIndex,
                        "",
                        replaceProducts);
            }
        }
    }

    /**
     * Replaces the product list of the used item at itemIndex. The old used item is passed so the
     * adapter can find what to replace. Failure is ignored.
     */
    @Override
    public void setSameSeriesProductsWithDefaultCount(boolean success,
                                                      int typeIndex,
                                                      int projectIndex,
                                                      int categoryIndex,
                                                      int index,
                                                      int itemIndex,
                                                      String baoYangType,
                                                      List<NewProduct> products) {

        if (success) {
            NewMaintenanceItem oldUsedMaintenanceItem = typeAdapter.getData()
                    .get(typeIndex)
                    .getBaoYangProjects()
                    .get(projectIndex)
                    .getCategories()
                    .get(categoryIndex)
                    .getItems()
                    .get(index)
                    .getUsedItems()
                    .get(itemIndex);
            typeAdapter.upDataProductList(typeIndex,
                    projectIndex,
                    categoryIndex,
                    index,
                    oldUsedMaintenanceItem,
                    products);
        }
    }

    /**
     * Only used items whose baoYangType is in baoYangTypeFilter are considered. When the filter is
     * empty, nothing matches and the adapter is left untouched.
     */
    @Override
    public void setSameTimeReplaceProducts(boolean success,
                                           int typeIndex,
                                           int projectIndex,
                                           int categoryIndex,
                                           int index,
                                           int itemIndex,
                                           String msg,
                                           List<ReplaceProductBeen> replaceProducts) {
        if (success) {
            NewCategoryItem one =
                    typeAdapter
                            .getData()
                            .get(typeIndex)
                            .getBaoYangProjects()
                            .get(projectIndex)
                            .getCategories()
                            .get(categoryIndex)
                            .getItems()
                            .get(index);
            // items and itemSize stay parallel: each entry in itemSize is the used-item position
            // of the item at the same index in items. A group with 3 products adds the same item 3
            // times, and the item ends up holding the last product.
            List<NewMaintenanceItem> items = new ArrayList<>();
            List<Integer> itemSize = new ArrayList<>();
            List<NewMaintenanceItem> usedItemList = one.getUsedItems();
            for (int i = 0; i < usedItemList.size(); i++) {
                NewMaintenanceItem newMaintenanceItem = usedItemList.get(i);
                NewProduct oldProduct = newMaintenanceItem.getProduct();
                if (baoYangTypeFilter != null && baoYangTypeFilter.contains(
                        newMaintenanceItem.getBaoYangType())) {
                    boolean isHave = false;
                    for (int j = 0; j < replaceProducts.size(); j++) {
                        ReplaceProductBeen replaceItem = replaceProducts.get(j);
                        String key = replaceItem.getBaoYangType();
                        List<NewProduct> value = replaceItem.getProducts();
                        if (TextUtils.isEmpty(key)) {
                            //如果baoYangType为null,略过本次判断
                        } else if (key.equals(newMaintenanceItem.getBaoYangType())) {
                            for (int k = 0; k < value.size(); k++) {
                                NewProduct product = value.get(k);
                                newMaintenanceItem.setProduct(product);
                                newMaintenanceItem.setOldProduct(product);
                                List<NewProduct> products = new ArrayList<>();
                                products.add(product);
                                newMaintenanceItem.setProducts(products);
                                items.add(newMaintenanceItem);
                                itemSize.add(i);
                                isHave = true;
                                // This tracks the product the item held before the replacement. It
                                // fires once per new product.
                                trackProduct(oldProduct);
                            }
                        }
                    }
                    // The toast needs both no matching group for this item and a non-empty
                    // message. setReplaceProducts passes "", so calls from there never toast.
                    if (!isHave && !TextUtils.isEmpty(msg)) {
                        showLongToast(msg);
                    }
                }
            }
            if (items.size() > 0) {
                typeAdapter.upDataMaintenanceItemList(typeIndex,
                        projectIndex,
                        categoryIndex,
                        index,
                        itemSize,
                        items);
            }
        }
    }

    /**
     * The new category item is combined with the current one through
     * MaintenanceUtil.getChangeBefore before it replaces the entry at the same index path.
     */
    @Override
    public void setSwitchServiceProducts(boolean success,
                                         int typeIndex,
                                         int projectIndex,
                                         int categoryIndex,
                                         int index,
                                         NewCategoryItem newCategoryItem) {
        if (success) {
            NewCategoryItem newCC =
                    MaintenanceUtil.getChangeBefore(typeAdapter
                            .getData()
                            .get(typeIndex)
                            .getBaoYangProjects()
                            .get(projectIndex)
                            .getCategories()
                            .get(categoryIndex)
                            .getItems()
                            .get(index), newCategoryItem);

            typeAdapter.upNewCategoryItem(typeIndex,
                    projectIndex,
                    categoryIndex,
                    index,
                    newCC);
        }
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    public void shortageGoodsRegistration(String pid) {

        JSONObject body = new JSONObject();
        {
            body.put("pid", pid);
            // The operator and account fields are sent only when the service lookup returned an
            // instance.
            if (this.businessService != null) {
                body.put("operator", this.businessService.getCurrentOperator());
                body.put("accountId", this.businessService.getAccountId());
            }
            // carBrand is dereferenced here without a check, so it must be set before this method
            // is called.
            body.put("vehicleId", carBrand.getVehicleId());
            body.put("tid", carBrand.getTID());
            body.put("vehicle", carBrand.getVehicle());
            body.put("paiLiang", carBrand.getPaiLiang());
            body.put("nian", carBrand.getNian());
            body.put("brand", carBrand.getBrand());
            body.put("salesName", carBrand.getSalesName());
        }
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(),
                        R.string.adapter_shortage_goods_registration))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String extraStr) {

                        showToast(message);
                    }

                    @Override
                    public void success(Boolean result) {
                        ToastUtil2.getInstance()
                                .show(NewCarMaintenance.this,
                                        "您的提交已收到，系统会根据缺货登记商品优化门店铺货。",
                                        5000);
                    }
                })
                .build()
                .postBody(body);
    }

    @Override
    public void showByAdAdvise(BaoYangAdviseModel baoYangAdvise, SelectConfirmListener listener) {

        // The dialog appears only when the advice has a non-empty message and a user id is
        // present. Otherwise the selection is confirmed at once. The listener must not be null.
        if (baoYangAdvise != null && !TextUtils.isEmpty(baoYangAdvise.getMessage())
                && hasUserId()
        ) {
            String right = "确定选择";
            String left = "再想想";
            THDialogHelper.showDialog(this,
                    "提示",
                    baoYangAdvise.getMessage(),
                    right,
                    dialog -> onAdviseConfirm(listener, dialog),
                    left,
                    dialog -> onAdviseCancel(listener, dialog));
        } else {
            listener.confirmSelect();
        }
    }

    @Override
    public void showExplainDialog(List<BaoYangProjectModel> data) {
        showExplainPopup(data);
    }

    @Override
    public void showOtherPop(String otherName, InputFinishCallback callback) {
        // The remark sheet is inflated once and reused, and its views are cached in fields.
        if (bottomSheet2 == null) {
            bottomSheet2 = new QMUIBottomSheet(this);
            View view = getLayoutInflater().inflate(R.layout.layout_by_add_remark, null, false);
            view.findViewById(R.id.iv_close)
                    .setOnClickListener(this::onRemarkCloseClick);
            searchEditText = view.findViewById(R.id.et_remark);
            actionButton = view.findViewById(R.id.bt_add_remark);
            addCutNumView = (AddOrCutNumView) view.findViewById(R.id.view_add_cut_num);
            bottomSheet2.setContentView(view);
        }

        if (addCutNumView == null) {
            addCutNumView = (AddOrCutNumView) bottomSheet2.findViewById(R.id.view_add_cut_num);

        }
        addCutNumView.setEditAble(true);
        // A selected entry allows counts from 1 to 9999. An unselected entry shows a count but
        // cannot be edited.
        if (selectionMap.containsKey(otherName) && selectionMap.get(otherName)) {
            addCutNumView.setMaxNum(9999);
            addCutNumView.setMinNum(1);
            addCutNumView.setEnable(true);
        } else {
            addCutNumView.setEnable(false);
        }

        // The stored count for this name is restored if there is one, otherwise the count starts
        // at 1.
        if (productCounts.get(otherName) != null) {
            addCutNumView.setNum(productCounts.get(otherName));
        } else {
            addCutNumView.setNum(1);
        }
        // The listener is rebound on every show, so it captures this call's name and callback
        // rather than the first one's.
        actionButton.setOnClickListener(view -> onRemarkConfirmClick(otherName, callback, view));
        bottomSheet2.show();
    }

    @Override
    public void showRepairTirePop(String packageType, String productName, NewCategoryItem item,
            InputFinishCallback callback) {
        // The flag lookup is asynchronous. onTireFunctionFlag decides what to show once the flag
        // arrives.
        PackageTypeConfig.getFunctionOn("repair-tire-is-function-on",
                (ResultCallback<Boolean>) turnFlag -> onTireFunctionFlag(packageType, productName, item, callback, turnFlag));
    }

    public void showRepairTirePopNew(String packageType, String productName,
            NewCategoryItem ncItem, InputFinishCallback callback) {
        // A null package type shows nothing.
        if (ObjectUtil.checkNull(packageType)) {
            return;
        }
        // This sheet and its fields are shared with showRepairTirePopOld, and whichever method
        // runs first builds it. The old variant never binds headerView or the four tab views that
        // this method uses below.
        if (bottomSheet == null) {
            View view = getLayoutInflater().inflate(
                    R.layout.layout_by_add_tire_remark,
                    null,
                    false);
            bottomSheet = new QMUIBottomSheet(this);
            confirmView = view.findViewById(R.id.confirm);
            confirmTextView = view.findViewById(R.id.bt_over_17_size);
            cancelTextView = view.findViewById(R.id.bt_down_17_size);
            fbTypeView = view.findViewById(R.id.bt_fb_type);
            roundTextView = view.findViewById(R.id.bt_non_fb_type);
            priceLabel = view.findViewById(R.id.repair_tire_type);
            headerView = view.findViewById(R.id.tire_fb_layout);
            view.findViewById(R.id.close)
                    .setOnClickListener(this::onTireCloseClick);
            RecyclerView rvTireNum = view.findViewById(R.id.rv_tire_part);
            rvTireNum.setLayoutManager(new LinearLayoutManager(this));
            // The adapter's mode is fixed when the sheet is first built. Later calls with a
            // different item keep the first mode. A key that is present must map to a non-null
            // Boolean, or unboxing throws.
            if (!ObjectUtil.checkNull(getItemKey(ncItem))
                    && selectionMap.get(getItemKey(ncItem))) {
                repairTirePartAdapter = new RepairTirePartAdapter(true);
            } else {
                repairTirePartAdapter = new RepairTirePartAdapter(false);
            }

            repairTirePartAdapter.setOnItemClickListener(this::onTirePartClick);
            rvTireNum.setAdapter(repairTirePartAdapter);
            bottomSheet.setContentView(view);
        }

        // Arrays.asList is backed by the array it is given. Cloning keeps this list from writing
        // through to the shared static tireFbPackageTypes array.
        List<String> mycareGoodsList = Arrays.asList(PackageTypeConfig.tireFbPackageTypes.clone());
        // For these package types the header is shown and all four tabs are reset to unselected on
        // every show.
        if (mycareGoodsList.contains(packageType)) {
            headerView.setVisibility(View.VISIBLE);
            setRoundTextSelected(fbTypeView, false);
            setRoundTextSelected(roundTextView, false);
            setRoundTextSelected(confirmTextView, false);
            setRoundTextSelected(cancelTextView, false);
            // Only these two substrings set repairTireFlag. If neither matches, the value from the
            // previous call stays. If both match, "0" wins because it is assigned last.
            if (ObjectUtil.checkNotNull(packageType) && packageType.contains("MGDBT")) {
                repairTireFlag = "1";
            }
            if (ObjectUtil.checkNotNull(packageType) && packageType.contains("TPBT")) {
                repairTireFlag = "0";
            }
            confirmTextView.setOnClickListener(v -> onFirstTabClicked(ncItem, v));
            cancelTextView.setOnClickListener(v -> onDown17SizeClick(ncItem, v));
            fbTypeView.setOnClickListener(v -> onFbTypeClick(ncItem, v));
            roundTextView.setOnClickListener(v -> onFourthTabClicked(ncItem, v));
        } else {
            headerView.setVisibility(View.GONE);
        }

        priceLabel.setText(productName);
        // Fresh rows are created on every show, so part selections from an earlier show do not
        // carry over.
        List<RepairTirePartModel> lists = new ArrayList<>();
        lists.add(new RepairTirePartModel("左前轮胎"));
        lists.add(new RepairTirePartModel("右前轮胎"));
        lists.add(new RepairTirePartModel("左后轮胎"));
        lists.add(new RepairTirePartModel("右后轮胎"));
        repairTirePartAdapter.setNewData(lists);
        repairTirePartAdapter.notifyDataSetChanged();
        // The confirm click is rebound on each show with this call's arguments. It is registered
        // through the shared disposables.
        PackageTypeConfig.setViewClick(disposables,
                confirmView,
                v -> confirmTirePart(mycareGoodsList, packageType, ncItem, callback, v));

        bottomSheet.show();
    }

    public void showRepairTirePopOld(String otherName, String productName,
            InputFinishCallback callback) {
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(this);
            View view = getLayoutInflater().inflate(
                    R.layout.layout_by_add_tire_remark,
                    null,
                    false);
            confirmView = view.findViewById(R.id.confirm);
            view.findViewById(R.id.tire_fb_layout).setVisibility(View.GONE);
            priceLabel = view.findViewById(R.id.repair_tire_type);
            view.findViewById(R.id.close)
                    .setOnClickListener(this::dismissBottomSheet);
            RecyclerView rvTireNum = view.findViewById(R.id.rv_tire_part);
            rvTireNum.setLayoutManager(new LinearLayoutManager(this));
            // As in the new variant, the adapter mode is fixed from selectionMap when the sheet is
            // first built.
            if (selectionMap.containsKey(otherName) && selectionMap.get(otherName)) {
                repairTirePartAdapter = new RepairTirePartAdapter(true);
            } else {
                repairTirePartAdapter = new RepairTirePartAdapter(false);
            }

            repairTirePartAdapter.setOnItemClickListener(this::onOldTirePartClick);
            rvTireNum.setAdapter(repairTirePartAdapter);
            bottomSheet.setContentView(view);
        }

        priceLabel.setText(productName);
        List<RepairTirePartModel> lists = new ArrayList<>();
        lists.add(new RepairTirePartModel("左前轮胎"));
        lists.add(new RepairTirePartModel("右前轮胎"));
        lists.add(new RepairTirePartModel("左后轮胎"));
        lists.add(new RepairTirePartModel("右后轮胎"));
        repairTirePartAdapter.setNewData(lists);
        repairTirePartAdapter.notifyDataSetChanged();
        PackageTypeConfig.setViewClick(disposables,
                confirmView,
                v -> onOldTireConfirmClick(otherName, callback, v));

        bottomSheet.show();
    }

    @Override
    public void switchServiceType(int firstPos,
                                  int secondPos,
                                  int thirdPos,
                                  int fourthPos,
                                  String installType,
                                  String backInstallType) {

        JSONObject jsonObject = new JSONObject();
        {
            jsonObject.put("carInfo", carModel);
            jsonObject.put("packageType", installType);
            jsonObject.put("installType", backInstallType);
            jsonObject.put("userId", userId);
            // identityType, identityId and shopId are added only when present, so they are left
            // out of the body rather than sent as null.
            if (ObjectUtil.checkNotNull(identityType)) {
                jsonObject.put("identityType", identityType);
            }
            if (ObjectUtil.checkNotNull(identityId)) {
                jsonObject.put("identityId", identityId);
            }
            if (businessService != null) {
                jsonObject.put("shopId", businessService.getShopId());
            }
        }
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_change_install_type_new))

                .response(new THHttpPlatFormResponse<NewCategoryItem>() {
                    @Override
                    public void failed(int code, String message, String extraStr) {
                        showToast(message);
                        setSwitchServiceProducts(false,
                                firstPos,
                                secondPos,
                                thirdPos,
                                fourthPos,
                                null);
                    }

                    @Override
                    public void success(NewCategoryItem result) {
                        // A null result is treated like a failure. Both failure paths pass
                        // success=false, which leaves the adapter unchanged.
                        if (result != null) {
                            setSwitchServiceProducts(true,
                                    firstPos,
                                    secondPos,
                                    thirdPos,
                                    fourthPos,
                                    result);
                        } else {
                            setSwitchServiceProducts(false,
                                    firstPos,
                                    secondPos,
                                    thirdPos,
                                    fourthPos,
                                    null);
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    @Override
    public void totalPriceChanged(boolean clear) {
        List<NewMaintenanceCategory> newCategoryList = new ArrayList<>();
        // Categories from every project of every type are flattened into one list. Null or empty
        // category lists are skipped.
        for (MaintenanceTypeModel typeModel : typeAdapter.getData()) {
            for (BaoYangProjectModel model : typeModel.getBaoYangProjects()) {
                List<NewMaintenanceCategory> categories = model.getCategories();
                if (categories != null && categories.size() > 0) {
                    newCategoryList.addAll(categories);
                }
            }
        }

        // collectProductIds runs only once per setting of the flag. Clearing it right away keeps
        // later price changes from repeating it.
        if (needResetOnPriceChange) {
            collectProductIds();
            needResetOnPriceChange = false;
        }

        setPrice(newCategoryList);
        refreshBcDiscount();
        refreshCcDiscount();
        // Both static fields are filled from the same flattened category list.
        AppConfig.pendingIds = MaintenanceUtil.getSelectedType(newCategoryList);
        AppConfig.completedIds = MaintenanceUtil.getSelectedType(newCategoryList);
    }

}
