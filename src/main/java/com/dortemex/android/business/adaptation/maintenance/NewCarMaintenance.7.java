package com.dortemex.android.business.adaptation.maintenance;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProjectTitleAdapter;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.PackageOption;
import com.dortemex.android.business.adaptation.maintenance.model.exception.ExceptionData;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.ExceptionDataV2;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollView;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.z_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养列表
 */
@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView,
        HeaderScrollHelper.HeaderScrollableView, TrackablePage {

    private ProjectTitleAdapter projectTitleAdapter;

    private String userId = "";

    private CarModel carModel;

    private RecyclerView recyclerView;

    private HeaderScrollView headerScrollView;

    private ImageView scrollTopImage;

    private String fuCode;

    private MaintenanceTypeAdapter typeAdapter;

    private QMUIBottomSheet bottomSheet2;

    private AddOrCutNumView addCutNumView;

    private EditText numEditText;

    private CarBrandModel carBrand;

    private CustomerModel customer;

    private String firstGroupSelection;

    private String repairCode;

    private String repairTireFlag;

    private StringBuffer messageBuffer;

    private ExceptionData exceptionData;

    private ExceptionDataV2 exceptionDataV2;

    private String recId;

    private TextView tipTextView;

    private JKRoundTextView roundTextView;

    private TreeRecyclerAdapter treeAdapter;

    private CompositeDisposable disposables = new CompositeDisposable();

    private final HashMap<String, Boolean> selectionMap = new HashMap<>();

    /**
     * 替换商品埋点
     *
     * @param eventId     埋点code
     * @param eventName   埋点名字
     * @param content     url
     * @param showContent 用于埋点标记的名字
     * @param product     商品
     */
    private void trackProductElement(String eventId, String eventName, String content, String showContent, NewProduct product) {
        // A null product tracks nothing.
        if (product == null) return;
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            if (!TextUtils.isEmpty(showContent)) {
                jsonObject.put("elementContent", showContent);
            }
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("url", content);
            }
            // A stock that does not parse, such as null or non-numeric text, only drops this flag
            // and the rest is still tracked. For example, "3" gives "1", while "0" or "-2" gives
            // "0".
            try {
                jsonObject.put("hasShopStock", Integer.parseInt(product.getShopStock()) > 0 ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("hasCapitalStock", Integer.parseInt(product.getCapitalStock()) > 0 ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("source", "产品页");
            jsonObject.put("pid", product.getPid());
            JSONObject jo = new JSONObject();
            // The fastjson object is turned into a string and stored as elementContent of the
            // org.json object. The outer catch only handles the org.json JSONException.
            jo.put("elementContent", jsonObject.toJSONString());
            jo.put("elementId", eventName);
            SensorBuryData.track(eventId, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fillCarModel(CarBrandModel carBrand) {
        if (carBrand != null) {
            this.carModel = new CarModel();
            this.carModel.setNian(carBrand.getNian());
            this.carModel.setPaiLiang(carBrand.getPaiLiang());
            this.carModel.setTid(carBrand.getTID());
            this.carModel.setVehicleId(carBrand.getVehicleId());
            this.carModel.setBrand(carBrand.getBrand());
            // The distance field is copied as it is at call time. A null carBrand leaves any
            // earlier carModel unchanged.
            this.carModel.setDistance(distance);
        }
    }

    private String identityId;
    private String identityType;

    private void updateHeaderColors(FrameLayout flAll, View headerView, int offset, int max) {

        // Refresh is allowed only while the header offset is zero or less.
        setRefreshEnabled(offset <= 0);

        // When stickied, the title list is collapsed and the scroll-to-top button is shown.
        // Otherwise the list is expanded and the button hidden. notifyDataSetChanged follows
        // setExpanded so the rows are bound again with the new state.
        if (headerScrollView.isStickied()) {
            flAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
            headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            projectTitleAdapter.setExpanded(false);
            projectTitleAdapter.notifyDataSetChanged();
            scrollTopImage.setVisibility(View.VISIBLE);
        } else {
            headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            flAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
            projectTitleAdapter.setExpanded(true);
            projectTitleAdapter.notifyDataSetChanged();
            scrollTopImage.setVisibility(View.GONE);
        }
    }

    private static void trackProduct(NewProduct product) {
        if (product != null) {
            com.alibaba.fastjson.JSONObject productJson = new com.alibaba.fastjson.JSONObject();
            productJson.put("pid", product.getPid());
            productJson.put("price", product.getPrice());
            productJson.put("shopStock", product.getShopStock());
            productJson.put("capitalStock", product.getCapitalStock());
            productJson.put("shopTuhuStock", product.getShopTuhuStock());
            productJson.put("shopWcStock", product.getShopWcStock());
            productJson.put("warehouseStock", product.getShopWcStock());
            SensorBuryData.trackShowElement("item_replace_product_show", "/fit/maintainList", productJson.toJSONString(), "");
        }
    }

    private int distance;

    private int categoryIndex;

    private boolean hasLoaded;

    private ButtonBgUi actionButton;

    /**
     * The keys are three characters, one per position. The first is 0 for 17寸及以上 and 1 for 17寸以下.
     * The second is 0 for 防爆胎 and 1 for 标准. The third is 0 for 贴片 and 1 for 蘑菇钉. getFuCode uses
     * the same keys, so a name and a fu code from the same key belong together.
     */
    private String getTyreTypeName(@NonNull String tyreTypeKey) {
        String value;
        switch (tyreTypeKey) {
            case "000":
                value = "防爆胎贴片补胎17寸及以上";
                break;
            case "001":
                value = "防爆胎蘑菇钉补胎17寸及以上";
                break;
            case "010":
                value = "标准贴片补胎17寸及以上";
                break;
            case "011":
                value = "标准蘑菇钉补胎17寸及以上";
                break;
            case "100":
                value = "防爆胎贴片补胎17寸以下";
                break;
            case "101":
                value = "防爆胎蘑菇钉补胎17寸以下";
                break;
            case "110":
                value = "标准贴片补胎17寸以下";
                break;
            case "111":
                value = "标准蘑菇钉补胎17寸以下";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /**
     * Scroll the list to the top
     */
    @SensorsDataInstrumented
    private void scrollToTop(View view) {
        // Scrolls back to position 0 with animation, and the view click is then tracked.
        recyclerView.smoothScrollToPosition(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Uses the same eight keys as getTyreTypeName. Any other key, including the empty string,
     * returns "".
     */
    private String getFuCode(@NonNull String tyreTypeKey) {
        String value;
        switch (tyreTypeKey) {
            case "000":
                value = "FU-TPBTFBYS|1";
                break;
            case "001":
                value = "FU-MGDBTFBYS|1";
                break;
            case "010":
                value = "FU-TPBTBZYS|1";
                break;
            case "011":
                value = "FU-MGDBTBZYS|1";
                break;
            case "100":
                value = "FU-TPBTFBYX|1";
                break;
            case "101":
                value = "FU-MGDBTFBYX|1";
                break;
            case "110":
                value = "FU-TPBTBZYX|1";
                break;
            case "111":
                value = "FU-MGDBTBZYX|1";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /**
     * Opens the first item with result type "Property" found under a category item marked
     * default-expand. Categories, category items and used items are scanned in list order. The
     * list itself must not be null.
     */
    private void chooseDefaultProperty(
            List<NewMaintenanceCategory> maintenanceCategoryList
    ) {
        NewMaintenanceItem maintenanceItem = new NewMaintenanceItem();
        boolean flag = false;
        int categoryIndex = -1;
        int categoryItemIndex = -1;
        int usedItemIndex = -1;
        for (int k = 0; k < maintenanceCategoryList.size(); k++) {
            NewMaintenanceCategory maintenanceCategory = maintenanceCategoryList.get(k);
            List<NewCategoryItem> categoryItemList = maintenanceCategory.getItems();
            if (categoryItemList != null && !categoryItemList.isEmpty()) {
                for (int m = 0; m < categoryItemList.size(); m++) {
                    NewCategoryItem categoryItem = categoryItemList.get(m);
                    if (categoryItem.isDefaultExpand()) {
                        List<NewMaintenanceItem> maintenanceItemList = categoryItem.getUsedItems();
                        if (maintenanceItemList != null && !maintenanceItemList.isEmpty()) {
                            for (int n = 0; n < maintenanceItemList.size(); n++) {
                                NewMaintenanceItem item = maintenanceItemList.get(n);
                                if (TextUtils.equals("Property", item.getResultType())) {
                                    maintenanceItem = item;
                                    flag = true;
                                    categoryIndex = k;
                                    categoryItemIndex = m;
                                    usedItemIndex = n;
                                    break;
                                }
                            }
                        }
                    }
                    // The flag stops every loop at the first match, so later matches are never
                    // picked.
                    if (flag) {
                        break;
                    }
                }
            }
            if (flag) {
                break;
            }
        }
        // If no Property item is found, nothing is opened. The local categoryIndex hides the field
        // of the same name.
        if (categoryIndex == -1) {
            return;
        }
        go2chooseFiveProperty(categoryIndex, categoryItemIndex, usedItemIndex, maintenanceItem);
    }


    /**
     * on help icon click
     */
    @SensorsDataInstrumented
    private void onHelpClick(View v) {
        // The label depends on whether a customer is present. Without one the click counts as 查询,
        // otherwise as 下单.
        if (customer == null) {
            SensorBuryData.trackClickElement("im_btn_click", "/fit/maintainList", "保养适配 - 查询 - 客服", "clickelement");
        } else {
            SensorBuryData.trackClickElement("im_btn_click", "/fit/maintainList", "保养适配 - 下单 - 客服", "clickelement");
        }
        JumpHelper.jumpHelpH5Activity(this, "adaptation");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 按三码查询条件处理分类下的商品
     *
     * @param item 分类
     */
    private void loadReplaceProducts(NewCategoryItem item) {
        // The buffer is reused between calls and is emptied before appending, so codes from an
        // earlier call never build up into a longer key.
        if (ObjectUtil.checkNull(messageBuffer)) {
            messageBuffer = new StringBuffer();
        } else if (messageBuffer.length() > 0) {
            messageBuffer.setLength(0);
        }

        //以firstGroupSelection， repairCode， repairTireFlag 三码为搜索条件
        if (ObjectUtil.checkNotNull(firstGroupSelection)) {
            messageBuffer.append(firstGroupSelection);
        }
        if (ObjectUtil.checkNotNull(repairCode)) {
            messageBuffer.append(repairCode);
        }
        if (ObjectUtil.checkNotNull(repairTireFlag)) {
            messageBuffer.append(repairTireFlag);
        }

        // Loading only runs when the three codes join to exactly three characters, which matches
        // the keys of getFuCode and getTyreTypeName. A null code or a code longer than one
        // character gives another length, and nothing is loaded. The item must be non-null with
        // used items or items present.
        if (messageBuffer.length() == 3 &&
                (ObjectUtil.checkNotNull(item) && (
                        ObjectUtil.checkNotNull(item.getUsedItems())
                                || ObjectUtil.checkNotNull(item.getItems())))
                && ObjectUtil.checkNotNull(disposables)) {

            /*---------------根据查询码得到对应编码------------*/
            fuCode = getFuCode(messageBuffer.toString());

            // Used items are emitted before items. concatArrayDelayError holds an error from
            // either source until both have finished. The subscription is kept in disposables so
            // that disposing the composite stops it.
            disposables.add(
                    z_2.concatArrayDelayError(
                            z_2.fromIterable(item.getUsedItems()),
                            z_2.fromIterable(item.getItems()))
                            .filter(NewCarMaintenance::isItemNotNull)
                            .map(this::setItemPid)
                            .filter(NewCarMaintenance::isProductValid)
                            .subscribe(this::setProductPid, NewCarMaintenance::printError)
            );
        }
    }


    /**
     * 清空产品列表
     *
     * @param list 产品列表
     */
    private void clearProductIds(List<String> list) {
        // A null or empty list is left as it is.
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * on create demand click
     *
     * @param v .
     */
    @SensorsDataInstrumented
    private void onCreateDemandClick(View v) {
        // The order of checks matters. First come the exception parts, then the V2 parts after
        // convertQplParts, and otherwise no part list. arrivalRecordId is added only when recId is
        // non-null. In the last branch the params stay null if there is no recId.
        if (ObjectUtil.checkNotNull(exceptionData) && ObjectUtil.checkNotNull(exceptionData.getQplParts())) {
            com.alibaba.fastjson.JSONObject paramsJSON = new com.alibaba.fastjson.JSONObject();
            paramsJSON.put("list", exceptionData.getQplParts());
            if (ObjectUtil.checkNotNull(recId)) {
                paramsJSON.put("arrivalRecordId", recId);
            }
            THServiceManager.get(IBusinessAdaptationService.class).goCreateDemand(this, JSON.toJSONString(carBrand), paramsJSON);
        } else if (ObjectUtil.checkNotNull(exceptionDataV2) && ObjectUtil.checkNotNull(exceptionDataV2.getQplParts())) {
            com.alibaba.fastjson.JSONObject paramsJSON = new com.alibaba.fastjson.JSONObject();
            paramsJSON.put("list", convertQplParts(exceptionDataV2.getQplParts()));
            if (ObjectUtil.checkNotNull(recId)) {
                paramsJSON.put("arrivalRecordId", recId);
            }
            THServiceManager.get(IBusinessAdaptationService.class).goCreateDemand(this, JSON.toJSONString(carBrand), paramsJSON);

        } else {
            com.alibaba.fastjson.JSONObject slicesJSON = null;
            if (ObjectUtil.checkNotNull(recId)) {
                slicesJSON = new com.alibaba.fastjson.JSONObject();
                slicesJSON.put("arrivalRecordId", recId);
            }
            THServiceManager.get(IBusinessAdaptationService.class).goCreateDemand(this, JSON.toJSONString(carBrand), slicesJSON);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void trackRepairExceptionShow(List<PackageOption> options) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            // If carBrand is null or serialization fails, the exception is swallowed and this show
            // event is not tracked.
            jsonObject.put("tid", carBrand.getTID());
            jsonObject.put("items", JSON.toJSONString(options));
            SensorBuryData.trackShowElement("a17.b670.c861.showElement", "repair_dilaog_exception_rec_show", "/fit/maintainList/repairAlertView", JSON.toJSONString(jsonObject), "showElement");
        } catch (Exception e) {

        }
    }

    /**
     * track user click
     *
     * @param code 行为
     */
    private void trackClick(String code) {
        trackClickElement(code, "");
    }

    /**
     * track page performance
     *
     * @param timeInterval 页面加载耗时
     */
    private static void trackPagePerformance(long timeInterval) {
        SensorBuryData.trackPagePerformanceMonitor("/fit/maintainList", timeInterval);
    }

    /**
     * track user click
     *
     * @param code      行为
     * @param requestid 请求id
     */
    private void trackClickElement(String code, String requestid) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The customer's user ID is preferred. The userId field, empty by default, is used only
        // when there is no customer or no customer ID.
        if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
            jsonObject.put("userId", customer.getUserID());
        } else {
            if (ObjectUtil.checkNotNull(userId)) {
                jsonObject.put("userId", userId);
            }
        }
        if (ObjectUtil.checkNotNull(carBrand) && ObjectUtil.checkNotNull(carBrand.getTID())) {
            jsonObject.put("tid", carBrand.getTID());
        }


        // typeAdapter must not be null, and each type model must return a non-null project list.
        if (ObjectUtil.checkNotNull(typeAdapter.getData())) {
            List<String> projectList = new ArrayList<>();
            for (MaintenanceTypeModel typeModel : typeAdapter.getData()) {
                for (BaoYangProjectModel modelProject : typeModel.getBaoYangProjects()) {
                    List<String> list = MaintenanceUtil.getSelectedType(modelProject.getCategories());
                    if (list != null && list.size() > 0) {
                        projectList.addAll(list);
                    }
                }
            }
            jsonObject.put("projectId", projectList);
            List<NewCategoryItem> selectedCategoryItems = getSelectedCategories();
            if (ObjectUtil.checkNotNull(selectedCategoryItems)) {
                List<String> productIdList = new LinkedList<>();
                for (int i = 0; i < selectedCategoryItems.size(); i++) {
                    if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i)) && ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems())) {
                        for (int j = 0; j < selectedCategoryItems.get(i).getUsedItems().size(); j++) {
                            // Here a product's pid is added even when it is null.
                            // collectProductIds skips null items and null pids.
                            if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct())) {
                                productIdList.add(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct().getPid());
                            }
                        }
                    }

                }
                jsonObject.put("productId", productIdList);
            }
        }

        if (getBuryData() != null) {
            jsonObject.put("pageinstanceid", getBuryData().getString("pageinstanceid"));
        }
        if (ObjectUtil.checkNotNull(requestid)) {
            jsonObject.put("requestid", requestid);
        }

        SensorBuryData.trackClickElement(code, "/fit/maintainList", jsonObject.toJSONString(), "clickElement");
    }

    /**
     * 更新身份参数并重新加载数据
     */
    private void refreshWithCodes(String identityType, String identityId) {
        // Both fields are set before getData is called, so they are already in place when it runs.
        this.identityType = identityType;
        this.identityId = identityId;
        getData();
    }

    private List<String> firstPostList;

    private void collectProductIds() {
        // The list is replaced on every call, never appended to. It holds only non-null pids of
        // the used items in the selected categories.
        firstPostList = new LinkedList<>();
        List<NewCategoryItem> selectedCategoryItems = getSelectedCategories();
        if (ObjectUtil.checkNotNull(selectedCategoryItems)) {
            for (int i = 0; i < selectedCategoryItems.size(); i++) {
                if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i)) && ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems())) {
                    for (int j = 0; j < selectedCategoryItems.get(i).getUsedItems().size(); j++) {
                        if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j)) &&
                                ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct()) &&
                                ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct().getPid())) {
                            firstPostList.add(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct().getPid());
                        }
                    }
                }
            }
        }
    }

    /**
     * performClick runs the item view's click listener as if the row had been tapped. A holder
     * without an item view does nothing.
     */
    private static void performItemClick(TreeViewHolder holder) {
        View itemView = holder.itemView;
        if (ObjectUtil.checkNotNull(itemView)) {
            itemView.performClick();
        }
    }
}
