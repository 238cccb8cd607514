package com.dortemex.android.business.adaptation.maintenance;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.dialog.ChooseFdjDialog;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProfileListDialog;
import com.dortemex.android.business.adaptation.maintenance.floatingView.CloseHideFloating;
import com.dortemex.android.business.adaptation.maintenance.inter.ItemsLoadCallback;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangExpandPackageModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel;
import com.dortemex.android.business.adaptation.maintenance.model.profilelistresp.ProfileListRespModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class 保养列表适配
 */
@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity
        implements MaintenanceView, HeaderScrollHelper.HeaderScrollableView, TrackablePage {

    private RecyclerView recyclerView;
    private MaintenanceTypeAdapter typeAdapter;
    private String identityType;
    private String identityId;
    private CarModel carModel;
    private CustomerModel customer;
    private String recId;
    private String extraFlag;
    private CarBrandModel carBrand;
    private TrackPage trackPage;
    private BaseItemManager treeAdapter;
    private NewMaintenanceItem selectedItem;
    private NewCategoryItem selectedCategory;
    /**
     * 操作项 下标，用于替换产品
     **/
    private int typeIndex, projectIndex, categoryIndex, itemIndex, productIndex;
    private CloseHideFloating floatingView;
    /**
     * Starts true, so the first pass refreshes until expandWithTakePrice sets it.
     */
    private boolean needRefresh = true;
    private int currentTypeIndex;
    private int pendingRequestCode;
    /**
     * userId starts as "" so requests and tracking never send null.
     */
    private String maintainType, userId = "";

    private HoverButtonLayout hoverButtonLayout;

    private List<String> firstPostList;
    private FloatImageView floatImageView;
    private ChooseFdjDialog productDialog;
    private JSONArray itemsArray;
    private Map<String, List<KnowledgeTagModel>> knowledgeTagMap;

    // 保存对应的remark
    private final HashMap<String, String> partNamesByPid = new HashMap<>();
    // 保存对应的数量
    private final HashMap<String, String> productCounts = new HashMap<>();
    // 保存对应的编辑状态
    private final HashMap<String, Boolean> selectionMap = new HashMap<>();
    private JSONObject publicProperties = new JSONObject();
    private RelativeLayout bottomLayout;
    private Handler handler = new Handler();
    private EditText searchEditText;

    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
    private JKRoundTextView roundTextView;

    @Override
    public void add2L(int typeIndex, int projectIndex, int categoryIndex, int addProject, int productIndex, List<NewMaintenanceItem> items, String packageType) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.projectIndex = projectIndex;
        this.categoryIndex = categoryIndex;
        this.itemIndex = addProject;
        this.productIndex = productIndex;
        // The last item of the list is the one the new product is added to.
        selectedItem = items.get(items.size() - 1);
        // Walks type, project, category and item by index; every index must be in range for the
        // adapter's current data or this throws.
        selectedCategory = typeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                .getCategories().get(categoryIndex).getItems().get(addProject);
        if (selectedCategory == null) {
            return;
        }
        itemsArray = MaintenanceUtil.getPidInfo(selectedCategory, selectedItem.getBaoYangType());
        Intent intent = new Intent(NewCarMaintenance.this, AddProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        int size = itemsArray == null ? 0 : itemsArray.size();
        String productIds = "";
        if (size > 0) {
            // Joins all pids with ";" and drops the trailing separator: pids a and b give "a;b".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < itemsArray.size(); i++) {
                builder.append(itemsArray.getJSONObject(i).getString("pid"));
                builder.append(";");
            }
            String idsString = builder.toString();
            productIds = idsString.substring(0, idsString.lastIndexOf(";"));
        } else {
            // With no pid info, the selected item's own product pid is sent; if it has none the
            // extra stays "".
            if (selectedItem.getProduct() != null) {
                productIds = selectedItem.getProduct().getPid();
            }
        }
        intent.putExtra("productId", productIds);
        intent.putExtra("baoyangtype", selectedItem.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategory);
        intent.putExtra("packageType", selectedCategory.getPackageType());
        intent.putExtra("count", packageType);
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        intent.putExtra("identityType", identityType);
        intent.putExtra("identityId", identityId);
        // 10040 is the add-product request code; changeProduct uses 10030, so the two results can
        // be told apart.
        startActivityForResult(intent, 10040);
    }

    @Override
    public void addShoppingCart(NewProduct product) {
        // Employee accounts get a dialog and never reach the confirm step; if the service is
        // missing, the user is not treated as an employee.
        if (THServiceManager.get(IBusinessAdaptationService.class) != null && THServiceManager.get(IBusinessAdaptationService.class).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了",true, dialog -> dismissDialog(dialog));
            return;
        }
        MaintenanceUtil.confirm(product.getPid(), this, new ShoppingCartConfirmCallback(this, product));
    }

    @Override
    public void changeProduct(int typeIndex, int projectIndex, int categoryIndex, int addProject, int selectedProduct, NewMaintenanceItem item, String old) {
        if (item == null) {
            return;
        }
        // Kept so the product at these positions can be replaced once the chosen product comes
        // back.
        this.typeIndex = typeIndex;
        this.projectIndex = projectIndex;
        this.categoryIndex = categoryIndex;
        this.itemIndex = addProject;
        this.productIndex = selectedProduct;
        this.selectedItem = item;
        selectedCategory = typeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                .getCategories().get(categoryIndex).getItems().get(addProject);
        if (selectedCategory == null) {
            return;
        }
        itemsArray = MaintenanceUtil.getPidInfo(selectedCategory, item.getBaoYangType());
        Intent intent = new Intent(NewCarMaintenance.this, ChangeProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        intent.putExtra("baoyangtype", item.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategory);
        intent.putExtra("count", old);
        intent.putExtra("packageType", selectedCategory.getPackageType());
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        intent.putExtra("identityType", identityType);
        intent.putExtra("identityId", identityId);
        // 10030 is the change-product request code; add2L uses 10040.
        startActivityForResult(intent, 10030);
    }

    /**
     * Returns true only when the floating view was showing and has just been closed; at most one
     * close per call.
     */
    public boolean checkHasFloatingIsClose() {
        int integer = 0;
        if (floatingView.isShowedNew()) {
            floatingView.CloseHide();
            integer += 1;
        }
        return integer > 0;
    }

    @Override
    public void createBatteryRequire(String pid, String oldPrice, String bdeScore, boolean isquicklyPurchase) {
        // The click is tracked only for a normal purchase, not for a quick purchase.
        if (!isquicklyPurchase) {
            SensorBuryData.trackClickElement("storage_battery_purchase_click", "/fit/maintainList", "保养适配 - " + (hasUserId() ? "下单" : "查询") + " - 适配列表 - 蓄电池采购", "");
        }
        // bdeScore is sent under productName and oldPrice under brand.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("confirmTwo", isquicklyPurchase);
        jsonObject.put("pid", pid);
        jsonObject.put("productName", bdeScore);
        jsonObject.put("requireNum", "1");
        jsonObject.put("brand", oldPrice);
        // The request waits for the switch state, which is passed through as isIntercept.
        FunctionSwitchManager.getInstance().queryFunctionState("battery_quick_delivery_and_storage_interface_bff_key", isIntercept -> requestBatteryRequire(isquicklyPurchase, pid, oldPrice, bdeScore, jsonObject, isIntercept));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both floating widgets see every touch before normal dispatch, even ones a child view
        // consumes; the result is always the one from super.
        floatImageView.setDispatchTouchEvent(ev);
        hoverButtonLayout.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void expandBuryPoint(NewCategoryItem item) {
        // Sent only when AppConfig.enableB is set; carBrand must then be non-null.
        if (AppConfig.enableB) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("type", item.getPackageType());
            // "check" without a customer, "order" with one, the same test as hasUserId.
            jsonObject.put("channel", customer == null ? "check" : "order");
            jsonObject.put("shopId", businessService.getShopId());
            jsonObject.put("tid", carBrand.getTID());
            // Uses the device's default time zone and locale.
            jsonObject.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            SensorBuryData.trackClickElement("item_selected_click", "/fit/maintainList", jsonObject.toJSONString(), "clickElement");
        }
    }

    @Override
    public void expandGetProduct(String packageType, List<NewMaintenanceItem> items, Boolean isQuick, final ItemsLoadCallback itemsLoadCallback) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("packageType", packageType);
        json.put("shopId", businessService.getShopId());
        List<NewMaintenanceItem> list = new ArrayList<>();
        // 相邻且保养类型相同的项合并为一项
        for (int i = 0; i < items.size(); i++) {
            // Only adjacent items with the same maintenance type are merged: for types A, A, B the
            // products of the second A are appended to the first A's product list and the list
            // sent is [A, B]; for A, B, A all three stay separate. The first item of each run must
            // already have a products list, and the caller's items are changed in place.
            if (i + 1 < items.size() && TextUtils.equals(items.get(i).getBaoYangType(), items.get(i + 1).getBaoYangType())) {
                for (int j = i + 1; j < items.size(); j++) {
                    if (TextUtils.equals(items.get(i).getBaoYangType(), items.get(j).getBaoYangType())) {
                        items.get(i).getProducts().add(items.get(j).getProduct());
                        // When the run reaches the end of the list, the merged item is added here
                        // and i jumps to the last index so the outer loop ends.
                        if (j == items.size() - 1) {
                            list.add(items.get(i));
                            i = j;
                        }
                    } else {
                        list.add(items.get(i));
                        // Steps back one place so the loop's i++ lands on the first item of the
                        // next type.
                        i = j - 1;
                        break;
                    }
                }
            } else {
                list.add(items.get(i));
            }
        }
        // Products with an empty pid are removed after merging, so merged-in products are filtered
        // too; items with a null products list are left as they are.
        for (int i = 0; i < list.size(); i++) {
            if (ObjectUtil.checkNotNull(list) && ObjectUtil.checkNotNull(list.get(i)) && ObjectUtil.checkNotNull(list.get(i).getProducts())) {
                Iterator<NewProduct> iterator = list.get(i).getProducts().iterator();
                while (iterator.hasNext()) {
                    NewProduct next = iterator.next();
                    if (TextUtils.isEmpty(next.getPid())) {
                        iterator.remove();
                    }
                }
            }

        }
        json.put("items", list);
        json.put("carInfo", carModel);
        json.put("userId", userId);
        if (ObjectUtil.checkNotNull(identityType)) {
            json.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            json.put("identityId", identityId);
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_ExpandBaoYangPackageV3_new))
                .loading(isQuick)
                .response(new THHttpPlatFormResponse<BaoYangExpandPackageModel>() {
                    @Override
                    public void success(BaoYangExpandPackageModel baoYangExpandPackageModel) {
                        // A null body calls neither loadSuccess nor loadFailed, so the caller gets
                        // no callback at all.
                        if (baoYangExpandPackageModel != null) {
                            itemsLoadCallback.loadSuccess(baoYangExpandPackageModel.getItems());
                            // 埋点
                            try {
                                List<NewMaintenanceItem> items1 = baoYangExpandPackageModel.getItems();
                                for (NewMaintenanceItem itemmodel : items1) {
                                    List<NewProduct> products = itemmodel.getProducts();
                                    for (NewProduct product : products) {
                                        com.alibaba.fastjson.JSONObject propeties = new com.alibaba.fastjson.JSONObject();
                                        propeties.put("vinCode", TextUtils.isEmpty(NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getVinCode()) ? NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getVIN() : NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getVinCode());
                                        // "1" only when the stock parses to a positive integer:
                                        // "3" gives "1", "0" or empty gives "0"; a non-numeric
                                        // value throws and stops tracking for the remaining
                                        // products.
                                        propeties.put("hasShopStock", !TextUtils.isEmpty(product.getShopStock()) && Integer.parseInt(product.getShopStock()) > 0 ? "1" : "0");
                                        propeties.put("hasCapitalStock", !TextUtils.isEmpty(product.getCapitalStock()) && Integer.parseInt(product.getCapitalStock()) > 0 ? "1" : "0");
                                        propeties.put("pid", product.getPid());
                                        propeties.put("tid", NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getTID());
                                        SensorBuryData.trackClickElement("item_selected_product_click", "/fit/maintainList", propeties.toJSONString(), "");
                                        com.alibaba.fastjson.JSONObject propties = new com.alibaba.fastjson.JSONObject();
                                        propties.put("pid", product.getPid());
                                        propties.put("price", product.getPrice());
                                        propties.put("shopStock", product.getShopStock());
                                        propties.put("capitalStock", product.getCapitalStock());
                                        propties.put("shopTuhuStock", product.getShopTuhuStock());
                                        propties.put("shopWcStock", product.getShopWcStock());
                                        propties.put("warehouseStock", product.getShopWcStock());
                                        SensorBuryData.trackShowElement("item_selected_product_show", "/fit/maintainList", propties.toJSONString(), "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failed(int i, String s, String str) {
                        itemsLoadCallback.loadFailed();
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        // The request id only reaches here because the request is built with
                        // needResponseHeader(true).
                        super.responseRequestId(requestId);
                        NewCarMaintenance.applyStringPair(NewCarMaintenance.this, "expand_group_button_click",
                                ObjectUtil.checkNotNull(NewCarMaintenance.getSelectedBaoYangType(NewCarMaintenance.this)) ? NewCarMaintenance.getSelectedBaoYangType(NewCarMaintenance.this) : "");
                    }
                })
                .needResponseHeader(true).build().postBody(json);
    }

    @Override
    public void expandWithTakePrice(boolean needRefresh,
                                    BaseItemManager adapter, int currentTypeIndex, int productRequestCode) {
        // Stored so the price request issued later uses this adapter, type index and request code.
        this.needRefresh = needRefresh;
        treeAdapter = adapter;
        this.currentTypeIndex = currentTypeIndex;
        pendingRequestCode = productRequestCode;
    }

    @Override
    public HashMap<String, String> getCounts() {
        return productCounts;
    }

    @Override
    public HashMap<String, Boolean> getEditAble() {
        return selectionMap;
    }

    public List<String> getFirstPostList() {
        return firstPostList;
    }

    @Override
    public List<KnowledgeTagModel> getKnowledgeTags(String pid) {
        // Returns null before the tag map is set and for any pid without tags.
        if (knowledgeTagMap == null) {
            return null;
        }
        return knowledgeTagMap.get(pid);
    }

    public void getMainData(final String msg) {
        queryCategoryByName(msg, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                return handleCategoryMessage(msg, message);
            }
        });
    }

    @Override
    public String getPageFlag() {
        return maintainType;
    }

    @Override
    public String getProductCount(String pid) {
        // Returns null for a pid with no stored count.
        if (productCounts.containsKey(pid)) {
            return productCounts.get(pid);
        }
        return null;
    }

    @Override
    public String getProductRemark(String pid) {
        // Returns null for a pid with no stored remark.
        if (partNamesByPid.containsKey(pid)) {
            return partNamesByPid.get(pid);
        }
        return null;
    }

    @Override
    public void getProfileList(ProfileListModel profileListModel) {
        // 获取档案列表总入口
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_profile_list))
                .response(
                        new THHttpPlatFormResponse<List<ProfileListRespModel>>() {
                            @Override
                            public void success(List<ProfileListRespModel> respModels) {
                                // The dialog appears only when the response is non-null and there
                                // is at least one category item; a failed request shows nothing.
                                if (respModels != null) {
                                    List items = NewCarMaintenance.collectCategoryItems(NewCarMaintenance.this);
                                    if (items.size() > 0) {
                                        NewCarMaintenance.this.totalPriceChanged(false);
                                        // && binds tighter than ||, so the add button is hidden
                                        // when there is no default car id and no customer, or
                                        // whenever repair-tire mode is on.
                                        NewCarMaintenance.getMaintenanceConfig(NewCarMaintenance.this).setShouldHideAddBtn(
                                                        ObjectUtil.checkNull(NewCarMaintenance.getDefaultCarId(NewCarMaintenance.this))
                                                                && NewCarMaintenance.getCustomerModel(NewCarMaintenance.this) == null || NewCarMaintenance.isRepairTireEnabled(NewCarMaintenance.this))
                                        ;
                                        ProfileListDialog profileListDialog = ProfileListDialog.newInstance();
                                        profileListDialog.setData(items, respModels, NewCarMaintenance.getMaintenanceConfig(NewCarMaintenance.this));
                                        profileListDialog.setFromShoppingCart(NewCarMaintenance.isShoppingCartMode(NewCarMaintenance.this));
                                        // After an action in the dialog the list and the total
                                        // price are refreshed.
                                        profileListDialog.setActionListener(() -> {
                                            NewCarMaintenance.getTypeAdapter(NewCarMaintenance.this).notifyDataSetChanged();
                                            NewCarMaintenance.this.totalPriceChanged(false);
                                        });
                                        profileListDialog.setMaintenanceView(NewCarMaintenance.this);
                                        profileListDialog.show("maintenance_profile_list", NewCarMaintenance.this.getSupportFragmentManager());
                                    }
                                }
                            }

                            @Override
                            public void failed(int i, String s, String s1) {
                            }
                        })
                .loading(true).build().postBody(profileListModel);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public Bundle getTrackBundle() {
        Bundle bundle = new Bundle();
        // A null userId goes out as "".
        bundle.putString("userId", ObjectUtil.checkNotNull(userId) ? userId : "");
        return bundle;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public String getTrackPrefixName() {
        // The prefix follows whether there is a customer, not the userId field.
        return hasUserId() ? "保养适配 - 下单 - " : "保养适配 - 查询 - ";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return publicProperties;
    }

    /*
     * 选择发动机
     * */
    @Override
    public void go2chooseFiveProperty(int typeIndex, int projectIndex, int categoryIndex,
                                      NewMaintenanceItem item) {
        // A new dialog replaces the previous one on each call.
        productDialog = ChooseFdjDialog.newInstance(item, carModel);
        productDialog.show("fdjDialog", getSupportFragmentManager());
        // The listener is attached after show and is bound to this item.
        productDialog.setNotifyData(new EngineNotifyListener(this, item));
    }

    @Override
    public boolean hasUserId() {
        // Depends only on a customer being present; the userId field is not checked.
        return customer != null;
    }

}
