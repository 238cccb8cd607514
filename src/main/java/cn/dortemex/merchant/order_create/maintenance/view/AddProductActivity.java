/*
 * Shows a paged list of products that can be added for one car and returns the product the user
 * taps. onCreate reads the car, user and maintenance data from the intent extras, builds the
 * views, resets paging and then requests the first product page and the filter options. A side
 * drawer lists filter options: each tap toggles a value in the shared conditions map and reloads
 * the options, "重新选择" clears the map, and "确定" resets paging, reloads products and closes the
 * drawer. Scrolling to the end calls onLoadMore for the next page. A per-item cart action posts to
 * the cart API, and a shortage action records a missing product.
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
import cn.dortemex.merchant.order_create.maintenance.adapter.ConditionAdapter;
import cn.dortemex.merchant.order_create.maintenance.adapter.ProductAdapter;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.order_create.maintenance.model.FilterCondition;
import cn.dortemex.merchant.order_create.maintenance.model.NewCategoryItem;
import cn.dortemex.merchant.order_create.maintenance.model.NewProduct;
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
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.thbase.lanhu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ConditionListener supplies selectClick for filter taps. IFootViewAdapter supplies onLoadMore,
 * which the product list calls when it needs the next page.
 */
public class AddProductActivity extends BaseV2Activity implements ConditionAdapter.ConditionListener,                                                                  BaseFootViewAdapter.IFootViewAdapter {
    private DrawerLayout drawerLayout;
    private ConditionAdapter conditionAdapter;
    private XRecyclerView productList;
    private ProductAdapter productAdapter;
    private PageUtil pageUtil;
    /**
     * Products from every page loaded so far; after each successful page the adapter is refilled
     * from this whole list.
     */
    private List<NewProduct> products;
    private LinearLayout emptyView;
    /**
     * Maps a filter title to the list of option strings selected under it. It is set to null by
     * the reset button and when a product is chosen, and selectClick recreates it on demand, so
     * loadFilterData may send null.
     */
    private JSONObject conditions;
    private LinearLayout drawerContent;
    private CarModel carModel;
    private CarBrandModel carBrandModel;
    private String recId, baoyangType, productId;
    private JSONArray pidInfo;

    /**
     * Kept as the string extra, default "0", and parsed into an int for the adapter in initViews.
     */
    private String count;
    private String userId;
    private String packageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_activity_change_product);
        // With no extras every field stays null; count is then null, and the parse in initViews
        // throws, which is caught there.
        if (getIntent().getExtras() != null) {
            carModel = (CarModel) getIntent().getExtras().get("car");
            carBrandModel = (CarBrandModel) getIntent().getExtras().get("carBrandModels");
            recId = getIntent().getExtras().getString("recId", "");
            userId = getIntent().getExtras().getString("userId", "");
            baoyangType = getIntent().getExtras().getString("baoyangtype", "");
            productId = getIntent().getExtras().getString("productId", "");
            // Built once from the category item and maintenance type, and sent only with the
            // filter-option request.
            pidInfo = CartConfirmHelper.getPidInfo((NewCategoryItem) getIntent().getExtras().getParcelable("newCategoryItem"), baoyangType);
            packageType = getIntent().getExtras().getString("packageType", "");
            count = getIntent().getExtras().getString("count", "0");

        }
        conditions = new JSONObject();
        // initViews must run first, because it creates pageUtil and the adapters that init,
        // loadProducts and loadFilterData use.
        initViews();
        initTitleBar();
        pageUtil.init();
        loadProducts();
        loadFilterData();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // The title bar id comes from the com.dortemex.mpos R class, not this module's R.
        View view = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.titleText.setText("可添加产品");
        titleBarHolder.rightText.setText("筛选");
        // The right button opens the filter drawer. The lock mode only blocks swiping it open.
        titleBarHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //筛选
                drawerLayout.openDrawer(drawerContent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBarHolder.rightButton.setVisibility(View.VISIBLE);
        setTitleBarColor(titleBarHolder.titleBarRoot, R.color.th_color_white);
    }

    /**
     * 返回时
     *
     * @param view View
     */
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void initViews() {
        drawerLayout = findViewById(R.id.change_product_drawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        emptyView = findViewById(R.id.product_none);
        drawerContent = findViewById(R.id.change_drawer_content);
        productList = findViewById(R.id.change_product_lv);
        productList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#d9d9d9"))
                .sizeResId(R.dimen.margin_0dot5)
                .build());
        // userId must already be read from the extras here, since onCreate calls initViews only
        // after that.
        productAdapter = new ProductAdapter(this, this, userId);
        // A null or non-numeric count only prints the exception, and the adapter keeps its own
        // default count.
        try {
            productAdapter.setCount(Integer.parseInt(count));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers this activity as the footer callback, so reaching the end of the list leads to
        // onLoadMore.
        productList.init(productAdapter, this);
        pageUtil = new PageUtil();
        //切换产品
        productAdapter.setOnItemClickedListener(new ProductAdapter.ProductClickListener() {
            @Override
            public void onItemClick(int position) {
                conditions = null;
                if (drawerLayout.isDrawerOpen(drawerContent))
                    drawerLayout.closeDrawer(drawerContent);
                // Guards against a position that no longer exists in the adapter data, for example
                // after a reload replaced it.
                if (productAdapter.getData() == null ||
                        position >= productAdapter.getData().size())
                    return;
                Intent intent = new Intent();
                // Sets the count to "1" on the adapter's own item before it is put into the result
                // intent.
                productAdapter.getData().get(position).setCount("1");
                intent.putExtra("newProduct", (Parcelable) productAdapter.getData().get(position));
                // -1 is the value of Activity.RESULT_OK; the caller reads the chosen product from
                // the "newProduct" extra.
                setResult(-1, intent);
                AddProductActivity.this.finish();
            }

            @Override
            public void createBatteryTask(String s, String number, boolean saleFlag) {
                //此处未用到
            }

            @Override
            public void shortageGoodsRegistrationClick(String pid) {
                shortageGoodsRegistration(pid);
            }

            @Override
            public void addShoppingCart(final String productId) {
                // CartConfirmHelper picks the path: add() posts the product at once, while
                // confirm(message) first shows the message and posts only after "确定" is tapped.
                CartConfirmHelper.confirm(productId, AddProductActivity.this, new CartConfirmHelper.ConfirmCallback() {
                    @Override
                    public void add() {
                        addToShoppingCart(productId);
                    }

                    @Override
                    public void confirm(String message) {
                        showMessageDialog("", message, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addToShoppingCart(productId);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    }
                });
            }
        });
        productAdapter.setEnabledFoot(true);
        RecyclerView conditionList = findViewById(R.id.product_condition);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // Nested scrolling is off and the list uses a FullyLinearLayoutManager with auto-measure,
        // so the condition rows do not handle nested scroll events themselves.
        conditionList.setLayoutManager(linearLayoutManager);
        conditionList.setHasFixedSize(true);
        conditionList.setNestedScrollingEnabled(false);
        conditionAdapter = new ConditionAdapter(this);
        // Registers this activity with the adapter; option taps then come back through
        // selectClick.
        conditionAdapter.setAdapterNotify(this);
        conditionList.setAdapter(conditionAdapter);
        ((Button) findViewById(R.id.btn_rechoose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新选择
                onRechooseClick(v);
            }
        });
        ((Button) findViewById(R.id.btn_ensurechoose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                onEnsureChooseClick(v);
            }
        });
    }

    /**
     * 重新选择
     *
     * @param view View
     */
    private void onRechooseClick(View view) {
        resetAndReloadFilter();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 确定
     *
     * @param view View
     */
    private void onEnsureChooseClick(View view) {
        closeDrawerAndReload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 添加商品到购物车
     *
     * @param productId
     */
    private void addToShoppingCart(String productId) {
        // Sends the product id, the car's TID, the shop id and recId; on success the toast shows
        // the string value from the response.
        JSONObject param = new JSONObject();
        param.put("productId", productId);
        param.put("vehicleTId", carBrandModel.getTID());
        param.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        param.put("recId", recId);
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_ShoppingCart_Add_Product), "", param, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                ToastUtils.showShort(AddProductActivity.this, response.getStringValue());
            }

            @Override
            public void failed(int backCode, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Resetting paging first makes the success handler treat the response as page 1 and clear the
     * old list before adding the new items.
     */
    private void closeDrawerAndReload() {
        pageUtil.init();
        loadProducts();
        drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Drops every selected option and reloads only the filter options; the product list on screen
     * stays as it is.
     */
    private void resetAndReloadFilter() {
        conditions = null;
        pageUtil.init();
        loadFilterData();
    }

    /**
     * 点击筛选条件 重新加载过滤数据
     */
    @Override
    public void selectClick(String title, String condition) {
        // conditions is null after a reset or a product tap, so it is created again here.
        if (conditions == null)
            conditions = new JSONObject();
        // Toggles the option under its title. Example: with {Brand:[X]}, tapping X again gives
        // {Brand:[]} (the key stays with an empty list), and tapping Y gives {Brand:[Y]}.
        if (conditions.containsKey(title)) {
            // Unchecked cast; in this class the only values put under a title are the ArrayLists
            // built below.
            List<String> result = (List<String>) conditions.get(title);
            if (result.contains(condition))
                result.remove(condition);
            else
                result.add(condition);
            conditions.put(title, result);
        } else {
            List<String> result = new ArrayList<>();
            result.add(condition);
            conditions.put(title, result);
        }
        // Sends the updated selection so the server can return options that match it; the product
        // list is not reloaded until "确定".
        loadFilterData();
    }

    @Override
    public void onLoadMore() {
        loadProducts();
    }

    /**
     * 加载条件筛选过的结果
     */
    private void loadProducts() {
        // When pageUtil reports this state, no request is sent and the footer is switched to type
        // 51 and hidden.
        if (pageUtil.isLoadDataFail(productAdapter)) {
            productAdapter.setEnabledFoot(false);
            productAdapter.setFootType(51);
            return;
        }
        productAdapter.setEnabledFoot(true);
        productAdapter.setFootType(34);
        JSONObject params = new JSONObject();
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        params.put("carInfo", carModel);
        // The page size of 10 must match the size check in the success handler, where a page
        // shorter than 10 marks the last page.
        params.put("pageSize", "10");
        params.put("pageIndex", pageUtil.getPage());
        params.put("baoYangType", baoyangType);
        params.put("packageType", packageType);
        params.put("productId", productId);
        params.put("userId", userId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_search_app_product), params, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                String productStr = response.getJsonObject().optString("items");
                // A missing or empty "items" field counts as no more data. Already loaded products
                // are kept, except on the first page, where they are cleared.
                List<NewProduct> tempProducts = !TextUtils.isEmpty(productStr) ? JSON.parseArray(productStr, NewProduct.class) : null;
                // A missing or empty "items" field counts as no more data; loaded products are
                // kept, except on page 1, where they are cleared.
                if (tempProducts == null || tempProducts.size() <= 0) {
                    productAdapter.setEnabledFoot(false);
                    if (pageUtil.getPage() == 1 && products != null)
                        products.clear();
                } else {
                    // Only a positive totalItems is passed to setTotalPage, so a missing count
                    // leaves the earlier total in place.
                    if (response.json.optInt("totalItems") > 0) {
                        pageUtil.setTotalPage(response.json.optInt("totalItems"), productAdapter);
                    }
                    if (products == null)
                        products = new ArrayList<>();
                    // Page 1 means a new search, so products from an earlier search are removed
                    // before the new ones are appended.
                    if (pageUtil.getPage() == 1)
                        products.clear();
                    // Example: a page of 10 items turns the footer on with type 17 because more
                    // may follow; a page of 7 turns it off with type 51 as the last page.
                    if (tempProducts.size() < 10) {
                        productAdapter.setFootType(51);
                        productAdapter.setEnabledFoot(false);
                    } else {
                        productAdapter.setEnabledFoot(true);
                        productAdapter.setFootType(17);
                    }
                    products.addAll(tempProducts);
                }
                // Runs for every successful response, empty or not, but not in failed.
                pageUtil.loadSuccess();
                // If the list ends up empty, the adapter keeps its old rows and is only hidden
                // behind the empty view.
                if (products == null || products.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    productList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    productList.setVisibility(View.VISIBLE);
                    // The adapter is cleared and filled with the whole accumulated list, not only
                    // the new page.
                    productAdapter.clear();
                    productAdapter.addData(products);
                    productAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void failed(int backCode, String message) {
                // A failure hides the list only when no products have been loaded yet.
                if (products == null || products.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    productList.setVisibility(View.GONE);
                }
                showToast(message);
            }
        });
    }

    /**
     * 加载条件筛选通用属性
     */
    private void loadFilterData() {
        // Uses capitalised keys, unlike the product search, and a different host. The current
        // conditions go along so the returned options match the selection.
        JSONObject params = new JSONObject();
        params.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        params.put("Guid", userId);
        params.put("Vehicle", carModel);
        params.put("RecId", recId);
        params.put("PidInfo", pidInfo);
        params.put("BaoYangType", baoyangType);
        params.put("PackageType", packageType);
        params.put("Conditions", conditions);
        doPostJsonRequest(getApi(HostUtil.getNewShopBaseUrl(), R.string.URL_GET_MAINTENANCE_FILTER_DATA),
                null, params, true, false, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        // The "data" field is parsed into FilterCondition objects. The same
                        // conditions object is then passed to the adapter together with the new
                        // list.
                        List<FilterCondition> filterData = JSON.parseArray(response.json.optString("data"), FilterCondition.class);
                        conditionAdapter.setConditionJson(conditions);
                        // 过滤条件数据刷新
                        conditionAdapter.setList(filterData);
                        conditionAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void failed(int backCode, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * 缺货商品登记Api调用
     *
     * @param pid 产品ID
     */
    public void shortageGoodsRegistration(String pid) {
        // Sends the product id, the shop, operator and account of the current login, and every car
        // field from carBrandModel. On success a fixed notice is shown with a duration of 5000.
        JSONObject param = new JSONObject();
        param.put("pid", pid);
        param.put("ShopId", CurrentLoginInfo.getInstance().getShopId());
        param.put("Operator", CurrentLoginInfo.getInstance().getCurrentOperator());
        param.put("AccountId", CurrentLoginInfo.getInstance().getAccountId());
        param.put("vehicleId", carBrandModel.getVehicleId());
        param.put("tid", carBrandModel.getTID());
        param.put("vehicle", carBrandModel.getVehicle());
        param.put("paiLiang", carBrandModel.getPaiLiang());
        param.put("nian", carBrandModel.getNian());
        param.put("brand", carBrandModel.getBrand());
        param.put("salesName", carBrandModel.getSalesName());
        doPostJsonRequest(getApi(HostUtil.getShopDispatchHost(), R.string.API_ShortageGoodsRegistration), "", param, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                ToastUtils.show(AddProductActivity.this, "缺货商品已记录，由BI提供，可为门店采购做参考。", 5000);
            }

            @Override
            public void failed(int backCode, String message) {
                showToast(message);
            }
        });
    }
}
