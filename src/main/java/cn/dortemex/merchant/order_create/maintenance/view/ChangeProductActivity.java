/*
 * Shows the replacement products for one maintenance category of a car, with a drawer for filter
 * options, and returns the product the user picks. onCreate reads the car, customer and category
 * from the intent extras, sets up the views and paging, then requests the first product page and
 * the filter options. The `conditions` object holds the selected filter values; it is sent with
 * both the product request and the filter request, so a selection changes the filter options at
 * once but changes the product list only after the drawer's ensure button. Product rows also start
 * a cart add (which may ask for confirmation), a shortage registration and a two-step battery
 * purchase request.
 */
package cn.dortemex.merchant.order_create.maintenance.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.battery.BatteryManagerActivity;
import com.dortemex.android.business.adaptation.maintenance.dialog.BatteryApplyDialog;
import cn.dortemex.merchant.order_create.maintenance.adapter.ConditionAdapter;
import cn.dortemex.merchant.order_create.maintenance.adapter.ProductAdapter;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.order_create.maintenance.model.FilterCondition;
import cn.dortemex.merchant.order_create.maintenance.model.NewCategoryItem;
import cn.dortemex.merchant.order_create.maintenance.model.NewProduct;
import cn.dortemex.merchant.order_create.maintenance.model.ProductCondition;
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;
import cn.dortemex.merchant.order_create.maintenance.util.PageUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.FullyLinearLayoutManager;
import cn.dortemex.merchant.order_create.maintenance.widget.HorizontalDividerItemDecoration;
import cn.dortemex.merchant.order_create.maintenance.widget.adapter.BaseFootViewAdapter;
import com.dortemex.android.business.adaptation.maintenance.widget.recyclerview.XRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.analytics.TrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.thbase.lanhu.util.ToastUtils;
import com.dortemex.android.business.base.model.CarBrandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the condition adapter's listener through selectClick and as the product list's footer
 * callback through onLoadMore, so both adapters call back into this activity.
 */
public class ChangeProductActivity extends BaseV2Activity implements ConditionAdapter.ConditionListener, BaseFootViewAdapter.IFootViewAdapter {

    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    private LinearLayout noProductView;
    private XRecyclerView productList;

    private ProductAdapter productAdapter;
    private ConditionAdapter conditionAdapter;
    /**
     * Holds every product page loaded so far. It stays null until the first non-empty page
     * arrives, and a page-1 response clears it, so a new filter replaces the list instead of
     * appending to it.
     */
    private List<NewProduct> products;

    private CarModel car;
    private String recId;
    private String userId;//顾客Id
    private CarBrandModel carBrand;
    /**
     * Maps each filter code to a List<String> of selected values. It is set to null after a reset
     * or a product pick and is sent as it is, null or not, in both requests.
     */
    private JSONObject conditions;//存放筛选条件
    private String baoyangType; //保养类型
    /**
     * Built once in onCreate by CartConfirmHelper from the category item extra and the maintenance
     * type, then sent unchanged with every product and filter request.
     */
    private JSONArray pidInfo; //分类下某项的pid
    private PageUtil pageUtil;
    private String packageType;
    /**
     * Kept as the raw extra string, defaulting to "0", and parsed into the adapter in initViews.
     */
    private String count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_activity_change_product);
        // Without extras, every field read here stays null and the requests below send those
        // nulls.
        if (this.getIntent().getExtras() != null) {
            car = (CarModel) this.getIntent().getExtras().get("car");
            carBrand = (CarBrandModel) this.getIntent().getExtras().get("carBrandModels");
            recId = this.getIntent().getExtras().getString("recId", "");
            userId = this.getIntent().getExtras().getString("userId", "");
            baoyangType = this.getIntent().getExtras().getString("baoyangtype", "");
            pidInfo = CartConfirmHelper.getPidInfoV2((NewCategoryItem) this.getIntent().getExtras().getParcelable("newCategoryItem"), baoyangType);
            packageType = this.getIntent().getExtras().getString("packageType", "");
            count = this.getIntent().getExtras().getString("count", "0");
        }
        // Starts empty, not null, so the first two requests carry a conditions object with no
        // selections.
        conditions = new JSONObject();
        initViews();
        initTitleBar();
        // pageUtil is created inside initViews, so it can only be reset after initViews has run.
        // The reset must also come before loadProducts, which reads the page from it.
        pageUtil.init();
        loadProducts();
        loadFilterConditions();
    }

    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(findViewById(com.dortemex.mpos.R.id.view_title_bar_ref));
        titleBarHolder.titleText.setText("可更换产品");
        titleBarHolder.rightText.setText("筛选");
        titleBarHolder.rightText.setVisibility(View.VISIBLE);
        titleBarHolder.rightText.setOnClickListener(view -> onFilterClick(view));
        titleBarHolder.leftButton.setVisibility(View.VISIBLE);
        titleBarHolder.leftButton.setOnClickListener(view -> onCloseClick(view));
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onFilterClick(View view) {
        drawerLayout.openDrawer(drawerContent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.change_product_drawer);
        noProductView = (LinearLayout) findViewById(R.id.product_none);
        drawerContent = (LinearLayout) findViewById(R.id.change_drawer_content);

        productList = (XRecyclerView)findViewById(R.id.change_product_lv);
        productList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#d9d9d9"))
                .sizeResId(R.dimen.margin_0dot5).build());
        // The adapter takes userId, so initViews has to run after the extras are read.
        productAdapter = new ProductAdapter(this,this,userId);
        // A value such as "3" sets the adapter's count to 3. A non-numeric extra throws here, the
        // exception is caught, and the adapter keeps its own default count.
        try {
            int cc = Integer.parseInt(count);
            productAdapter.setCount(cc);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Passing this as the footer callback is what routes the footer's load-more requests to
        // onLoadMore.
        productList.init(productAdapter, this);

        pageUtil = new PageUtil();
        productAdapter.setOnItemClickedListener(new ProductAdapter.ProductClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clears the filter selections and closes the drawer before returning. The
                // position check skips positions outside the adapter's current data. Result code
                // -1 has the value of RESULT_OK, and the picked product is returned as a
                // Parcelable under "newProduct".
                conditions = null;
                if (drawerLayout.isDrawerOpen(drawerContent)) {
                    drawerLayout.closeDrawer(drawerContent);
                }
                if (productAdapter.getData() != null && position < productAdapter.getData().size()) {
                    Intent intent = new Intent();
                    intent.putExtra("newProduct", (Parcelable) productAdapter.getData().get(position));
                    setResult(-1, intent);
                    finish();
                }
            }

            @Override
            public void shortageGoodsRegistrationClick(String pid) {
                shortageGoodsRegistration(pid);
            }

            @Override
            public void addShoppingCart(String productId) {

                // The tracking label uses the query wording when userId is empty and the ordering
                // wording otherwise.
                TrackHelper.trackClickElement("add_shopping_trolley_click"
                        , "/fit/maintainList", TextUtils.isEmpty(userId)?"保养适配 - 查询 - 更换页 - 加购物车":"保养适配 - 下单 - 更换页 - 加购物车", "clickElement");
                // CartConfirmHelper picks the path: add() adds at once, while confirm(msg) first
                // shows msg in a dialog and adds only when the user presses its button.
                CartConfirmHelper.confirm(productId, ChangeProductActivity.this, new CartConfirmHelper.ConfirmCallback() {
                    @Override
                    public void add() {
                        addToCart(productId);
                    }

                    @Override
                    public void confirm(String msg) {
                        showMessageDialog("", msg, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addToCart(productId);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    }
                });
            }

            @Override
            public void createBatteryTask(String batteryPid, String batteryName,boolean confirmTwo) {
                // The label is built from the same userId test as the cart label, then the battery
                // request starts with the confirmTwo flag the adapter passed in.
                TrackHelper.trackClickElement("storage_battery_purchase_click", "/fit/maintainList", "保养适配 - "+(TextUtils.isEmpty(userId)?"查询":"下单")+" - 更换页 - 蓄电池采购", "");
                requestBatteryPurchase(batteryPid,batteryName,confirmTwo);
            }
        });

        productAdapter.setEnabledFoot(true);

        // The condition list sits inside the drawer. It uses a layout manager that measures all
        // its rows and has nested scrolling turned off, so the drawer content can scroll it as one
        // block.
        RecyclerView conditionList = (RecyclerView) findViewById(R.id.product_condition);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        conditionList.setLayoutManager(linearLayoutManager);
        conditionList.setHasFixedSize(true);
        conditionList.setNestedScrollingEnabled(false);
        conditionAdapter = new ConditionAdapter(this);
        // The adapter reports selections through this activity's selectClick.
        conditionAdapter.setAdapterNotify(this);
        conditionList.setAdapter(conditionAdapter);
        ((Button) findViewById(R.id.btn_rechoose)).setOnClickListener(v -> onRechooseClick(v));
        ((Button) findViewById(R.id.btn_ensurechoose)).setOnClickListener(v -> onEnsureClick(v));
    }

    private void onRechooseClick(View view) {
        // Clears the selections and refreshes only the filter options. The product list keeps its
        // current results until the ensure button reloads it.
        resetConditions();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onEnsureClick(View view) {
        closeDrawerAndReload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts the product id, the car's TID, the shop and recId to the gateway cart endpoint. On
     * success it shows the response's string value as a short toast.
     */
    private void addToCart(String pid) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", pid);//String
        jsonObject.put("vehicleTId", carBrand.getTID());
        jsonObject.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        jsonObject.put("recId", recId);
        String apiRoot = AppConfig.getShopGateWayHost();
        String comeUrl = getResources().getString(R.string.API_ShoppingCart_Add_Product);
        String path = apiRoot + comeUrl;
        doPostJsonRequest(path, "", jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                ToastUtils.showShort(ChangeProductActivity.this,netResponse.getStringValue());
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Resets paging so that loadProducts requests the first page with the current selections,
     * which in turn clears the old products when they arrive.
     */
    private void closeDrawerAndReload() {
        pageUtil.init();
        loadProducts();
        drawerLayout.closeDrawer(drawerContent);
    }

    private void resetConditions() {
        // A null here is sent as null conditions. The next selectClick creates a fresh object.
        conditions = null;
        pageUtil.init();
        loadFilterConditions();
    }

    @Override
    public void selectClick(String code, String value) {
        if (conditions == null) {
            conditions = new JSONObject();
        }
        if (conditions.containsKey(code)) {
            List<String> selectCodes = (List<String>) conditions.get(code);
            if (selectCodes.contains(value)) {
                selectCodes.remove(value);
            } else {
                selectCodes.add(value);
            }
            // The list was already changed in place, so this put only stores the same list object
            // again.
            conditions.put(code, selectCodes);
        } else {
            List<String> list = new ArrayList<>();
            list.add(value);
            conditions.put(code, list);
        }
        // Reloads the filter options with the new selections so the drawer shows them. Products
        // are not reloaded here.
        loadFilterConditions();
    }

    @Override
    public void onLoadMore() {
        loadProducts();
    }

    private void loadProducts() {
        // When pageUtil, checked against the adapter, reports that loading should stop, the footer
        // is set to type 51 and disabled and no request is sent.
        if (pageUtil.isLoadDataFail(productAdapter)) {
            productAdapter.setEnabledFoot(false);
            productAdapter.setFootType(51);
            return;
        }
        productAdapter.setEnabledFoot(true);
        // Footer type 34 is set while the request is in flight.
        productAdapter.setFootType(34);
        JSONObject object = new JSONObject();
        object.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        object.put("userId", userId);
        object.put("carInfo", car);
        object.put("recId", recId);
        // The page size is fixed at 10, and the same 10 is used below to detect a short final
        // page.
        object.put("pageSize", "10");
        object.put("pageIndex", pageUtil.getPage());
        object.put("baoYangType", baoyangType);
        object.put("packageType", packageType);
        object.put("pidInfo", pidInfo);
        object.put("conditions", conditions);
        String apiRoot = AppConfig.getShopGateWayHost();
        String comeUrl = getString(R.string.API_QueryByProductForMoreV3);
        String url = apiRoot + comeUrl;
        doPostJsonRequestV2(url, object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                // A response with no data string changes nothing: the list, the footer and
                // pageUtil.loadSuccess are all skipped.
                String dataStr = netResponse.responseJson.optString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    ProductCondition responseModel = JSON.parseObject(dataStr, ProductCondition.class);
                    if (responseModel != null && responseModel.getProducts() != null && responseModel.getProducts().size() > 0) {
                        if (responseModel.getPager() != null) {
                            // The total page count is updated only when the response carries a
                            // pager.
                            pageUtil.setTotalPage(responseModel.getPager().getTotalPage(), productAdapter);
                        }
                        if (products == null) {
                            products = new ArrayList<>();
                        }
                        if (pageUtil.getPage() == 1) {
                            products.clear();
                        }
                        // A page shorter than the page size is treated as the last one. For
                        // example, 7 products on page 2 set footer 51 and disable it, while a full
                        // page of 10 sets footer 17 and keeps it enabled.
                        if (responseModel.getProducts().size() < 10) {
                            productAdapter.setFootType(51);
                            productAdapter.setEnabledFoot(false);
                        } else {
                            productAdapter.setEnabledFoot(true);
                            productAdapter.setFootType(17);
                        }
                        products.addAll(responseModel.getProducts());
                    } else {
                        // An empty page disables the footer. An empty first page also drops the
                        // products shown before it.
                        productAdapter.setEnabledFoot(false);
                        if (pageUtil.getPage() == 1 && products != null) {
                            products.clear();
                        }
                    }
                    // Runs for both empty and non-empty pages, once a data string was present.
                    pageUtil.loadSuccess();
                    // The empty view is shown when nothing has been collected, including when page
                    // 1 came back empty after earlier results.
                    if (products == null || products.isEmpty()) {
                        noProductView.setVisibility(View.VISIBLE);
                        productList.setVisibility(View.GONE);
                    } else {
                        if (responseModel != null) {
                            // The tips and the specified-oil flag come from the latest response
                            // only.
                            productAdapter.setTips(responseModel.getTips());
                            productAdapter.setShowSpecifiedOil(responseModel.isShowSpecifiedOil());
                        }
                        productAdapter.setTipPosition(products);
                        noProductView.setVisibility(View.GONE);
                        productList.setVisibility(View.VISIBLE);
                        // The adapter is cleared and refilled with the whole accumulated list on
                        // every page, so its data always mirrors `products`. setTipPosition is
                        // given the full list as well.
                        productAdapter.clear();
                        productAdapter.addData(products);
                        productAdapter.notifyDataSetChanged();
                        // Only a first-page load scrolls back to the top. Later pages keep the
                        // user's scroll position.
                        if (pageUtil.getPage() == 1) {
                            productList.scrollToPosition(0);
                        }
                    }
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
                // A failed first page, or one with nothing loaded yet, hides the list. Earlier
                // pages stay shown when a later page fails.
                if (pageUtil.getPage() == 1 || products == null || products.isEmpty()) {
                    noProductView.setVisibility(View.VISIBLE);
                    productList.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadFilterConditions() {
        JSONObject object = new JSONObject();
        // The filter request uses capitalised keys, another host and Guid for the customer id,
        // unlike the product request. It still sends the same car, category and selections.
        object.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        object.put("Guid", userId);
        object.put("Vehicle", car);
        object.put("RecId", recId);
        object.put("PidInfo", pidInfo);
        object.put("BaoYangType", baoyangType);
        object.put("PackageType", packageType);
        object.put("Conditions", conditions);

        String apiRoot = HostUtil.getNewShopBaseUrl();
        String url = getApi(apiRoot, R.string.URL_GET_MAINTENANCE_FILTER_DATA);
        doPostJsonRequest(url, null, object, true, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // A response without a data array leaves the drawer's current options as they are.
                if (response.responseJson.optJSONArray("data") == null) {
                    return;
                }
                List<FilterCondition> models = JSON.parseArray(response.responseJson.optJSONArray("data").toString(), FilterCondition.class);
                for (FilterCondition filterCondition : models) {
                    String type = filterCondition.getType();
                    if (ObjectUtil.checkNotNull(type)) {
                        // Lowercases only the first character of the type: "Brand" becomes "brand"
                        // and "X" becomes "x". Types rejected by ObjectUtil.checkNotNull are left
                        // as they are.
                        type = type.length() > 1 ? type.substring(0, 1).toLowerCase() + type.substring(1) : type.toLowerCase();
                        filterCondition.setType(type);
                    }
                }

                // The adapter receives the current selections, which may be null, so it can mark
                // the chosen values among the new options.
                conditionAdapter.setConditionJson(conditions);
                conditionAdapter.setList(models);
                conditionAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }

    /**
     * Records a missing product for the shop, sending the operator, the account and the car
     * details from carBrand. On success it shows a notice for 5000 ms.
     */
    public void shortageGoodsRegistration(String pid) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pid", pid);//String
        jsonObject.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        jsonObject.put("Operator", CurrentLoginInfo.getInstance().getCurrentOperator());
        jsonObject.put("AccountId", CurrentLoginInfo.getInstance().getAccountId());
        jsonObject.put("vehicleId", carBrand.getVehicleId());
        jsonObject.put("tid", carBrand.getTID());
        jsonObject.put("vehicle", carBrand.getVehicle());
        jsonObject.put("paiLiang", carBrand.getPaiLiang());
        jsonObject.put("nian", carBrand.getNian());
        jsonObject.put("brand", carBrand.getBrand());
        jsonObject.put("salesName", carBrand.getSalesName());
        String apiRoot = HostUtil.getShopDispatchHost();
        String path = getApi(apiRoot, R.string.API_ShortageGoodsRegistration);
        doPostJsonRequest(path, "", jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                ToastUtils.show(ChangeProductActivity.this, "缺货商品已记录，由BI提供，可为门店采购做参考。", 5000);
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Created on first use and reused. Its callback is replaced on every show, so the callback
     * always refers to the latest request.
     */
    private BatteryApplyDialog batteryApplyDialog;

    /**
     * The first call sends confirmTwo false and asks the server about the purchase. The dialog's
     * confirm button resends the same pid and name with confirmTwo true to create the task.
     * requireNum is always one.
     */
    private void requestBatteryPurchase(String batteryPid, String batteryName,boolean confirmTwo) {
        JSONObject params = new JSONObject();
        params.put("confirmTwo",confirmTwo);
        params.put("pid",batteryPid);
        params.put("productName",batteryName);
        params.put("requireNum", "1");
        String apiRoot = AppConfig.getShopGateWayHost();
        String comeUrl = getResources().getString(R.string.create_battery_require);
        String path = apiRoot + comeUrl;
        doPostJsonRequest(path, "", params, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // exist and noUseNum drive the first-step dialog. createSuccess and taskNumber
                // drive the second-step result.
                boolean exist = response.getJsonObject().optBoolean("exist");
                int noUseNum = response.getJsonObject().optInt("noUseNum");
                boolean createSuccess = response.getJsonObject().optBoolean("createSuccess");
                String taskNumber = response.getJsonObject().optString("taskNumber");
                if (!confirmTwo){
                    // Only the first step is tracked, with noUseNum as the label.
                    TrackHelper.trackClickElement("storage_battery_purchase_repetition_click", "/fit/maintainList", ""+noUseNum, "");
                }
                showBatteryDialog(batteryPid,batteryName,exist,noUseNum,taskNumber,confirmTwo,createSuccess);
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Chooses what to show from the step and the server flags. In the first step, exist shows the
     * existing-task dialog with noUseNum and otherwise the purchase-intro dialog. In the second
     * step, createSuccess shows the success dialog with the task number and otherwise a failure
     * toast.
     */
    private void showBatteryDialog(String batteryPid,String batteryName,boolean exist, int noUseNum,String taskNumber, boolean confirmTwo, boolean createSuccess) {
        if (batteryApplyDialog==null){
            batteryApplyDialog = new BatteryApplyDialog(ChangeProductActivity.this);
        }
        // The callback captures this call's arguments. confirmApply repeats the request as the
        // second step, and applyOk opens the battery manager only when this was a second step that
        // succeeded.
        batteryApplyDialog.setClickBatteryPurchase(new BatteryApplyDialog.BatteryApplyCallback() {
            @Override
            public void cancelApply() {
                batteryApplyDialog.dismissDialog();
            }

            @Override
            public void confirmApply() {
                requestBatteryPurchase(batteryPid,batteryName,true);
            }

            @Override
            public void applyOk() {
                batteryApplyDialog.dismissDialog();
                if (confirmTwo && createSuccess){
                    Intent intent = new Intent(ChangeProductActivity.this, BatteryManagerActivity.class);
                    startActivity(intent);
                }
            }
        });
        if (!confirmTwo){
            if (exist){
                batteryApplyDialog.showBatteryApplyExist(noUseNum,"是否继续采购该蓄电池？","确认","取消");
            }else {
                batteryApplyDialog.showBatteryApply("蓄电池快送采购","此蓄电池商品将由供应商(非小仓)直接送货到门店。","是否确认发起采购申请？","确认","取消");
            }
        }else {
            if (createSuccess){
                batteryApplyDialog.showBatteryApplySuccess("创建成功",taskNumber,"您可在商户APP或S系统蓄电池管理中查询和管理您创建的蓄电池快送采购任务","好的");
            }else {
                showToast("申请创建失败");
            }
        }
    }
}
