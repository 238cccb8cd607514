package com.dortemex.android.business.adaptation.maintenance;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.inter.ItemsLoadCallback;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.inter.SelectConfirmListener;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceData;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.ProductInfoList;
import com.dortemex.android.business.adaptation.maintenance.model.Vehicle;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.Data;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProjectList;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.dt.crash.ExceptionInfo;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.lib.widget.headerScrollView.THHeaderScrollView;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import app.pinyin.PinyinConverter;
import app.ui.dialog.LayoutDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;

@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView,
        THHeaderScrollView.HeaderScrollableView, TrackablePage {

    private static final java.lang.String MAINTAIN_V2_PATH = "/adaptation/maintainV2";

    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);

    private JKRoundTextView roundTextView;
    private String maintainType;
    private CarModel carModel;
    private CarBrandModel carBrand;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private MaintenanceTypeAdapter typeAdapter;
    private String recId;
    private String userId = "";
    private TakePriceModel takePriceModel;
    private BaseItemManager itemManager;
    private int scrollOffset;
    private int headerHeight;
    private TrackPage trackPage;
    private boolean firstLoad = true;

    private String identityType;
    private String identityId;

    /**
     * Builds the profile request from the current vehicle and the chosen category items.
     * offerSheetItems may be null. When it is given, quote-sheet count and install type override
     * the product's own values. Price info from takePriceModel is attached by SKU id.
     */
    private ProfileListModel buildProfileListModel(CreateQuotationBean
                                                           .OfferSheetItems offerSheetItems, List<NewCategoryItem> usedItemsList) {

        ProfileListModel profileList = new ProfileListModel();

        // Shop id is set only when non-empty, and it must then be numeric: parseInt is not guarded
        // here.
        if (!TextUtils.isEmpty(businessService.getShopId())) {
            profileList.setShopId(Integer.parseInt(businessService.getShopId()));
        }

        profileList.setUserId(userId);

        profileList.setIdentityType(identityType);
        profileList.setIdentityId(identityId);

        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleId(carModel.getVehicleId());
        // Vehicle properties are copied only when the list is non-empty. The source field
        // getProperty becomes propertyName.
        if (carModel != null && carModel.getProperties() != null && carModel.getProperties().size() > 0) {
            List<com.dortemex.android.business.adaptation.maintenance.model.Properties>
                    propertiesList = new ArrayList<>();
            for (int i = 0; i < carModel.getProperties().size(); i++) {
                com.dortemex.android.business.adaptation.maintenance.model.Properties properties = new com.dortemex
                        .android.business.adaptation.maintenance.model.Properties();
                properties.setPropertyValue(carModel.getProperties().get(i).getPropertyValue());
                properties.setPropertyName(carModel.getProperties().get(i).getProperty());
                propertiesList.add(properties);
            }
            vehicle.setProperties(propertiesList);
        }
        vehicle.setDistance(carModel.getDistance());

        vehicle.setPaiLiang(carModel.getPaiLiang());

        vehicle.setProductionYear(carModel.getNian());

        vehicle.setTid(carModel.getTid());

        profileList.setVehicle(vehicle);

        // Exactly one ProjectList is added per entry of usedItemsList, in the same order, even
        // when that entry has no used items.
        List<ProjectList> projectLists = new ArrayList<>();
        for (int i = 0; i < usedItemsList.size(); i++) {

            ProjectList projectList = new ProjectList();
            projectList.setCode(usedItemsList.get(i).getPackageType());
            projectList.setName(usedItemsList.get(i).getZhName());

            List<ProductInfoList> productInfoLists = new ArrayList<>();

            List<NewMaintenanceItem> newMaintenanceItems = usedItemsList.get(i).getUsedItems();
            // A null used-item list is reported with the entry serialized as JSON. The entry still
            // gets a project with an empty product list, so project count stays equal to
            // usedItemsList size.
            if (newMaintenanceItems == null) {
                DtCrashManager.reportException(new ExceptionInfo("NewCarMaintenance_getProfileList", JSON
                        .toJSONString(usedItemsList.get(i))));
                projectList.setProductInfoList(productInfoLists);
                projectLists.add(projectList);
            } else {

                for (int j = 0; j < newMaintenanceItems.size(); j++) {
                    //产品为空 服务项目直接跳过
                    if (newMaintenanceItems.get(j).getProduct() == null) {
                        continue;
                    }
                    ProductInfoList productInfoList = new ProductInfoList();
                    // Price and count are parsed only when non-empty. A non-numeric value throws
                    // here and is not caught by this method.
                    if (!TextUtils.isEmpty(newMaintenanceItems.get(j).getProduct().getPrice())) {
                        productInfoList.setPrice(Double.parseDouble(newMaintenanceItems.get(j).getProduct()
                                .getPrice()));
                    }

                    if (ObjectUtil.checkNotNull(newMaintenanceItems.get(j).getProduct().getPriceType())) {
                        productInfoList.setPriceType(newMaintenanceItems.get(j).getProduct().getPriceType());
                    }

                    if (!TextUtils.isEmpty(newMaintenanceItems.get(j).getProduct().getCount())) {
                        productInfoList.setNum(Integer.parseInt(newMaintenanceItems.get(j).getProduct()
                                .getCount()));
                    }

                    productInfoList.setPackageType(usedItemsList.get(i).getPackageType());
                    productInfoList.setPartType(newMaintenanceItems.get(j).getBaoYangType());
                    // The quote-sheet override needs a pid on the product. Without one the product
                    // keeps its own install type and count, and skuId stays unset.
                    if (!TextUtils.isEmpty(newMaintenanceItems.get(j).getProduct().getPid())) {
                        productInfoList.setSkuId(newMaintenanceItems.get(j).getProduct().getPid());

                        //把报价单里的 安装类型 和 数量 同步给客户保养 优先级高于 之前客户保养的结果
                        if (ObjectUtil.checkNotNull(offerSheetItems) && ObjectUtil.checkNotNull
                                (offerSheetItems.getOfferSheetProducts())) {
                            // Products are matched by pid and the first match wins because of the
                            // break. Later duplicates of the same pid in the quote sheet are
                            // ignored.
                            for (int k = 0; k < offerSheetItems.getOfferSheetProducts().size(); k++) {

                                if (TextUtils.equals(newMaintenanceItems.get(j).getProduct().getPid(),
                                        offerSheetItems.getOfferSheetProducts().get(k).getPid())) {
                                    //个数 类型
                                    productInfoList.setSkuInstallType(offerSheetItems
                                            .getOfferSheetProducts().get(k)
                                            .getSkuInstallType());

                                    // Install type is already applied before this parse. If the
                                    // quote-sheet count is not an integer, num and count both keep
                                    // their previous values, because setNum throws before setCount
                                    // runs.
                                    try {
                                        productInfoList.setNum(Integer.parseInt
                                                (offerSheetItems.getOfferSheetProducts()
                                                        .get(k).getNum()));
                                        //这里顺便也把count重置了
                                        newMaintenanceItems.get(j).getProduct().setCount
                                                (offerSheetItems.getOfferSheetProducts()
                                                        .get(k)
                                                        .getNum());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                }
                            }
                        }

                    }
                    productInfoList.setSkuName(newMaintenanceItems.get(j).getProduct().getDisplayName());

                    // Price info is matched by skuId with no break. If takePriceModel holds
                    // several entries for one SKU, the last one wins. A product without a pid has
                    // a null skuId and never matches.
                    if (takePriceModel != null && ObjectUtil.checkNotNull(takePriceModel.getData())) {
                        for (int k = 0; k < takePriceModel.getData().size(); k++) {
                            Data priceData0 = takePriceModel.getData().get(k);
                            if (ObjectUtil.checkNotNull(priceData0) && priceData0.getSkuId().equals
                                    (productInfoList.getSkuId()) && ObjectUtil.checkNotNull(priceData0
                                    .getPriceInfoList())) {
                                productInfoList.setPriceInfoList(priceData0.getPriceInfoList());
                            }
                        }
                    }

                    productInfoLists.add(productInfoList);
                }
                projectList.setProductInfoList(productInfoLists);
                projectLists.add(projectList);

            }
        }

        profileList.setProjectList(projectLists);
        return profileList;
    }

    private CreateQuotationBean.OfferSheetItems offerSheetItems;

    /**
     * The quote sheet must be stored before the refresh so the rebuilt profile picks up its counts
     * and install types.
     */
    private void parseOfferSheetItems(String offerSheetItemsStr) {
        offerSheetItems = JSON.parseObject(offerSheetItemsStr, CreateQuotationBean
                .OfferSheetItems.class);
        refreshProfileList();
    }


    /**
     * In battery mode, refresh stays disabled whatever is passed in.
     */
    private void setRefreshEnabled(boolean b) {
        if (TextUtils.equals(this.maintainType, "BATTERY_TYPE")) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(b);
        }
    }

    @SensorsDataInstrumented
    private static void onCloseDialogClick(LayoutDialog dialog, View v) {
        dialog.closewindow();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private int scrollPosition;

    /**
     * In battery mode, this prunes newData in place and returns the same object. It keeps only
     * projects named "baoyang", their "normal" projects, "check" categories and "battery" items.
     * Names are compared lower-cased, and null names are dropped. Other modes and null data pass
     * through untouched. Emptied parent lists are kept, so a project can remain with no
     * categories.
     */
    private NewMaintenanceData handleBatteryForNew(NewMaintenanceData newData) {
        if (!TextUtils.equals(maintainType, "BATTERY_TYPE")) {
            return newData;
        }
        if (ObjectUtil.checkNull(newData)) {
            return newData;
        }
        // 蓄电池类型不能刷新
        setRefreshEnabled(false);

        // Cleared as soon as one battery item survives. If none survives, the user gets a toast
        // but the pruned data is still returned.
        boolean hasNotMatched = true;

        // Removal goes through the iterators, which is what lets the lists shrink while they are
        // walked.
        Iterator<MaintenanceTypeModel> iterator1 = newData.getProjects().iterator();
        while (iterator1.hasNext()) {
            MaintenanceTypeModel maintenanceTypeModel = iterator1.next();
            if (!ObjectUtil.checkNotNull(maintenanceTypeModel.getProjectName())
                    || TextUtils.equals("baoyang", maintenanceTypeModel.getProjectName().toLowerCase())
                    == false) {
                iterator1.remove();
                continue;
            }
            // 只显示正常保养
            Iterator<BaoYangProjectModel> iterator2 = maintenanceTypeModel.getBaoYangProjects().iterator();
            while (iterator2.hasNext()) {
                BaoYangProjectModel baoYangProjectModel = iterator2.next();
                if (!ObjectUtil.checkNotNull(baoYangProjectModel.getProjectType())
                        || TextUtils.equals("normal", baoYangProjectModel.getProjectType().toLowerCase())
                        == false) {
                    iterator2.remove();
                    continue;
                }
                // 只有检查项
                Iterator<NewMaintenanceCategory> iterator3 = baoYangProjectModel.getCategories().iterator();
                while (iterator3.hasNext()) {
                    NewMaintenanceCategory category = iterator3.next();
                    if (!ObjectUtil.checkNotNull(category.getCategoryType())
                            || TextUtils.equals("check", category.getCategoryType().toLowerCase())
                            == false) {
                        iterator3.remove();
                        continue;
                    }
                    Iterator<NewCategoryItem> iterator4 = category.getItems().iterator();
                    while (iterator4.hasNext()) {
                        NewCategoryItem item = iterator4.next();
                        if (ObjectUtil.checkNull(item.getPackageType())
                                || TextUtils.equals("battery", item.getPackageType().toLowerCase())
                                == false) {
                            iterator4.remove();
                            continue;
                        } else {
                            hasNotMatched = false;
                        }
                    }
                }
            }
        }

        if (hasNotMatched) {
            showLongToast("该车型没有匹配的蓄电池！");
        }

        return newData;
    }

    @SensorsDataInstrumented
    private void onBaoYangConfirm(LayoutDialog closewindow, View v) {
        closewindow.closewindow();

        List<NewMaintenanceCategory> categories = new ArrayList<>();
        List<MaintenanceTypeModel> data = typeAdapter.getData();
        for (MaintenanceTypeModel type : data) {
            List<BaoYangProjectModel> projects = type.getBaoYangProjects();
            for (BaoYangProjectModel maintenanceType : projects) {
                List<NewMaintenanceCategory> categories1 = maintenanceType.getCategories();
                if (categories1 != null && categories1.size() > 0) {
                    categories.addAll(categories1);
                }
            }
        }
        chooseDefaultProperty(categories);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean hasLoaded;

    /**
     * Logo URL from the last "-" segment of the brand name: "A-B" uses "B". An empty name or empty
     * pinyin gives "". Spaces and "·" are stripped from the pinyin.
     */
    private String getBrandLogoUrl(String brandName) {
        if (TextUtils.isEmpty(brandName)) {
            return "";
        }
        String[] brandNames = brandName.split("-");
        String currBrandName = brandNames[brandNames.length - 1];
        String brandNamePinyin = PinyinConverter.getPinyin(currBrandName);
        if (TextUtils.isEmpty(brandNamePinyin)) {
            return "";
        }
        brandNamePinyin = brandNamePinyin.replace(" ", "").replace("·", "");
        // Fixed remaps for converter outputs that differ from the logo file names. A few names get
        // the separator back in percent-encoded form. Every other name passes through unchanged.
        if (brandNamePinyin.equals("aerfaluomiou")) {
            brandNamePinyin = "aerfa%c2%b7luomiou";
        } else if (brandNamePinyin.equals("asidunmading")) {
            brandNamePinyin = "asidun%c2%b7mading";
        } else if (brandNamePinyin.equals("chuanqi")) {
            brandNamePinyin = "chuanzuo";
        } else if (brandNamePinyin.equals("zhanganshangyong")) {
            brandNamePinyin = "changanshangyong";
        } else if (brandNamePinyin.equals("zhangan")) {
            brandNamePinyin = "changan";
        } else if (brandNamePinyin.equals("zhangcheng")) {
            brandNamePinyin = "changcheng";
        } else if (brandNamePinyin.equals("ludefangzhou")) {
            brandNamePinyin = "ludifangzhou";
        } else if (brandNamePinyin.equals("xuefulan")) {
            brandNamePinyin = "xuefolan";
        } else if (brandNamePinyin.equals("shamenjinlong")) {
            brandNamePinyin = "xiamenjinlong";
        } else if (brandNamePinyin.equals("weilin")) {
            brandNamePinyin = "weizuo";
        } else if (brandNamePinyin.equals("kelaisilei")) {
            brandNamePinyin = "kelaisile";
        } else if (brandNamePinyin.equals("ruiqi")) {
            brandNamePinyin = "ruizuo";
        } else if (brandNamePinyin.equals("nazhaqiche")) {
            brandNamePinyin = "nazuoqiche";
        } else if (brandNamePinyin.equals("qiaozhibadun")) {
            brandNamePinyin = "qiaozhi%C2%B7badun";
        } else if (brandNamePinyin.equals("luofu")) {
            brandNamePinyin = "luozuo";
        } else if (brandNamePinyin.equals("jinlu")) {
            brandNamePinyin = "jinlv";
        }
        return "https://img1.shop-assets.example/Images/Logo/" + brandNamePinyin +
                ".png";
    }

    @SensorsDataInstrumented
    private void openH5Click(String baoYangRule, View v) {
        MaintenanceUtil.openH5Page(this, baoYangRule, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reloads maintenance data for the current car and shop. identityType and identityId are sent
     * only when non-null.
     */
    private void requestBaoYangIndex(final NewMaintenanceItem item1) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("shopId", businessService.getShopId());
        params.put("userId", userId);
        params.put("carInfo", carModel);
        params.put("recId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }
        params.put("userId", userId);
        THHttpPlatFormRequest.
                builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_index_v3))
                .response(new THHttpPlatFormResponse<NewMaintenanceData>() {

                    @Override
                    public void success(NewMaintenanceData data) {
                        // A null response is ignored. After the data is set, every category item
                        // holding an item with item1's baoYangType is applied. The break only ends
                        // the innermost loop, so several category items can be applied.
                        if (data != null) {
                            NewCarMaintenance.setMaintenanceData(NewCarMaintenance.this, data);
                            List<MaintenanceTypeModel> data1 = getTypeAdapter(NewCarMaintenance.this).getData();
                            for (MaintenanceTypeModel maintenanceType : data1) {
                                List<BaoYangProjectModel> baoYangProjects = maintenanceType.getBaoYangProjects();
                                for (BaoYangProjectModel baoYangProjectModel : baoYangProjects) {
                                    List<NewMaintenanceCategory> categories = baoYangProjectModel.getCategories();
                                    for (NewMaintenanceCategory maintenanceCategory : categories) {
                                        List<NewCategoryItem> items = maintenanceCategory.getItems();
                                        for (NewCategoryItem categoryItem : items) {
                                            List<NewMaintenanceItem> items1 = categoryItem.getItems();
                                            for (NewMaintenanceItem item2 : items1) {
                                                if (TextUtils.equals(item2.getBaoYangType(), item1.getBaoYangType())) {
                                                    NewCarMaintenance.applyCategoryItem(NewCarMaintenance.this, data, categoryItem);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int requestCode, String responseString, String originalResponse) {
                        // Failure only shows the message and leaves the current data as it is.
                        showToast(responseString);
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                    }
                })
                .build()
                .postBody(params);
    }

    private static void onAdviseConfirm(SelectConfirmListener selectConfirmListener, BaseDialog
            baseDialog) {
        baseDialog.dismiss();
        selectConfirmListener.confirmSelect();
    }

    /**
     * The chosen item's packageType is a comma list: "a,b" matches category items whose type is
     * exactly "a" or "b". Nothing is trimmed, so "a, b" yields " b", which would not match.
     */
    private void expandChosenCategories(NewMaintenanceData data, final NewCategoryItem
            chooseItem) {
        String chooseType1 = chooseItem.getPackageType();

        for (MaintenanceTypeModel maintenanceType : data.getProjects()) {
            for (BaoYangProjectModel baoYangProjectModel : maintenanceType.getBaoYangProjects()) {
                for (NewMaintenanceCategory maintenanceCategory : baoYangProjectModel.getCategories()) {
                    for (final NewCategoryItem categoryItem : maintenanceCategory.getItems()) {

                        List chuChooseTypes = Arrays.asList(chooseType1.split(","));

                        Logger2.e("----------------------------------");
                        Logger2.e("chooseTypes1:" + chooseType1);
                        Logger2.e("chooseTypes2:" + chuChooseTypes);
                        Logger2.e("chooseType0:" + categoryItem.getPackageType());
                        Logger2.e("----------------------------------");

                        // Each matching item is marked expanded and fetches its own products.
                        // Every successful load expands with chooseItem, refreshes the adapter and
                        // recalculates the total, so N matches give N callbacks.
                        if (chuChooseTypes.contains(categoryItem.getPackageType())) {
                            Logger2.e("chooseType:" + categoryItem.getPackageType());
                            categoryItem.setIsDefaultExpand(true);

                            expandGetProduct(categoryItem.getPackageType(), categoryItem.getItems(),
                                    false, new ItemsLoadCallback() {
                                        @Override
                                        public void loadSuccess(List<NewMaintenanceItem> maintenanceItems) {
                                            setExpandData(chooseItem, maintenanceItems);
                                            getTypeAdapter(NewCarMaintenance.this).setExpand();
                                            totalPriceChanged(true);
                                        }

                                        @Override
                                        public void loadFailed() {
                                            // A failed load only logs. The item stays marked as
                                            // expanded.
                                            Logger2.d("获取失败");
                                        }

                                    });
                        }

                    }
                }
            }
        }
    }


    private static void onAdviseCancel(SelectConfirmListener selectConfirmListener, BaseDialog
            baseDialog) {
        baseDialog.dismiss();
        selectConfirmListener.cancelSelect();
    }


    private boolean adding;

    @Override
    public void add1L(final int packageTypeIndex, final int categoryTypeIndex, final int categoryIndex,
                      final int itemIndex, final int addindex, final NewMaintenanceItem item1) {

        // Taps arriving while a request is marked in progress are dropped.
        if (adding) {
            return;
        }

        // Set before the request starts, so a second tap during the network call returns early.
        adding = true;

        // Asks for the same-series oil for this product. carInfo is sent only when a car model is
        // present. vehicleId and tid come from carBrand, not carModel.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("productId", item1.getProduct().getPid());
        jsonObject.put("isOriginal", item1.getProduct().getIsOriginal());

        jsonObject.put("userId", userId);
        if (ObjectUtil.checkNotNull(identityType)) {
            jsonObject.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            jsonObject.put("identityId", identityId);
        }

        jsonObject.put("shopId", businessService.getShopId());
        if (ObjectUtil.checkNotNull(carModel)) {
            jsonObject.put("carInfo", carModel);
        }

        jsonObject.put("vehicleId", carBrand.getVehicleId());
        jsonObject.put("tid", carBrand.getTID());

        THHttpPlatFormRequest.
                builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_engine_oil_new))
                .response(new THHttpPlatFormResponse<NewProduct>() {

                    @Override
                    public void success(NewProduct maintenanceType) {
                        // Every path reports through setAdd1LResult. Success happens only when the
                        // response and the derived add-one product are both non-null; the other
                        // cases pass false and a null item.
                        if (maintenanceType != null) {
                            NewMaintenanceItem addOneProduct = MaintenanceUtil.getAddOneProduct(maintenanceType, item1);
                            if (addOneProduct != null) {
                                setAdd1LResult(true, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                        itemIndex, addindex, addOneProduct);
                            } else {
                                setAdd1LResult(false, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                        itemIndex, addindex, null);
                            }
                        } else {
                            setAdd1LResult(false, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                    itemIndex, addindex, null);
                        }
                    }

                    @Override
                    public void failed(int requestCode, String responseString, String originalResponse) {
                        // The failure is shown to the user and still reported as a false result,
                        // so the caller always gets exactly one result per request.
                        showToast(responseString);
                        setAdd1LResult(false, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                itemIndex, addindex, null);
                    }
                })
                .build()
                .postBody(jsonObject);
    }


    /**
     * Parameter order differs from add1L: addindex comes before itemIndex, and categoryIndex is
     * last. They are forwarded to onAddItemClick in this same order.
     */
    @Override
    public void add1LNotify(int packageTypeIndex, int categoryTypeIndex, int addindex, int itemIndex, int
            categoryIndex, final NewMaintenanceItem item1, int oilCount) {
        final LayoutDialog dialog = new LayoutDialog(this, R.layout.by_dialog_add1_notify);

        dialog.getView().findViewById(R.ViewIds.bt_ensure).setOnClickListener((v) -> {
                    onAddItemClick(packageTypeIndex, categoryTypeIndex, addindex, itemIndex, categoryIndex, item1, dialog, v);
                }
        );

        dialog.getView().findViewById(R.ViewIds.bt_quxiao).setOnClickListener((view) -> {
            onCloseWindowClick(dialog, view);
        });

        TextView totalOilTextView = dialog.getView().findViewById(R.ViewIds.total_oil);
        // oilCount is only shown in the confirmation text. Confirming goes on to onAddItemClick,
        // and cancelling closes the dialog.
        totalOilTextView.setText("当前机油升数" + oilCount + "L，已超过参考用量，确认继续添加？");
        dialog.show();
    }
}
